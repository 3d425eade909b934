/*
 * Holds one video-history record. id and teacher_id are primitive longs, so they are 0 when unset.
 */
package com.syvenex.jrwx.model.v2;

public class VideoHistoryDetail {

    public String uid;
    public String uname;
    public String owner_id;
    public String susubject;
    public String k;
    public String date;
    public long id;
    public long teacher_id;
    public String number;
    public String webcast_type;
}
