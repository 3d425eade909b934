/*
 * Holds a survey record in which every field, ids and times included, is a String. The @Deprecated
 * mark makes the compiler warn wherever the class is used.
 */
package com.syvenex.jrwx.model.v2;

/**
 * Deprecated
 * 已废弃
 *
 */
@Deprecated
public class SurveyListObject {

    public String id;

    public String uid;
    public String sign_type;

    public String sign_status;

    public String platform;

    public String order_type;

    public String teacher_id;

    public String type_id;

    public String survey_url;

    public String return_url;

    public String created_at;

    public String updated_at;

    public String valid_time;

}
