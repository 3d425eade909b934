/*
 * Event with five distinct action codes, 0 to 4, and an optional untyped payload that the receiver
 * casts according to the action.
 */
package com.syvenex.jrwx.model;

public class EventOwn {
    public static final int EVENT_EDITE = 0;
    public static final int EVENT_STOCK_EDITE = 1;
    public static final int EVENT_GROUP_DEL = 2;
    public static final int EVENT_CLOSE_LAND = 3;
    public static final int EVENT_STOCK_SEARCH_SHOW = 4;
    public int action;
    public Object data;

    /**
     * data stays null here, so any receiver that reads a payload must handle null.
     */
    public EventOwn(int action){
        this.action = action;
    }

    public EventOwn(int action,Object data){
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
