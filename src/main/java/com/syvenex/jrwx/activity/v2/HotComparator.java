/*
 * Orders StockInfo rows by their hot value, lowest first; AldaZaLandActivity uses it to put rows
 * back in quote order when sortMode is 0.
 */
package com.syvenex.jrwx.activity.v2;

import com.syvenex.jrwx.model.StockInfo;

import java.util.Comparator;

// Restores the original list order kept in StockInfo.hot
public final class HotComparator<T> implements Comparator<StockInfo> {
    public static final HotComparator INSTANCE = new HotComparator<>();

    @Override
    public final int compare(StockInfo first, StockInfo second) {
        int firstHot = first.hot;
        int secondHot = second.hot;
        return firstHot < secondHot ? -1 : firstHot == secondHot ? 0 : 1;
    }
}
