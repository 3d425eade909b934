/*
 * Fetches TltList beans through KLineChartBuilder.getTlt and marks a MinuteLineChart with two
 * limit lines and a set of face markers. The first bean supplies the rl and sl levels, and every
 * bean is scanned for rl_pt or sl_pt flags. Both lists are then set on the chart, even when empty,
 * and a redraw is requested.
 */
package app.quota;

import android.graphics.Color;

import cn.limc.androidcharts.view.MinuteLineChart;

import com.syvenex.jrwx.model.market.quota.TltList;

import app.util.ApiTask;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import app.exception.ApiException;

public final class TltChartTask extends ApiTask<List<? extends TltList.DataBean>> {
    public final MinuteLineChart chart;
    public final String code;
    public final List params;
    public final String period;

    public TltChartTask(String code, String period, List params, MinuteLineChart chart) {
        this.code = code;
        this.period = period;
        this.params = params;
        this.chart = chart;
    }

    @Override
    @Nullable
    public List<TltList.DataBean> doInBackground() throws ApiException {
        return KLineChartBuilder.INSTANCE.getTlt(this.code, this.period, this.params);
    }

    @Override
    public void onResult(@Nullable List<? extends TltList.DataBean> list) {
        ArrayList<MinuteLineChart.LimitLine> limitLines = new ArrayList();
        ArrayList<MinuteLineChart.FaceEntity> faceLists = new ArrayList();
        if (list != null && list.size() > 0) {
            // Only the first bean's rl and sl are read; later beans contribute faces only.
            TltList.DataBean dataBean = (TltList.DataBean) list.get(0);
            MinuteLineChart.LimitLine tlb = new MinuteLineChart.LimitLine();
            tlb.value = dataBean.rl;
            tlb.color = Color.parseColor("#2a6f19");
            limitLines.add(tlb);
            MinuteLineChart.LimitLine slb = new MinuteLineChart.LimitLine();
            slb.value = dataBean.sl;
            slb.color = Color.parseColor("#00047f");
            limitLines.add(slb);
            for (TltList.DataBean dt : list) {
                // a face marks a point where either limit line is hit; type 1 for sl, 2 for rl
                if ((dt.rl_pt != 1 ? 0 : 1) != 0 || (dt.sl_pt == 1 ? 1 : 0) != 0) {
                    MinuteLineChart.FaceEntity face = new MinuteLineChart.FaceEntity();
                    face.time = String.valueOf(dt.time);
                    // When both flags are 1 the sl type wins; e.g. rl_pt 1 with sl_pt 0 gives type
                    // 2, while sl_pt 1 gives type 1 whatever rl_pt is.
                    face.type = dt.sl_pt == 1 ? 1 : 2;
                    faceLists.add(face);
                }
            }
        }
        // With null or empty input the chart still receives empty face and limit-line lists.
        MinuteLineChart minuteLineChart = this.chart;
        if (minuteLineChart != null) {
            minuteLineChart.setFaceEntityList(faceLists);
        }
        minuteLineChart = this.chart;
        if (minuteLineChart != null) {
            minuteLineChart.setLimitLineList(limitLines);
        }
        minuteLineChart = this.chart;
        if (minuteLineChart != null) {
            // postInvalidate requests a redraw so the new lists are drawn.
            minuteLineChart.postInvalidate();
        }
    }
}
