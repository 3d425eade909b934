/*
 * Sorts DataBean items by incrate in ascending order, boxing both floats so that Kotlin's
 * compareValues decides their order through Float.compareTo.
 */
package com.syvenex.jrwx.activity.market;

import com.syvenex.jrwx.model.IncreaseTopList;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class RefreshSortAscComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T first, T second) {
      return ComparisonsKt.compareValues(Float.valueOf(((IncreaseTopList.DataBean)first).incrate), Float.valueOf(((IncreaseTopList.DataBean)second).incrate));
   }
}
