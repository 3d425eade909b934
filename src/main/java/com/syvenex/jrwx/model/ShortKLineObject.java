/*
 * Holds a type, two long flags and rows as nested Long lists; unboxing a null element throws
 * NullPointerException.
 */
package com.syvenex.jrwx.model;

import java.util.List;

/**
 * 短期委托个股k线图
 */

public class ShortKLineObject {
    public String type;

    public long flag_start;
    public long flag_end;

    public List<List<Long>> list;

}
