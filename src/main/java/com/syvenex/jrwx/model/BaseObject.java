/*
 * Base for responses that carry a numeric code and an info message.
 */
package com.syvenex.jrwx.model;

public class BaseObject {

    public int code;
    public String info;
}
