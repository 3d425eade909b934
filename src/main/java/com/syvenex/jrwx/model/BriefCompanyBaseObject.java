package com.syvenex.jrwx.model;

public class BriefCompanyBaseObject extends BaseCacheObject {


    /**
     * fname : 紫金矿业
     * publish_vol : 4996472
     * publish_price : 7.55
     * industry : 有色金属
     * area : 福建
     * created : 2003-07-08
     * concept : 有色金属,有色金属 金属锌 领涨 1.99% ● 贵金属 吉林板块 央企国资改革:有色金属
     * business : 铜、铅、锌、金、银、钼、硫
     */

    public String fname;
    /**
     * publish_vol and publish_price stay text, so parse them before arithmetic; concept is free
     * text with mixed separators.
     */
    public String publish_vol;
    public String publish_price;
    public String industry;
    public String area;
    public String created;
    public String concept;
    public String business;
}
