/*
 * Cached permission lookup for a user, grouping the reply's kinds of access under data.
 * Stock-picker roles come as one object, while software roles, per-resource user permissions,
 * trial orders and teacher roles come as lists. Room moderation arrives as blacklist, ban and
 * kick-out lists, each entry tied to a teacher and a user, and a boolean flags whether the user is
 * blacklisted.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class PermissionInfoObject extends BaseCacheObject {

    /**
     * data : {"software_roles":[{"id":26,"roles":"[\"v1\"]","expired":0,"uid":35,"keywords":"email,com,的v,小区,我为你v","created_at":"2016-09-18T11:32:03Z","updated_at":"2016-09-18T11:32:03Z"},{"id":27,"roles":"[]","expired":1,"uid":35,"keywords":"email,com,的v,小区,我为你v","created_at":"2016-09-18T11:32:03Z","updated_at":"2016-09-18T11:32:03Z"},{"id":28,"roles":"[]","expired":0,"uid":0,"keywords":"email,com,的v,小区,我为你v","created_at":"2016-09-18T11:32:03Z","updated_at":"2016-09-18T11:32:03Z"}],"xuangu_roles":{"id":1,"role":"[\"all\"]","expire":0,"category_id":1,"uid":2,"created_at":"2016-11-10T19:58:19+08:00","updated_at":"2016-11-10T19:58:19+08:00"},"user_permissions":[{"id":1,"res_name":"teacher","res_id":1,"role":2,"expire":943804007,"category_id":1,"uid":2,"created_at":"2016-11-10T19:58:19+08:00","updated_at":"2016-11-10T19:58:19+08:00"}],"trial_order":[{"id":13,"uid":5,"order_id":"API8hshs18su0f569bb166","partner_id":"1","sku_id":4801,"start_time":"2016-09-13","end_time":"2016-09-26","teacher_id":127,"in_trial":1,"end_unix":1474819200,"start_unix":1473724800,"created_at":"2016-09-13T16:42:11Z","updated_at":"2016-09-13T16:42:11Z"}],"teacher_roles":[{"id":1,"teacher_id":1,"mName":"张三","role":2,"expire":943804007,"category_id":1,"uid":2,"created_at":"2016-11-10T19:58:19+08:00","updated_at":"2016-11-10T19:58:19+08:00","mAvatar":"avatar"}]}
     * info : 查询成功
     * code : 200
     */

    public DataBean data;

    /**
     * Fields that are never assigned keep Java defaults, null for lists and objects and false for
     * black_list, so check lists for null before iterating.
     */
    public static class DataBean {
        /**
         * software_roles : [{"id":26,"roles":"[\"v1\"]","expired":0,"uid":35,"keywords":"email,com,的v,小区,我为你v","created_at":"2016-09-18T11:32:03Z","updated_at":"2016-09-18T11:32:03Z"},{"id":27,"roles":"[]","expired":1,"uid":35,"keywords":"email,com,的v,小区,我为你v","created_at":"2016-09-18T11:32:03Z","updated_at":"2016-09-18T11:32:03Z"},{"id":28,"roles":"[]","expired":0,"uid":0,"keywords":"email,com,的v,小区,我为你v","created_at":"2016-09-18T11:32:03Z","updated_at":"2016-09-18T11:32:03Z"}]
         * xuangu_roles : {"id":1,"role":"[\"all\"]","expire":0,"category_id":1,"uid":2,"created_at":"2016-11-10T19:58:19+08:00","updated_at":"2016-11-10T19:58:19+08:00"}
         * user_permissions : [{"id":1,"res_name":"teacher","res_id":1,"role":2,"expire":943804007,"category_id":1,"uid":2,"created_at":"2016-11-10T19:58:19+08:00","updated_at":"2016-11-10T19:58:19+08:00"}]
         * trial_order : [{"id":13,"uid":5,"order_id":"API8hshs18su0f569bb166","partner_id":"1","sku_id":4801,"start_time":"2016-09-13","end_time":"2016-09-26","teacher_id":127,"in_trial":1,"end_unix":1474819200,"start_unix":1473724800,"created_at":"2016-09-13T16:42:11Z","updated_at":"2016-09-13T16:42:11Z"}]
         * teacher_roles : [{"id":1,"teacher_id":1,"mName":"张三","role":2,"expire":943804007,"category_id":1,"uid":2,"created_at":"2016-11-10T19:58:19+08:00","updated_at":"2016-11-10T19:58:19+08:00","mAvatar":"avatar"}]
         */

        public XuanguRolesBean xuangu_roles;
        /**
         * Each software role is a SoftBean; its roles value is raw text, not a list.
         */
        public List<SoftBean> software_roles;
        /**
         * Each user permission grants one resource, named by res_name and res_id, with a role
         * level.
         */
        public List<UserBean> user_permissions;
        /**
         * Trial orders are TryBean entries; one user can have several.
         */
        public List<TryBean> trial_order;
        //item.idx:
        //0： 全部
        //1： 新股提醒
        //2： 龙虎动态
        //3： 短信提醒
        //4： 模拟交易
        //5： 量化策略回测调仓
        //6： 微信-每日盘口播报Feed流
        //7： 微信-题材、个股与指数播报Feed流
        //8： 微信-龙虎榜Feed流
        //9： 微信-盘口异动Feed流
        //10： 微信-全日收盘播报Feed流
        //11： 微信-大宗交易 Feed流
        //12： 微信-盘中推送自定义的播报
        //13： 微信-近期调研 Feed流
        //14： 微信-盘中异动General消息
        //15： 微信-集合竞价General消息
        //16： 微信-美股市场播报
        //17： 微信-获得U盾播报
        //18： 微信-操盘权播报
        //19： 微信-初级财经学院
        //20： 微信-历史面板播报
        //21： 微信-各城市经纪人管道
        public List<TeacherRolesBean> teacher_roles;
        /**
         * room_black_lists and room_blacklist are separate fields of the same type and are filled
         * independently, so code that reads one does not see entries held in the other.
         */
        public List<RoomBlackListsBean> room_black_lists;
        public List<RoomBlackListsBean> room_blacklist;
        /**
         * Ban and kick-out lists use their own beans because they carry end times that blacklist
         * entries lack.
         */
        public List<RoomBannedersBean> room_banneders;
        public List<RoomKickoutersBean> room_kickouters;
        public boolean black_list;//是否被拉黑
    }

    /**
     * Single role record rather than a list; its role value is text holding a JSON array.
     */
    public static class XuanguRolesBean {
        /**
         * id : 1
         * role : ["all"]
         * expire : 0
         * category_id : 1
         * uid : 2
         * created_at : 2016-11-10T19:58:19+08:00
         * updated_at : 2016-11-10T19:58:19+08:00
         */

        public long id;
        /**
         * role holds a JSON array as text, such as ["all"] in the sample, and must be parsed
         * before its items can be checked.
         */
        public String role;//all 选股器，新股提醒，龙虎动态和一条融资信息
        public long expire;
        public long category_id;
        public long uid;
        public String created_at;
        public String updated_at;
    }

    public static class SoftBean {
        /**
         * id : 26
         * roles : ["v1"]
         * expired : 0
         * uid : 35
         * keywords : email,com,的v,小区,我为你v
         * created_at : 2016-09-18T11:32:03Z
         * updated_at : 2016-09-18T11:32:03Z
         */

        public long id;
        /**
         * roles holds a JSON array as text, such as ["v1"] or [] in the sample, so an empty grant
         * still arrives as a non-empty string.
         */
        public String roles;
        /**
         * In the sample, expired is 0 or 1, while the expire fields of other beans hold much
         * larger numbers.
         */
        public long expired;
        public long uid;
        public String keywords;
        public String createdAt;
        public String updatedAt;
    }

    /**
     * Grant on one resource named by res_name and res_id, with a role, an expire value and a
     * category; the sample's res_name is teacher.
     */
    public static class UserBean {
        /**
         * id : 1
         * res_name : teacher
         * res_id : 1
         * role : 2
         * expire : 943804007
         * category_id : 1
         * uid : 2
         * created_at : 2016-11-10T19:58:19+08:00
         * updated_at : 2016-11-10T19:58:19+08:00
         */

        public long id;
        public String res_name;
        public long res_id;
        public int role;
        public long expire;
        public long category_id;
        public long uid;
        public String created_at;
        public String updated_at;
    }

    /**
     * A trial order stores its window twice, as start_time and end_time strings and as start_unix
     * and end_unix numbers, and nothing here keeps the two pairs consistent.
     */
    public static class TryBean {
        /**
         * id : 13
         * uid : 5
         * order_id : API8hshs18su0f569bb166
         * partner_id : 1
         * sku_id : 4801
         * start_time : 2016-09-13
         * end_time : 2016-09-26
         * teacher_id : 127
         * in_trial : 1
         * end_unix : 1474819200
         * start_unix : 1473724800
         * created_at : 2016-09-13T16:42:11Z
         * updated_at : 2016-09-13T16:42:11Z
         */

        public long id;
        public long uid;
        public String order_id;
        public String partner_id;
        public long sku_id;
        public String start_time;
        public String end_time;
        public long teacher_id;
        /**
         * in_trial is an int, 1 in the sample, not a boolean.
         */
        public int in_trial;
        public long end_unix;
        public long start_unix;
        public String created_at;
        public String updated_at;
    }

    /**
     * Role held for one teacher, with the teacher's mName and mAvatar carried next to the grant
     * itself.
     */
    public static class TeacherRolesBean {
        /**
         * id : 1
         * teacher_id : 1
         * mName : 张三
         * role : 2
         * expire : 943804007
         * category_id : 1
         * uid : 2
         * created_at : 2016-11-10T19:58:19+08:00
         * updated_at : 2016-11-10T19:58:19+08:00
         * mAvatar : avatar
         */

        public long id;
        public long teacher_id;
        public String mName;
        public int role;
        public long expire;
        public long category_id;
        public long uid;
        public String created_at;
        public String updated_at;
        public String mAvatar;
    }

    /**
     * Blacklist entry that pairs a teacherId with a uid; unlike ban and kick-out entries it has no
     * end time.
     */
    public static class RoomBlackListsBean {
        public long teacherId;
        public long uid;
    }

    /**
     * teacherId : 1711544
     * uid : 1013812
     * endtime : 1478187946000
     * created_at : 2016-11-03 23:19:06
     * room_type : teacher
     * updated_at : 2016-11-03 23:19:06
     * count : 1
     */

    public static class RoomBannedersBean {
        /**
         * Ban entries also carry a room_type and a count, which kick-out entries lack.
         */
        public long teacherId;
        public long uid;
        /**
         * endtime is a long while created_at and updated_at are text, so comparing them needs one
         * side converted first.
         */
        public long endtime;
        public String created_at;
        public String room_type;
        public String updated_at;
        public int count;
    }

    /**
     * teacherId : 1711544
     * uid : 1013812
     * endtime : 1478187463000
     * created_at : 2016-11-03 23:11:03
     */

    public static class RoomKickoutersBean {
        /**
         * Kick-out entry: teacher, user, an end time as a long and a creation string, with no room
         * type or count.
         */
        public long teacherId;
        public long uid;
        public long endtime;
        public String created_at;
    }
}
