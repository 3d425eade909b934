/*
 * Event with a single action code, 0, plus an optional untyped payload.
 */
package com.syvenex.jrwx.model;

public class EventLive {
    public static final int EVENT_TEACHER_SORT_CHANGE = 0;
    public int action;
    public Object data;

    /**
     * Leaves data null; the two-argument constructor attaches a payload.
     */
    public EventLive(int action){
        this.action = action;
    }

    public EventLive(int action,Object data){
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
