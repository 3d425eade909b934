/*
 * Pairs a user info entity with a version object made of info and permission strings; this version
 * is an object, not the string in BaseCacheObject.
 */
package com.syvenex.jrwx.model;

public class BindPhoneObject {

    /**
     * version : {"info":"","permission":""}
     */

    public UserSigninList.InfoEntity info;
    public VersionEntity version;

    public static class VersionEntity {
        /**
         * info :
         * permission :
         */

        public String info;
        public String permission;
    }
}
