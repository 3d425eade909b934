/*
 * Response wrapper whose data is one LiveMessage.
 */
package com.syvenex.jrwx.model;

public class MessageAddObject extends BaseObject {

    public LiveMessage data;
}
