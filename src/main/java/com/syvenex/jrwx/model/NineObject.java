/*
 * A code plus a nested list of Long rows.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class NineObject {
    public int code;
    public List<List<Long>> data;
}
