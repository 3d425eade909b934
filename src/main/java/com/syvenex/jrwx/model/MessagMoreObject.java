package com.syvenex.jrwx.model;

public class MessagMoreObject {

    /**
     * code : 0
     * info : string
     * data : 0
     */

    public int code;
    public String info;
    /**
     * An int, so a non-numeric data value fails to parse.
     */
    public int data;
}
