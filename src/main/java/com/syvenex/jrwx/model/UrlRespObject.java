/*
 * Response shape with info, code and message, plus a data object holding one url.
 */
package com.syvenex.jrwx.model;

public class UrlRespObject {

    public String info;
    public int code;
    public String message;
    public URLRsp data;

    public static class URLRsp {
        public String url;
    }

}
