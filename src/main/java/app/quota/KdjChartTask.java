/*
 * Fetches K, D and J values for a code, period and item list through KLineChartBuilder and draws
 * them as three titled, colored series on the QuotaView line chart. doInBackground only forwards
 * the query. onResult, whose parameter type matches doInBackground's return type, builds the
 * series, stores them with setLineList and then hands the chart from getLineChart to the callback.
 * The callback runs whether or not data arrived.
 */
package app.quota;

import kotlin.jvm.functions.Function1;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.LineEntity;

import com.syvenex.jrwx.model.market.quota.KdjList;
import com.syvenex.jrwx.view.QuotaView;
import com.syvenex.jrwx.view.skin.MySlipLineChart;

import app.util.ApiTask;

import java.util.ArrayList;
import java.util.List;

import theme.ChartColors;

import org.jetbrains.annotations.Nullable;

import app.exception.ApiException;

public final class KdjChartTask extends ApiTask<List<? extends KdjList.DataBean>> {
    public final Function1 callback;
    public final String code;
    public final List items;
    public final String period;
    public final QuotaView qv;

    public KdjChartTask(String code, String period, List items, QuotaView qv, Function1 callback) {
        this.code = code;
        this.period = period;
        this.items = items;
        this.qv = qv;
        this.callback = callback;
    }

    @Override
    @Nullable
    public List<KdjList.DataBean> doInBackground() throws ApiException {
        return KLineChartBuilder.INSTANCE.getKdj(this.code, this.period, this.items);
    }

    @Override
    public void onResult(@Nullable List<? extends KdjList.DataBean> result) {
        List arrays = new ArrayList();
        // A null or empty result still reaches setLineList, as an empty list; clear() acts on a
        // fresh list and changes nothing.
        if (result == null || result.size() <= 0) {
            arrays.clear();
        } else {
            int beanLen = result.size();
            List<DateValueEntity> kList = new ArrayList(beanLen);
            List<DateValueEntity> dList = new ArrayList(beanLen);
            List<DateValueEntity> jList = new ArrayList(beanLen);
            // Each bean adds one point to every series under the same time string, so the three
            // lists stay equal in length and aligned by index; e.g. 30 beans give 30 points per
            // line.
            for (KdjList.DataBean bean : result) {
                kList.add(new DateValueEntity(bean.k, String.valueOf(bean.time)));
                dList.add(new DateValueEntity(bean.d, String.valueOf(bean.time)));
                jList.add(new DateValueEntity(bean.j, String.valueOf(bean.time)));
            }
            LineEntity kl = new LineEntity();
            kl.setTitle("K");
            kl.setLineColor(ChartColors.LINE_COLOR_1);
            kl.setLineData(kList);
            arrays.add(kl);
            LineEntity dl = new LineEntity();
            dl.setTitle("D");
            dl.setLineColor(ChartColors.LINE_COLOR_2);
            dl.setLineData(dList);
            arrays.add(dl);
            LineEntity jl = new LineEntity();
            jl.setTitle("J");
            jl.setLineColor(ChartColors.LINE_COLOR_3);
            jl.setLineData(jList);
            arrays.add(jl);
        }
        this.qv.setLineList(arrays);
        Function1 chartCallback = this.callback;
        MySlipLineChart msl = this.qv.getLineChart();
        // The callback is invoked only after setLineList, so it always sees the chart holding the
        // new series.
        chartCallback.invoke(msl);
    }
}
