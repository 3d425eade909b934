/*
 * Wraps a list of TeacherObject records in data. The list is null until assigned.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class TeacherListObject extends BaseCacheObject {


    public List<TeacherObject> data;

}
