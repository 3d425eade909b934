/*
 * Login reply holding a token and the user's account info: id, username, phone, cover, group,
 * status, and created and updated times.
 */
package com.syvenex.jrwx.model;

public class LoginTouguObject {

    public String token;
    public InfoEntity info;

    public static class InfoEntity {

        public long id;//用户的ID。唯一，用于区分用户
        public String username;//用户名
        public String phone;//用户绑定的手机号
        public String cover;
        public int group_id;
        public int status;
        public String created;//用户是什么时候登录首次生成，格式必须为东八区位置(+0800)
        public String updated;//用户实际登录时间，格式必须为东八区位置(+0800)
    }
}
