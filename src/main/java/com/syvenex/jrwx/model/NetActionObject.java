package com.syvenex.jrwx.model;

import java.util.List;

import app.http.RequestParam;

public class NetActionObject {

    /**
     * url : /v3/ad/create
     * param : [{"mtd":"POST","des":"创建广告","keys":["position | int | 广告位","pic_url | string | 图片地址","link | string | 跳转地址（内链或者外链）","start_ts | string | 开始时间","end_ts | string | 结束时间"],"code":"200","test":"v3/ad/create","res":"{\"info\": 0, \"code\": 200}","result":"{\"code\":200,\"info\":\"\"}"}]
     */

    public String url;
    /**
     * One RequestParam per entry in the sample's param array; stays null if the key is missing.
     */
    public List<RequestParam> param;

    public String getUrl() {
        return url;
    }

    public List<RequestParam> getParam() {
        return param;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParam(List<RequestParam> param) {
        this.param = param;
    }
}
