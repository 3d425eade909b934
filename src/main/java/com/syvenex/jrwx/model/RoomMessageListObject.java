/*
 * Pairs a long count with a list of LiveMessage items, not RoomMessage.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class RoomMessageListObject {
    public long count;
    public List<LiveMessage> data;
}
