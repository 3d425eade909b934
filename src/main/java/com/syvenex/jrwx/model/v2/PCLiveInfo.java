/*
 * Holds one live-session record as public fields: four boolean flags, an int live_status, long
 * teacher_id and uid, and strings for the times, URLs and ids.
 */
package com.syvenex.jrwx.model.v2;

public class PCLiveInfo {

    public boolean is_start;
    public String webcast_type;
    public String start_time;
    public String end_time;
    public String vod_number;
    public String vod_url;
    public int live_status;
    public String live_url;
    public String webcast_id;
    public long teacher_id;
    public long uid;
    public String k;
    public boolean has_permission;
    public String title;
    public String nickname;
    public boolean has_publish;
    public boolean is_login;
    public String mp4url;
}
