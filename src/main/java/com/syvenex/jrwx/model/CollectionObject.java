/*
 * Groups many market lists in one object: index rows, several ranking lists that share one row
 * type, future rows, and three industry or concept lists. It has its own refresh flag because it
 * has no cache base.
 */
package com.syvenex.jrwx.model;

import java.util.ArrayList;

public class CollectionObject {


    /**
     * refresh : false
     */

    public boolean refresh;
    public ArrayList<IndexList.DataBean> index;
    /**
     * up, down, mHsl, mLb, mVol and mCje all reuse the IncreaseTopList.DataBean row type.
     */
    public ArrayList<IncreaseTopList.DataBean> up;
    public ArrayList<IncreaseTopList.DataBean> down;
    public ArrayList<IncreaseTopList.DataBean> mHsl;
    public ArrayList<IncreaseTopList.DataBean> mLb;
    public ArrayList<IncreaseTopList.DataBean> mVol;
    public ArrayList<IncreaseTopList.DataBean> mCje;
    public ArrayList<IncreaseMoreList.DataBean> future;

    public ArrayList<IndustryTopList.DataBean> concept;
    public ArrayList<IndustryTopList.DataBean> industry;
    public ArrayList<IndustryTopList.DataBean> conceptNew;
}
