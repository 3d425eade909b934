/*
 * Wraps one SystemClassEntity in field info, exposed as getData and setData.
 */
package com.syvenex.jrwx.model;

public class LessonObject {
    public SystemClassEntity info;

    public SystemClassEntity getData() {
        return info;
    }

    public void setData(SystemClassEntity data) {
        this.info = data;
    }
}
