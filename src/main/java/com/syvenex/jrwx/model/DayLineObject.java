/*
 * Holds rows of whole numbers, each row a list of longs, plus a refresh flag.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class DayLineObject {

    public boolean refresh;

    public List<List<Long>> data;
}
