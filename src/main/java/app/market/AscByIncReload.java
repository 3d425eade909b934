package app.market;

import com.syvenex.jrwx.model.IncreaseTopList;

import java.util.Comparator;

import od.b_2;

/**
 * Same body as AscByInc. It is used after reloads when sortCl is nonzero.
 */
public final class AscByIncReload<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return b_2.a(((IncreaseTopList.DataBean) first).inc, ((IncreaseTopList.DataBean) second).inc);
    }
}
