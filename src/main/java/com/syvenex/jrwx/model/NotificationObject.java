package com.syvenex.jrwx.model;

public class NotificationObject {

    /**
     * msg : Get the last Kline OK
     * data : {"ResultID":0,"strategy_id":1}
     * message_type : 1
     * ctime : 2016-11-10T21:17:00+08:00
     */

    public String msg;
    /**
     * Stays null when the message has no data object.
     */
    public DataEntity data;
    public int message_type;

    /**
     * 时间为东八区时间，格式为：2006-01-02T15:04:05+08:00
     */
    public String ctime;

    public static class DataEntity {
        /**
         * ResultID : 0
         * strategy_id : 1
         */

        public int ResultID;
        /**
         * ResultID keeps its capitalised key, while strategy_id is snake_case.
         */
        public int strategy_id;

    }
}
