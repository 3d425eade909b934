/*
 * Extends BaseCacheObject with a list of DataEntity themes, each holding a long id and topic name,
 * code, date and title strings.
 */
package com.syvenex.jrwx.model.v4;

import com.syvenex.jrwx.model.BaseCacheObject;

import java.util.List;

public class HotThemeListObject extends BaseCacheObject {

    public List<DataEntity> data;

    public static class DataEntity {
        public long id;
        public String topic_name;
        public String topic_code;
        public String date;
        public String title;
    }
}
