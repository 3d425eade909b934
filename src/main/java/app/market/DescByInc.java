/*
 * Orders IncreaseTopList.DataBean rows by inc, largest first: compareValues gets the arguments
 * swapped, which reverses the natural order.
 */
package app.market;

import com.syvenex.jrwx.model.IncreaseTopList;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class DescByInc<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((IncreaseTopList.DataBean) second).inc, ((IncreaseTopList.DataBean) first).inc);
    }
}
