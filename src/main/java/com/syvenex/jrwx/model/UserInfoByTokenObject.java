/*
 * Single info record for a user: a long id and salt, password, phone, nickname, avatar, timestamp
 * and status strings.
 */
package com.syvenex.jrwx.model;

public class UserInfoByTokenObject extends BaseCacheObject {

    public InfoBean info;

    public static class InfoBean {
        public long id;
        public String salt;
        public String password;
        public String phone;
        public String nickname;
        public String avatar;
        public String created_at;
        public String updated_at;
        public String status;
    }
}
