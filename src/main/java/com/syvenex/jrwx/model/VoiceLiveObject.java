/*
 * Flat record with every field name and type of VideoDetailObject.DataEntity except webcast_type.
 * It has public fields only.
 */
package com.syvenex.jrwx.model;

public class VoiceLiveObject {

    public String date;
    public long id;
    public long teacher_id;
    public String k;
    public String screenshot;
    public String subject;
    public String number;
    public long uid;
    public String uname;
    public String site_url;
    public String owner_id;
}
