/*
 * Fetches three RSI series for a code, period and item list through KLineChartBuilder.getRsi and
 * draws them on the QuotaView line chart as RSI6, RSI12 and RSI24. onResult converts the beans,
 * stores the series with setLineList and then passes the chart from getLineChart to the callback.
 * The callback runs even when nothing came back.
 */
package app.quota;

import kotlin.jvm.functions.Function1;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.LineEntity;

import com.syvenex.jrwx.model.market.quota.RsiList;
import com.syvenex.jrwx.view.QuotaView;
import com.syvenex.jrwx.view.skin.MySlipLineChart;

import app.util.ApiTask;

import java.util.ArrayList;
import java.util.List;

import theme.ChartColors;

import org.jetbrains.annotations.Nullable;

import app.exception.ApiException;

public final class RsiChartTask extends ApiTask<List<? extends RsiList.DataBean>> {
    public final Function1 callback;
    public final String code;
    public final List items;
    public final String period;
    public final QuotaView qv;

    public RsiChartTask(String code, String period, List items, QuotaView qv, Function1 callback) {
        this.code = code;
        this.period = period;
        this.items = items;
        this.qv = qv;
        this.callback = callback;
    }

    @Override
    @Nullable
    public List<RsiList.DataBean> doInBackground() throws ApiException {
        return KLineChartBuilder.INSTANCE.getRsi(this.code, this.period, this.items);
    }

    @Override
    public void onResult(@Nullable List<? extends RsiList.DataBean> param) {
        List arrays = new ArrayList();
        // A null or empty result still reaches setLineList, as an empty list.
        if (param == null || param.size() <= 0) {
            arrays.clear();
        } else {
            int beanLen = param.size();
            List<DateValueEntity> rsi1List = new ArrayList(beanLen);
            List<DateValueEntity> rsi2List = new ArrayList(beanLen);
            List<DateValueEntity> rsi3List = new ArrayList(beanLen);
            // Fields a, b and c feed the RSI6, RSI12 and RSI24 series in that order; each bean
            // adds one point to all three under the same time string, so 10 beans give 10 aligned
            // points per line.
            for (RsiList.DataBean dt : param) {
                rsi1List.add(new DateValueEntity(dt.a, String.valueOf(dt.time)));
                rsi2List.add(new DateValueEntity(dt.b, String.valueOf(dt.time)));
                rsi3List.add(new DateValueEntity(dt.c, String.valueOf(dt.time)));
            }
            // Each series gets its own color constant, one to three, matching its position in
            // arrays.
            LineEntity rsi1 = new LineEntity();
            rsi1.setTitle("RSI6");
            rsi1.setLineColor(ChartColors.LINE_COLOR_1);
            rsi1.setLineData(rsi1List);
            arrays.add(rsi1);
            LineEntity rsi2 = new LineEntity();
            rsi2.setTitle("RSI12");
            rsi2.setLineColor(ChartColors.LINE_COLOR_2);
            rsi2.setLineData(rsi2List);
            arrays.add(rsi2);
            LineEntity rsi3 = new LineEntity();
            rsi3.setTitle("RSI24");
            rsi3.setLineColor(ChartColors.LINE_COLOR_3);
            rsi3.setLineData(rsi3List);
            arrays.add(rsi3);
        }
        this.qv.setLineList(arrays);
        Function1 chartCallback = this.callback;
        MySlipLineChart msl = this.qv.getLineChart();
        // Invoked after the series are set, so the callback sees the updated chart.
        chartCallback.invoke(msl);
    }
}
