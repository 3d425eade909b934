/*
 * Event carrying one of four direction codes, 0 to 3, and an optional untyped data payload for
 * whoever receives it.
 */
package com.syvenex.jrwx.model;

public class EventKlineChange {
    public static final int EVENT_LEFT = 0;
    public static final int EVENT_RIGHT = 1;
    public static final int EVENT_TOP = 2;
    public static final int EVENT_DOWN = 3;
    public int action;
    public Object data;

    /**
     * data stays null with this constructor, so receivers must handle a missing payload.
     */
    public EventKlineChange(int action){
        this.action = action;
    }
    public EventKlineChange(int action,Object data){
        this.action = action;
        this.data = data;
    }
    public int getAction() {
        return action;
    }

    public Object getData() {
        return data;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
