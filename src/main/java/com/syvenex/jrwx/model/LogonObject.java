/*
 * Same shape as LoginObject, a BaseObject whose data carries user info and a token, but with
 * getters and setters on both levels.
 */
package com.syvenex.jrwx.model;

public class LogonObject extends BaseObject {

    public  DataEntity data;
    /**
     * Getters return the stored reference as is, so data is null until it is set.
     */
    public  DataEntity getData(){
        return this.data;
    }
    public  void setData(DataEntity data){
        this.data=data;
    }
    public static class DataEntity{

        public UserObject.DataEntity info;
        /**
         * token : token
         */
        public String token;
        public UserObject.DataEntity getInfo() {
            return this.info;
        }

        public String getToken() {
            return this.token;
        }

        public void setInfo(UserObject.DataEntity info){
            this.info=info;
        }

        public void setToken(String token){
            this.token=token;
        }
    }


}
