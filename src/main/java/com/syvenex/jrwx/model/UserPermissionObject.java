/*
 * Permission data wrapped in data: a BlackList flag plus lists of banned, kicked-out and
 * blacklisted room entries and of software and teacher roles. Each nested type is a plain
 * public-field holder.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class UserPermissionObject extends BaseCacheObject {

    public DataBean data;

    public static class DataBean{
        public boolean BlackList;
        /**
         * These list names are singular, RoomBanneder and RoomKickouter, while UserSigninList uses
         * the plurals RoomBanneders and RoomKickouters, so the two types are not drop-in
         * replacements.
         */
        public List<RoomBannederBean> RoomBanneder;
        public List<RoomKickouterBean> RoomKickouter;
        public List<RoomBlackListBean> RoomBlackList;
        public List<SoftwareRolesBean> SoftwareRoles;
        public List<TeacherRolesBean> TeacherRoles;

    }

    public static class SoftwareRolesBean{

        public String roles;
        public long expired;
        public String keywords;
        public long id;
        public long uid;
        public String createdAt;
        public String updatedAt;
    }

    public static class TeacherRolesBean{

        public long id;
        public String role;
        public long uid;
        public long teacherId;
        public String name;
        public String avatar;
        public long expire;
        public long categoryId;
        public String created_at;
        public String updated_at;
    }

    public static class RoomBannederBean{

        public long uid;
        /**
         * teacherId is camelCase here, while created_at and room_type in the same class are
         * snake_case.
         */
        public long teacherId;
        public long count;
        public long endtime;
        public String created_at;
        public String updated_at;
        public String room_type;
    }

    public static class RoomKickouterBean{

        public long uid;
        public long teacherId;
        public long endtime;
        public String created_at;
        public String updated_at;
    }

    public static class RoomBlackListBean{

        public long uid;
        public long teacherId;
    }
}
