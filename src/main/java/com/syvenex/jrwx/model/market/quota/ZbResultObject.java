/*
 * Result wrapper with an int code, a data string and a message.
 */
package com.syvenex.jrwx.model.market.quota;

public class ZbResultObject {
    public int Code;
    public String Data;
    public String Message;
}
