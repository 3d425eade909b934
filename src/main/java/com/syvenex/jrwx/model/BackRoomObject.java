package com.syvenex.jrwx.model;

/**
 * The room a user leaves or enters, carried by EventHome 9 and 11: its type, the teacher and how
 * it was seen.
 */
public class BackRoomObject {

    private int type;
    private long teacherId;
    private int seeType;

    public BackRoomObject(int type, long teacherId, int seeType) {
        this.type = type;
        this.teacherId = teacherId;
        this.seeType = seeType;
    }

    public int getType() {
        return type;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public int getSeeType() {
        return seeType;
    }
}
