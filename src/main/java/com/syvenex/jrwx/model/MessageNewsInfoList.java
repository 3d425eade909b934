package com.syvenex.jrwx.model;

public class MessageNewsInfoList extends BaseCacheObject {

    /**
     * "data": {
     * "content": "pioe",
     * "date": "2019/07/22",
     * "id": 351,
     * "title": "答疑回复：pii[iop",
     * "type": "answer",
     * "type_title": "答疑"
     * }
     */

    public DataBean data;

    /**
     * id is numeric, while date stays a slash-separated string, as in the sample.
     */
    public static class DataBean {

        public long id;
        public String date;
        public String title;
        public String content;
        public String type;//answer
        public String type_title;//答疑

    }
}
