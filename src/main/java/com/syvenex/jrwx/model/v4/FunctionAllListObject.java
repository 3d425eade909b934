/*
 * Extends BaseCacheObject with two lists of ListEntity items, free_list and charge_list. Each
 * ListEntity pairs one InfoEntity with a list of AttributesEntity name and value strings. It also
 * holds mExpire, mFrom and mAddState alongside them.
 */
package com.syvenex.jrwx.model.v4;

import com.syvenex.jrwx.model.BaseCacheObject;

import java.util.List;

public class FunctionAllListObject extends BaseCacheObject {


    public List<ListEntity> free_list;
    public List<ListEntity> charge_list;

    /**
     * Also serves as the element type of FunctionListObject.list, so changing its fields affects
     * both containers.
     */
    public static class ListEntity {
        public InfoEntity info;
        public List<AttributesEntity> attributes;
        public long mExpire;
        public String mFrom;
        public boolean mAddState;

    }

    public static class InfoEntity {
        public long id;
        public long app_id;
        public String alias;
        public String title;
        public String icon;
        public String icon_gray;
        public String version;
        public int category;
        public String intro;
        public int click_type;
        public String type_value;
        /**
         * is_default and is_free are ints rather than booleans, so checks on them compare numbers.
         */
        public int is_default;
        public int is_free;
        /**
         * mHasPermission stays false until it is set.
         */
        public boolean mHasPermission;
    }

    public static class AttributesEntity {

        public long id;
        public long app_id;
        public String attribute_name;
        public String attribute_value;

    }

}
