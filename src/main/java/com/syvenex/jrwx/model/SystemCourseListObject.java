/*
 * Two-level list in which each ListEntity has its own id, pid and title and a system_class_list of
 * Entity items. Each Entity has ids, a category, a weight, a recommend string, a video URL and an
 * intro.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class SystemCourseListObject extends BaseCacheObject {


    public List<ListEntity> list;


    public static class Entity {
        public long id;
        public long category_id;
        public int weight;
        public String title;
        public String is_recommend;
        public String video_url;
        public String intro;
    }

    public static class ListEntity {
        public List<Entity> system_class_list;
        public long id;
        public long pid;
        public String title;
    }
}
