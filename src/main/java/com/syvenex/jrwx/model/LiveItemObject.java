package com.syvenex.jrwx.model;

public class LiveItemObject {
    public long fid;
    public long tid;
    public String tName;
    public String tAvatar;
    public long likeCount;
    public boolean liked;
    //0直播首页banner 1精彩回顾  2复盘 3研究观点 4选股器 5交易信号 6股掌门直播 7老师小节课程视频关联 8老师大节课程视频关联
    public int type;
    public long res_id;
    public String res_name;
    /**
     * Typed as Object, so Gson yields generic maps, lists or primitives here.
     */
    public Object data;
}
