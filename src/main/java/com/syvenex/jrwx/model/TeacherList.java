/*
 * Serializable tree of teacher entries: data holds a list, and each entry groups info, desc,
 * profile and room objects with a list of subroom links, plus mType and mName. Every nested type
 * implements Serializable, so a whole TeacherList can go through Java object serialization as long
 * as the list instances it holds are serializable too.
 */
package com.syvenex.jrwx.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TeacherList extends BaseCacheObject implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public List<ListBean> list;
    }

    public static class ListBean implements Serializable {

        public InfoBean info;
        public DescBean desc;
        public ProfileBean profile;
        public RoomBean room;
        public List<SubroomBean> subroom;
        /**
         * mType starts at -1 instead of Java's default 0, so code reading it sees -1 until
         * something assigns it; mName stays null likewise.
         */
        public int mType = -1;
        public String mName;

        public static class SubroomBean implements Serializable {
            public long id;
            public long parent_rid;
            public long teacher_id;
            public long partner_id;
        }

        public static class RoomBean implements Serializable {
            public long id;
            public long uid;
            public long teacher_id;
            public int status;
            /**
             * is_block is a boolean here, while TeacherInfoObject's room type keeps it as a
             * String.
             */
            public boolean is_block;
            public String blockStart;
            public String blockEnd;
            public String notice;
            public int tmp_status;
            public String tmp_notice;
            public String created_at;
            public String updated_at;
        }

        public static class ProfileBean implements Serializable {
            public long teacher_id;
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
            /**
             * When reading, Gson fills this field from either the is_video key or the is_testvideo
             * key; when writing, it always uses is_video.
             */
            @SerializedName(alternate = {"is_testvideo"}, value = "is_video")
            public String is_video;
            public String is_vipvideo;
            public String is_not_show;
            public String class_tags;

        }

        public static class DescBean implements Serializable {
            public long id;
            public long teacher_id;
            public String StudentNotice;
            public String pointsIntro;
            public String notice;
            public String certNo;
            public String courseIntro;
        }

        public static class InfoBean implements Serializable {
            public long id;
            public long uid;
            public String title;
            public String intro;
            public String short_intro;
            public String slug;
            public String cover;
            /**
             * status is an int here, while TeacherInfoObject.Info keeps status as a String.
             */
            public int status;
            public String created_at;
            public String updated_at;
            public boolean is_teacher;
            public boolean is_adviser;
            public long mExpire;
            public boolean isFollow;
            public String mBg;
            public int show;
            public int sort;
            /**
             * fansCount starts at -1 rather than 0, so a real count of 0 can be told apart from
             * one never set.
             */
            public int fansCount = -1;

        }
    }
}
