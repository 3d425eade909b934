/*
 * Event holding a string action, two counts and a room message. It has no constructor, so it is
 * filled through setters or public fields and starts with a null action, a null message and zero
 * counts.
 */
package com.syvenex.jrwx.model;

public class EventRoom {
    /**
     * Unlike the other event classes, action here is a String, so receivers must compare it by
     * value with equals.
     */
    public String action;
    public int count;
    public int countTeacher;
    public RoomMessage roomMessage;

    public String getAction() {
        return action;
    }

    public int getCount() {
        return count;
    }

    public int getCountTeacher() {
        return countTeacher;
    }

    public RoomMessage getRoomMessage() {
        return roomMessage;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCountTeacher(int countTeacher) {
        this.countTeacher = countTeacher;
    }

    public void setRoomMessage(RoomMessage roomMessage) {
        this.roomMessage = roomMessage;
    }
}
