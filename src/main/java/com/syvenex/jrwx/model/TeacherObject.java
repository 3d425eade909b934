/*
 * Flat teacher record with ids, title, intro, cover, a string status, and the booleans is_adviser,
 * is_teacher and follow.
 */
package com.syvenex.jrwx.model;

public class TeacherObject {

    public long id;
    public long uid;
    public String title;
    public String intro;
    public String cover;
    public String status;
    public boolean is_adviser;
    public boolean is_teacher;
    public boolean follow;

}
