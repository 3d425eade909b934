/*
 * Login result: user info and a token, nested under data on a BaseObject.
 */
package com.syvenex.jrwx.model;

/**
 * 登录返回
 * <p>
 */

public class LoginObject extends BaseObject {

    public DataEntity data;

    public static class DataEntity {

        public UserObject.DataEntity info;

        public String token;
    }
}
