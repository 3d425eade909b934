/*
 * Holds one created feed record; its version is a plain field, unrelated to the annotated one in
 * BaseCacheObject.
 */
package com.syvenex.jrwx.model;

public class FeedCreateObj {

    public long id;
    public long uid;
    public long teacher_id;
    public String content;
    public String plat;
    public String plat_info;
    public String version;
    public int cate;
    public String phone;
    public String update_at;
    public String created_at;
}
