/*
 * Descending order on inc, identical to DescByInc: compareValues receives the second row before
 * the first, so a larger inc sorts earlier.
 */
package app.market;

import com.syvenex.jrwx.model.IncreaseTopList;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class DescByIncReload<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((IncreaseTopList.DataBean) second).inc, ((IncreaseTopList.DataBean) first).inc);
    }
}
