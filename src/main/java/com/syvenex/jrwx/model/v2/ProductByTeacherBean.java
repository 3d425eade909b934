/*
 * Holds a product's id, title, details, cover, category and status.
 */
package com.syvenex.jrwx.model.v2;

public class ProductByTeacherBean {

    public long id;
    public String title;
    //详情
    public String details;
    public String cover;
    public long category;
    public int status;
}
