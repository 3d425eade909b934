/*
 * Pairs a cover string with a list of VideoHistory entries, each holding long id, teacher_id and
 * duration values plus strings for the ids and the times.
 */
package com.syvenex.jrwx.model.v2;

import java.util.List;

public class VideoHistoryObject {
    public String cover;
    public List<VideoHistory> list;

    public static class VideoHistory {

        public long id;

        public String vod_id;

        public long teacher_id;

        public String created_time;

        public String subject;

        public String number;
        public long duration;
        public String record_start_time;
        public String record_end_time;
    }
}
