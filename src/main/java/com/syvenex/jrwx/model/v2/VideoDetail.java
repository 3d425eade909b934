/*
 * Holds a video's metadata, all as strings except teacher_id, a boxed Long that is null rather
 * than 0 when unset.
 */
package com.syvenex.jrwx.model.v2;

public class VideoDetail {

    public String uid;
    public String uname;
    public String owner_id;
    public String title;
    public String k;
    public String cover;
    public String date;
    public Long teacher_id;
    public String number;
    public String teacher_title;
    public String webcast_type;
    public String teacher_cover;

}
