/*
 * Fetches moving-average lines built by KLineChartBuilder.getMaLines from the supplied list and
 * passes a non-null result to the callback, then may request a redraw. It follows the band-line
 * task and differs only in the index value that gates the redraw.
 */
package app.quota;

import kotlin.jvm.functions.Function1;

import app.util.ApiTask;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.view.MASlipCandleStickChart;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class MaLineLoadTask extends ApiTask<List<? extends LineEntity<DateValueEntity>>> {
    public final List list;
    public final Function1 callback;
    public final MASlipCandleStickChart chart;

    public MaLineLoadTask(List list, Function1 callback, MASlipCandleStickChart chart) {
        this.list = list;
        this.callback = callback;
        this.chart = chart;
    }

    @Nullable
    @Override
    public List<LineEntity<DateValueEntity>> doInBackground() {
        // Only the list feeds this request; there is no code or type.
        return KLineChartBuilder.INSTANCE.getMaLines(list);
    }

    @Override
    public void onResult(@Nullable List<? extends LineEntity<DateValueEntity>> data) {
        if (data != null) {
            callback.invoke(data);
        }

        // The redraw happens only while AppConfig.dayMainIndex is 2, even when the callback was
        // skipped. For any other value the chart is not invalidated here.
        if (AppConfig.dayMainIndex == 2) {
            // A null chart just skips the redraw.
            if (chart != null) {
                chart.postInvalidate();
            }
        }
    }
}
