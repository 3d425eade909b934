/*
 * Orders IncreaseTopList.DataBean rows by inc, smallest first, exactly as AscByInc does; the
 * fragment uses it when re-sorting freshly fetched rows.
 */
package app.market;

import com.syvenex.jrwx.model.IncreaseTopList;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class AscByIncReload<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((IncreaseTopList.DataBean) first).inc, ((IncreaseTopList.DataBean) second).inc);
    }
}
