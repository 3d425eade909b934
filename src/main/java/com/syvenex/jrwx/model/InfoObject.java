package com.syvenex.jrwx.model;

/**
 * 个人信息
 * <p>
 */

public class InfoObject extends com.syvenex.jrwx.model.BaseCacheObject {

    /**
     * 用户信息
     */
    public String info;

}
