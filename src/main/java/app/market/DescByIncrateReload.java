/*
 * Descending order on incrate, matching DescByIncrate; the fragment uses it to re-sort rows after
 * a reload, so a larger incrate comes first.
 */
package app.market;

import com.syvenex.jrwx.model.IncreaseTopList;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class DescByIncrateReload<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((IncreaseTopList.DataBean) second).incrate, ((IncreaseTopList.DataBean) first).incrate);
    }
}
