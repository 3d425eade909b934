/*
 * Question and answer RoomMessages, read from keys q and a or from their alternates q_message and
 * a_message.
 */
package com.syvenex.jrwx.model;

import com.google.gson.annotations.SerializedName;

/**
 * 回复的头
 * <p>
 */

public class ReplyObject {

    @SerializedName(value = "q", alternate = {"q_message"})
    public RoomMessage q;

    @SerializedName(value = "a", alternate = {"a_message"})
    public RoomMessage a;
}
