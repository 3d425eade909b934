/*
 * Single info record with ids, created and updated strings, a long status and a long expire_in.
 */
package com.syvenex.jrwx.model;

public class TradeStopdateDxbObject {
    public InfoBean info;

    public static class InfoBean {
        public long id;
        public long uid;
        public long group_id;
        public String created;
        public String updated;
        public long status;
        public long expire_in;
    }
}
