/*
 * Holds one integer count, which stays 0 if the key is missing.
 */
package com.syvenex.jrwx.model;

public class CountObject {

    /**
     * count : 5
     */

    public int count;
}
