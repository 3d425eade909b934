/*
 * Cached list of TeacherObject entries for the teachers the user follows.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class MyFollowTeacherList extends BaseCacheObject {

    public List<TeacherObject> data;

}
