/*
 * Comparator that casts both items to IncreaseTopList.DataBean and orders them by incrate,
 * smallest first, using Kotlin's compareValues.
 */
package app.market;

import com.syvenex.jrwx.model.IncreaseTopList;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class AscByIncrate<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((IncreaseTopList.DataBean) first).incrate, ((IncreaseTopList.DataBean) second).incrate);
    }
}
