/*
 * Fetches holding entities from KLineChartBuilder.getHld, sets them on the candlestick chart and
 * requests a redraw. There is no callback, so the chart is the only consumer, and a null chart
 * makes onResult do nothing.
 */
package app.quota;

import cn.limc.androidcharts.entity.HldEnity;
import cn.limc.androidcharts.view.MASlipCandleStickChart;

import app.util.ApiTask;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class HoldingLoadTask extends ApiTask<List<? extends HldEnity>> {
    public final String code;
    public final String type;
    public final List list;
    public final MASlipCandleStickChart chart;

    public HoldingLoadTask(String code, String type, List list, MASlipCandleStickChart chart) {
        this.code = code;
        this.type = type;
        this.list = list;
        this.chart = chart;
    }

    @Nullable
    @Override
    public List<HldEnity> doInBackground() {
        return KLineChartBuilder.INSTANCE.getHld(code, type, list);
    }

    @Override
    public void onResult(@Nullable List<? extends HldEnity> data) {
        if (chart != null) {
            // A null result is passed to the chart as is, unlike the tasks that skip delivery on
            // null.
            chart.setHldList((List) data);
        }
        if (chart != null) {
            chart.postInvalidate();
        }
    }
}
