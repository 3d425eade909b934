/*
 * Wraps a Long-to-Long HashMap as data; keys are boxed Long, so get(5) with an int finds nothing
 * even when key 5L exists.
 */
package com.syvenex.jrwx.model;

import java.util.HashMap;

/**
 * Long long情况的返回值
 */

public class SimpleMapObject extends BaseObject {
    public HashMap<Long, Long> data;

    public HashMap<Long, Long> getData() {
        return data;
    }

    public void setData(HashMap<Long, Long> data) {
        this.data = data;
    }
}
