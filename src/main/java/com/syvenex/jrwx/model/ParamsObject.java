/*
 * Serializable holder for custom indicator parameters: an int-keyed map of string-to-string maps,
 * stored as passed without copying.
 */
package com.syvenex.jrwx.model;

import java.io.Serializable;
import java.util.Map;

/**
 * @describe描述 ：新添加和以前版本的自定义指标参数（K线待选和删除显示列表）
 */

public class ParamsObject implements Serializable {

    public Map<Integer, Map<String, String>> indexMap;

    public ParamsObject(Map<Integer, Map<String, String>> map) {
        this.indexMap = map;
    }
}
