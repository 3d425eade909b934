/*
 * Orders IncreaseTopList.DataBean rows by incrate, largest first, by passing them to compareValues
 * in reversed argument order.
 */
package app.market;

import com.syvenex.jrwx.model.IncreaseTopList;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class DescByIncrate<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((IncreaseTopList.DataBean) second).incrate, ((IncreaseTopList.DataBean) first).incrate);
    }
}
