/*
 * Event built with one of the integer action codes and an optional untyped data payload. Whoever
 * receives it switches on action and casts data to whatever that action carries.
 */
package com.syvenex.jrwx.model;

public class EventHome {
    /**
     * The codes run from 0 through 21 with no repeats; a new code needs an unused value, or
     * receivers cannot tell two events apart.
     */
    public static final int EVENT_HIDE_NAVIGATION = 0;
    public static final int EVENT_SHOW_NAVIGATION = 1;
    public static final int EVENT_LOGOUT = 2;
    public static final int EVENT_LOGIN = 3;
    public static final int EVENT_DEL_GROUP = 4;
    public static final int EVENT_HIDE_BADGE_VIEW0 = 5;
    public static final int EVENT_HIDE_BADGE_VIEW1 = 6;
    public static final int EVENT_SHOW_MY = 7;
    public static final int EVENT_LIKE_CHANGE = 8;
    public static final int EVENT_BACK_ROOM_SHOW= 9;
    public static final int EVENT_SYNC_ZAN = 10;
    public static final int EVENT_BACK_ROOM_HIDE = 11;
    public static final int EVENT_CHANGE_TEXT_SIZE = 12;
    public static final int HOME_LESSON_ALL = 13;
    public static final int ALL_FUNCTION_EDIT = 14;
    public static final int HOME_FUNC = 15;
    public static final int HOME_FUNC_MY = 16;
    public static final int EVENT_LOGOUT_SELF = 17;
    public static final int EVENT_MORE_BLOG = 18;
    public static final int EVENT_SHOW_OUT_LESSION = 19;
    public static final int EVENT_MORE_LIVE = 20;
    public static final int EVENT_QUICK_BACK_LIVE = 21;
    public int action;
    public Object data;

    /**
     * Leaves data null, so a receiver must not assume a payload for events built this way.
     */
    public EventHome(int action){
        this.action = action;
    }

    public EventHome(int action,Object data){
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
