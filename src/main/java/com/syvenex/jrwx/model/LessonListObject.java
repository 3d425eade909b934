package com.syvenex.jrwx.model;

import java.util.List;

/**
 * A teacher's system lessons: chapters (list), each with its classes, and whether the user may
 * open them.
 */
public class LessonListObject extends BaseObject {

    public boolean has_permission;
    public List<ListEntity> list;

    public static class ListEntity {
        public String ptitle;
        public String title;
        public List<SystemClassListEntity> system_class_list;
    }

    public static class SystemClassListEntity {
        public long id;
        public String title;
        /**
         * 1 marks a recommended class.
         */
        public int is_recommend;
    }
}
