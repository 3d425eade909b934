/*
 * Orders IncreaseTopList.DataBean rows by incrate, smallest first, the same way as AscByIncrate;
 * the fragment applies it after each reload.
 */
package app.market;

import com.syvenex.jrwx.model.IncreaseTopList;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class AscByIncrateReload<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((IncreaseTopList.DataBean) first).incrate, ((IncreaseTopList.DataBean) second).incrate);
    }
}
