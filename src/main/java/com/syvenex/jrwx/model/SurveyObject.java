/*
 * Plain record with no logic. It holds two boolean flags, survey and return URLs, times kept as
 * strings, teacher and type ids, order and sign codes, and a can_close flag.
 */
package com.syvenex.jrwx.model;

public class SurveyObject {

    public boolean is_survey;
    public boolean is_survey_24;
    public String survey_url;
    public String return_url;
    public String server_time;
    public String valid_time;
    public long type_id;

    public long teacher_id;
    public int order_type;
    public int sign_status;
    public int sign_type;
    public boolean can_close;

    public String id;
    public String start_time;
    public String end_time;
    public String created_at;
    public String updated_at;
    public String uid;
    public String platform;

}
