package app.market;

import static org.junit.Assert.assertEquals;

import com.syvenex.jrwx.activity.market.ClickSortAscComparator;
import com.syvenex.jrwx.activity.market.ClickSortDescComparator;
import com.syvenex.jrwx.activity.market.RefreshSortAscComparator;
import com.syvenex.jrwx.activity.market.RefreshSortDescComparator;
import com.syvenex.jrwx.model.IncreaseTopList;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * The sort orders of the rankings: the lists sorted on the device (index futures, STAR, and the
 * market tab's futures, STAR, BSE and ETF lists) order their rows by the change rate or by the
 * change, up or down, the same after a tap on the column and after a reload.
 */
public class RankingSortTest {

    private static IncreaseTopList.DataBean bean(String code, float incrate, float inc) {
        IncreaseTopList.DataBean bean = new IncreaseTopList.DataBean();
        bean.code = code;
        bean.incrate = incrate;
        bean.inc = inc;
        return bean;
    }

    private static List<IncreaseTopList.DataBean> rows() {
        return new ArrayList<>(Arrays.asList(
                bean("a", 1.5f, -0.2f), bean("b", -3.0f, 0.9f), bean("c", 0f, 0.1f), bean("d", 9.98f, -1.4f)));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String order(Comparator comparator) {
        List<IncreaseTopList.DataBean> list = rows();
        // As the screens sort: in place, through Kotlin's sortWith.
        CollectionsKt.sortWith(list, comparator);
        StringBuilder codes = new StringBuilder();
        for (IncreaseTopList.DataBean row : list) {
            codes.append(row.code);
        }
        return codes.toString();
    }

    @Test
    public void byChangeRate() {
        assertEquals("bcad", order(new AscByIncrate<>()));
        assertEquals("bcad", order(new AscByIncrateReload<>()));
        assertEquals("dacb", order(new DescByIncrate<>()));
        assertEquals("dacb", order(new DescByIncrateReload<>()));
        // StockAndZFBActivity: a tap on the column and a reload give the same order.
        assertEquals("bcad", order(new ClickSortAscComparator<>()));
        assertEquals("bcad", order(new RefreshSortAscComparator<>()));
        assertEquals("dacb", order(new ClickSortDescComparator<>()));
        assertEquals("dacb", order(new RefreshSortDescComparator<>()));
    }

    @Test
    public void byChange() {
        assertEquals("dacb", order(new AscByInc<>()));
        assertEquals("dacb", order(new AscByIncReload<>()));
        assertEquals("bcad", order(new DescByInc<>()));
        assertEquals("bcad", order(new DescByIncReload<>()));
    }

    @Test
    public void equalRatesKeepTheirOrder() {
        List<IncreaseTopList.DataBean> list = new ArrayList<>(Arrays.asList(
                bean("x", 2f, 0f), bean("y", 5f, 0f), bean("z", 2f, 0f)));
        CollectionsKt.sortWith(list, new DescByIncrate<>());
        assertEquals(Arrays.asList("y", "x", "z"), Arrays.asList(list.get(0).code, list.get(1).code, list.get(2).code));
    }
}
