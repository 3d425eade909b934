/*
 * Fetches ROC values and their moving average for a code, period and parameter list through
 * KLineChartBuilder.getRoc, then draws them as two series, ROC and MAROC, on the QuotaView line
 * chart. onResult builds the series, stores them with setLineList and passes the chart from
 * getLineChart to the callback. It does this on every call, including an empty result.
 */
package app.quota;

import kotlin.jvm.functions.Function1;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.LineEntity;

import com.syvenex.jrwx.model.market.quota.RocList;
import com.syvenex.jrwx.view.QuotaView;
import com.syvenex.jrwx.view.skin.MySlipLineChart;

import app.util.ApiTask;

import java.util.ArrayList;
import java.util.List;

import theme.ChartColors;

import org.jetbrains.annotations.Nullable;

import app.exception.ApiException;

public final class RocChartTask extends ApiTask<List<? extends RocList.DataBean>> {
    public final Function1 callback;
    public final String code;
    public final List params;
    public final String period;
    public final QuotaView qv;

    public RocChartTask(String code, String period, List params, QuotaView qv, Function1 callback) {
        this.code = code;
        this.period = period;
        this.params = params;
        this.qv = qv;
        this.callback = callback;
    }

    @Override
    @Nullable
    public List<RocList.DataBean> doInBackground() throws ApiException {
        return KLineChartBuilder.INSTANCE.getRoc(this.code, this.period, this.params);
    }

    @Override
    public void onResult(@Nullable List<? extends RocList.DataBean> list) {
        List arrays = new ArrayList();
        // Null or empty input still calls setLineList, with an empty list, so the callback always
        // runs.
        if (list == null || list.size() <= 0) {
            arrays.clear();
        } else {
            int beanLen = list.size();
            List<DateValueEntity> rocList = new ArrayList(beanLen);
            List<DateValueEntity> marocList = new ArrayList(beanLen);
            // Each bean adds one point to each series under one time string; e.g. 20 beans give 20
            // ROC points from roc and 20 MAROC points from rocma, aligned by index.
            for (RocList.DataBean dt : list) {
                rocList.add(new DateValueEntity(dt.roc, String.valueOf(dt.time)));
                marocList.add(new DateValueEntity(dt.rocma, String.valueOf(dt.time)));
            }
            LineEntity roc = new LineEntity();
            roc.setTitle("ROC");
            roc.setLineColor(ChartColors.LINE_COLOR_1);
            roc.setLineData(rocList);
            // Lines are added in a fixed order, ROC first and MAROC second, which is the order
            // setLineList receives.
            arrays.add(roc);
            LineEntity marc = new LineEntity();
            marc.setTitle("MAROC");
            marc.setLineColor(ChartColors.LINE_COLOR_2);
            marc.setLineData(marocList);
            arrays.add(marc);
        }
        this.qv.setLineList(arrays);
        Function1 chartCallback = this.callback;
        MySlipLineChart msl = this.qv.getLineChart();
        chartCallback.invoke(msl);
    }
}
