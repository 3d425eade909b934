/*
 * Event tagged with one of six codes, 0 to 5, declared after the fields, plus an optional untyped
 * payload.
 */
package com.syvenex.jrwx.model;

public class EventPip {

    public int action;
    public Object data;

    /**
     * The values are distinct and consecutive, so a receiver can switch on action to tell the six
     * cases apart.
     */
    public static final int SYS = 0;
    public static final int vip = 1;
    public static final int his = 2;
    public static final int vod = 3;
    public static final int vlog = 4;
    public static final int live = 5;
    public EventPip(int action) {
        this.action = action;
    }

    public EventPip(int action, Object data) {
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
