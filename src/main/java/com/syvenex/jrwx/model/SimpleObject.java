package com.syvenex.jrwx.model;

/**
 * A reply whose data is one string (a flag such as "true", or a token).
 */
public class SimpleObject extends BaseObject {

    public String data;

    public String getData() {
        return data;
    }
}
