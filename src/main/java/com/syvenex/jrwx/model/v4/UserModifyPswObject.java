/*
 * Carries a version string and a user InfoEntity. PwdExist is a separate nested class holding one
 * exist flag, and no outer field refers to it.
 */
package com.syvenex.jrwx.model.v4;

public class UserModifyPswObject {

    public String version;
    public InfoEntity info;

    public static class InfoEntity {

        public long id;
        public String phone;
        public String nickname;
        /**
         * status is a String here, unlike the int status fields elsewhere.
         */
        public String status;
        public String created_at;
        public String updated_at;
        public String username;
        public String avatar;
    }

    public static class PwdExist {

        public boolean exist;
    }

}
