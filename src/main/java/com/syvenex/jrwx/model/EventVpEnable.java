/*
 * Event with six distinct action codes, 0 to 5, and an optional untyped payload that receivers
 * cast according to the action.
 */
package com.syvenex.jrwx.model;

public class EventVpEnable {
    public static final int EVENT_CAN_SCROLLER = 0;
    public static final int EVENT_NOT_SCROLLER = 1;
    public static final int EVENT_SCROLLER_LEFT = 2;
    public static final int EVENT_SCROLLER_RIGHT = 3;
    public static final int EVENT_SCROLLER_EVENT = 4;
    public static final int EVENT_SCROLLER_EVENT_STOP = 5;
    public int action;
    public Object data;

    /**
     * data stays null with this constructor.
     */
    public EventVpEnable(int action){
        this.action = action;
    }

    /**
     * Stores data as given without copying it, so later changes to a mutable payload are visible
     * to the receiver.
     */
    public EventVpEnable(int action,Object data){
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
