/*
 * Carries a list of id records. Each record links an id to parentRid, teacherId and partnerId, all
 * held as long.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class SubroomIdList extends BaseCacheObject {

    public List<DataBean> data;

    public static class DataBean {
        public long id;
        public long parentRid;
        public long teacherId;
        public long partnerId;
    }
}
