/*
 * Groups single info, desc, profile and room objects with a list of subroom links for one teacher
 * record. The nested types are plain public-field holders with no logic.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class TeacherInfoObject {

    public Info info;

    public static class Info {
        public long id;
        public long uid;
        public String title;
        public String intro;
        public String short_intro;
        public String slug;
        public String cover;
        public String status;
        public String created_at;
        public String updated_at;
        public boolean isAdviser;
        public boolean isTeacher;
    }

    public DescBean desc;

    public static class DescBean {
        public long id;
        public long teacher_id;
        public String StudentNotice;
        public String pointsIntro;
        public String notice;
    }

    public Profile profile;

    public static class Profile {
        public long teacher_id;
        /**
         * Every Profile flag, such as is_new or is_live, is a String rather than a boolean, so its
         * value is compared as text.
         */
        public String is_new;
        public String is_best;
        public String tags;
        public String is_software;
        public String is_target;
        public String is_xuangu;
        public String is_historyvideo;
        public String is_systemvideo;
        public String is_blog;
        public String live_title;
        public String is_live;
        public String is_show_live;
        public String is_viproom;
        public String is_testvideo;
        public String is_vipvideo;
        public String is_not_show;
        public String class_tags;
    }

    public RoominfoBean room;

    public static class RoominfoBean {
        public long id;
        public long uid;
        public long teacher_id;
        public long category_id;
        public String status;
        /**
         * is_block is a String here while TeacherList's RoomBean declares it boolean, and status
         * is a String here but an int there, so values need conversion to move between the two.
         */
        public String is_block;
        public String block_start;
        public String block_end;
        public String notice;
        public int tmp_status;
        public String tmp_notice;
        public String created_at;
        public String updated_at;
        /**
         * is_free and tmp_status are ints and read as 0 until assigned.
         */
        public int is_free;
    }

    public List<SubroomBean> subroom;

    public static class SubroomBean {
        public long id;
        public long parent_rid;
        public long teacher_id;
        public long partner_id;
    }
}
