/*
 * Holds two counts whose capitalized names, All and Follow, must match the response keys exactly.
 */
package com.syvenex.jrwx.model;

public class FeedLastestObject {

    /**
     * All : 15
     * Follow : 14
     */

    public long All;
    public long Follow;
}
