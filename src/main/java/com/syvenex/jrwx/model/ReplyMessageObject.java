/*
 * Pairs a question message q with its answer message a.
 */
package com.syvenex.jrwx.model;

public class ReplyMessageObject {

    public LiveMessage q;

    public LiveMessage a;

}
