package com.syvenex.jrwx.model.v4;

/**
 * Reply to an edit of the user's functions (and to the scan-login calls): the server's message.
 */
public class FunctionEidtObject {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
