/*
 * Holds a list of entries with name, show_name and sub_room_id. The fields are public and also
 * have getters and setters, which read or store the same field directly, so both routes see one
 * value.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class SubroomListObject extends BaseObject {

    public List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        public String getName() {
            return name;
        }

        public String getShow_name() {
            return show_name;
        }

        public long getSub_room_id() {
            return sub_room_id;
        }

        public String name;
        public String show_name;
        public long sub_room_id;

        /**
         * Each setter stores the given value as is, with no copy or check, so a null name is
         * accepted.
         */
        public void setName(String name) {
            this.name = name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public void setSub_room_id(long sub_room_id) {
            this.sub_room_id = sub_room_id;
        }
    }

}
