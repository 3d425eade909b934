/*
 * Holds three parts. info has account fields, token has token and origin strings, and permission
 * has a BlackList flag, a XuanguRoles object, and lists of teacher roles and of room kick-out, ban
 * and blacklist entries.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class UserSigninList {
    public InfoEntity info;
    public TokenEntity token;
    public PermissionEntity permission;

    public static class PermissionEntity {
        /**
         * XuanguRoles is a single object rather than a list, unlike TeacherRoles and the room
         * lists beside it.
         */
        public XuanguRolesEntity XuanguRoles;
        public boolean BlackList;
        public List<TeacherRolesEntity> TeacherRoles;
        public List<RoomKickoutersEntity> RoomKickouters;
        public List<RoomBannedersEntity> RoomBanneders;
        public List<RoomBlackListsEntity> RoomBlackLists;

        public static class XuanguRolesEntity {

            public long id;
            public String role;
            public long expire;
            public long categoryId;
            public String created_at;
            public String updated_at;
        }

        public static class TeacherRolesEntity {

            public long id;
            public String role;
            /**
             * TeacherRolesEntity uses teacher_id, while UserPermissionObject.TeacherRolesBean uses
             * teacherId and also carries uid, name and avatar.
             */
            public long teacher_id;
            public long expire;
            public long categoryId;
            public String created_at;
            public String updated_at;
        }

        public static class RoomKickoutersEntity {

            public long uid;
            public long teacherId;
            public long endtime;
        }

        public static class RoomBannedersEntity {

            public long uid;
            public long teacherId;
            public long count;
            public long endtime;
            public String room_type;
            /**
             * has_handle exists only in this ban type, not in UserPermissionObject's
             * RoomBannederBean; it defaults to false.
             */
            public boolean has_handle;
        }

        public static class RoomBlackListsEntity {

            public long uid;
            public long teacherId;
        }
    }

    public static class InfoEntity {

        public long id;
        public long gid;
        public String username;
        public String nickname;
        public String avatar;
        public String email;
        public String phone;
        public String password;
        public String salt;
        public String status;
        /**
         * deleted and status are strings, not booleans or ints.
         */
        public String deleted;
        public String created;
        public String updated;
    }


    public static class TokenEntity {

        public String token;
        public String origin;
    }
}
