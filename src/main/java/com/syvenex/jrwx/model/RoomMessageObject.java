/*
 * Wraps a single RoomMessage as data, which is null until set.
 */
package com.syvenex.jrwx.model;

public class RoomMessageObject extends BaseObject {
    public RoomMessage data;

    public RoomMessage getData() {
        return data;
    }

    public void setData(RoomMessage data) {
        this.data = data;
    }
}
