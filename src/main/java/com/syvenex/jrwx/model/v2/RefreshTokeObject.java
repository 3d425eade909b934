/*
 * Pairs a uid with a token string as two public fields.
 */
package com.syvenex.jrwx.model.v2;

public class RefreshTokeObject {
    public long uid;
    public String token;
}
