/*
 * Holds one like count, a long, with no other fields.
 */
package com.syvenex.jrwx.model;

public class LikeCountObject {
    public long count;
}
