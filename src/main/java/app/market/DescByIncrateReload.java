package app.market;

import com.syvenex.jrwx.model.IncreaseTopList;

import java.util.Comparator;

import od.b_2;

/**
 * Same body as DescByIncrate. It is reapplied after each reload.
 */
public final class DescByIncrateReload<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return b_2.a(((IncreaseTopList.DataBean) second).incrate, ((IncreaseTopList.DataBean) first).incrate);
    }
}
