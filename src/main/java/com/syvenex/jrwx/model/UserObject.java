/*
 * Holds the signed-in user's profile inside a nested DataEntity. The outer class has no members of
 * its own, so code works with UserObject.DataEntity directly.
 */
package com.syvenex.jrwx.model;

/**
 * 登录用户
 * <p>
 */
public class UserObject {

    /**
     * Every field is public, so callers can set it directly or through the accessors. The
     * accessors add no checks, and null strings are stored and returned as they are.
     */
    public static class DataEntity {

        public long id;
        public String username;
        public String avatar;
        public String phone;
        /**
         * The account the user typed to sign in, while phone comes from the server.
         */
        public String account;
        public long time;
        /**
         * It has a setter below but no getter, so it can only be read through the public field.
         */
        public boolean mNeedSetPsw;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setmNeedSetPsw(boolean mNeedSetPsw) {
            this.mNeedSetPsw = mNeedSetPsw;
        }
    }
}
