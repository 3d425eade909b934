/*
 * Holds one message_token, the same name GoImObject uses for its room-join token.
 */
package com.syvenex.jrwx.model;

public class MessageTokenObject {

    public String message_token;
}
