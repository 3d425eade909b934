/*
 * Cached recommended teachers, read from the capitalised Data key into data.
 */
package com.syvenex.jrwx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendTeacherObject extends BaseCacheObject {

    @SerializedName(value = "Data")
    public List<TeacherObject> data;
}
