package com.syvenex.jrwx.model;

/**
 * Reply to a teacher's statistics request. Nothing reads the entry's fields yet.
 */
public class TeacherInfoCountObject extends BaseObject {

    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
    }
}
