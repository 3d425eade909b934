/*
 * Comparator for IncreaseTopList.DataBean rows that orders them by inc, smallest first, through
 * Kotlin's compareValues on the boxed values.
 */
package app.market;

import com.syvenex.jrwx.model.IncreaseTopList;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class AscByInc<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((IncreaseTopList.DataBean) first).inc, ((IncreaseTopList.DataBean) second).inc);
    }
}
