/*
 * Extends BaseObject, so a response yields its code and info alongside data, a list of entries.
 * Each entry records a uid, a teacherId, an endtime, a count, two timestamps and a room type.
 * Callers can reach each entry through its public fields or through the matching getters and
 * setters, which touch the same storage.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class BannedListObject extends BaseObject{


    /**
     * data : [{"uid":6150.0,"endtime":1508407511,"teacherId":268.0,"count":1,"created_at":"2017-10-19 16:58:31","updated_at":"0000-00-00 00:00:00","room_type":"1"}]
     */

    public List<DataEntity> data;

    /**
     * Returns the live list rather than a copy, so any change a caller makes is seen by every
     * other holder of this object.
     */
    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * uid and teacherId appear as decimals such as 6150.0 in the sample but are held as longs, so
     * only whole values fit; endtime is likewise a whole number.
     */
    public static class DataEntity {
        /**
         * uid : 6150.0
         * endtime : 1508407511
         * teacherId : 268.0
         * count : 1
         * created_at : 2017-10-19 16:58:31
         * updated_at : 0000-00-00 00:00:00
         * room_type : 1
         */

        public long uid;
        public long endtime;
        public long teacherId;
        public int count;
        public String created_at;
        public String updated_at;
        /**
         * room_type arrives as quoted text such as "1", so it is a String and must be compared as
         * text, not as a number.
         */
        public String room_type;

        public int getCount() {
            return count;
        }

        public String getCreated_at() {
            return created_at;
        }

        public long getEndtime() {
            return endtime;
        }

        public String getRoom_type() {
            return room_type;
        }

        public long getTeacherId() {
            return teacherId;
        }

        public long getUid() {
            return uid;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public void setRoom_type(String room_type) {
            this.room_type = room_type;
        }

        public void setTeacherId(long teacherId) {
            this.teacherId = teacherId;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }
}
