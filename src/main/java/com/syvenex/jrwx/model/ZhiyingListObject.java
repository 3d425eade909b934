/*
 * List of rows, each holding a long top, a stock code and title, and a phone string.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class ZhiyingListObject {

    public List<Entity> list;

    public static class Entity {
        public long top;
        public String stock_code;
        public String stock_title;
        public String phone;

    }

}
