package app.market;

import com.syvenex.jrwx.model.IncreaseTopList;

import java.util.Comparator;

import od.b_2;

/**
 * Same body as AscByIncrate. It is applied after each reload.
 */
public final class AscByIncrateReload<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return b_2.a(((IncreaseTopList.DataBean) first).incrate, ((IncreaseTopList.DataBean) second).incrate);
    }
}
