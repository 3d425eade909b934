/*
 * Converts minute records from KLineChartBuilder.getFsztjz into three lines titled DKX, RL and SL,
 * a list of marker points and a list of face entries. The lines and markers go to the callback.
 * The face entries are set on the MinuteLineChart, which is then asked to redraw. The callback
 * runs even for a null or empty result, and then receives three lines with no points and an empty
 * marker list.
 */
package app.quota;

import android.graphics.Color;

import kotlin.jvm.functions.Function2;

import app.exception.ApiException;
import app.util.ApiTask;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.view.MinuteLineChart;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.market.quota.FSZTJZResp;

import app.common.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class MinuteLineLoadTask extends ApiTask<List<? extends FSZTJZResp>> {
    public final String code;
    public final String type;
    public final List list;
    public final Function2 callback;
    public final MinuteLineChart chart;

    public MinuteLineLoadTask(
            String code, String type, List list,
            Function2 callback,
            MinuteLineChart chart) {

        this.code = code;
        this.type = type;
        this.list = list;
        this.callback = callback;
        this.chart = chart;
    }

    @Nullable
    @Override
    public List<FSZTJZResp> doInBackground() throws ApiException {
        return KLineChartBuilder.INSTANCE.getFsztjz(code, type, list);
    }

    @Override
    public void onResult(@Nullable List<? extends FSZTJZResp> minuteData) {
        List<LineEntity<DateValueEntity>> lineData = new ArrayList<>();
        List<MinuteLineChart.FaceEntity> facenlst = new ArrayList<>();
        List<PointEntity> point = new ArrayList<>();

        List<DateValueEntity> dkxlineval = new ArrayList<>();
        List<DateValueEntity> RlineVal = new ArrayList<>();
        List<DateValueEntity> SlineVal = new ArrayList<>();

        if (minuteData != null && minuteData.size() > 0) {
            // j holds the size read once. The loop visits every record, and i is also compared
            // against the size to find the last record.
            for (int i = 0, j = minuteData.size(); i < j; i++) {
                FSZTJZResp dat = minuteData.get(i);
                // A face entry is added when either flag is 1. type is 1 whenever sl_pt is 1, even
                // if rl_pt is also 1, and 2 otherwise.
                if (dat.fszt.rl_pt == 1 || dat.fszt.sl_pt == 1) {
                    MinuteLineChart.FaceEntity bean = new MinuteLineChart.FaceEntity();
                    bean.time = dat.timestamp.toString();
                    bean.type = dat.fszt.sl_pt == 1 ? 1 : 2;
                    facenlst.add(bean);
                }
                // RL, SL and DKX each get one point per record, so the three lines stay aligned by
                // timestamp. dkx arrives as a string and is parsed, so a non-numeric value throws
                // NumberFormatException and ends onResult.
                RlineVal.add(new DateValueEntity(dat.fszt.rl, dat.timestamp));
                SlineVal.add(new DateValueEntity(dat.fszt.sl, dat.timestamp));
                dkxlineval.add(new DateValueEntity(Float.parseFloat(dat.dkx), dat.timestamp));

                // Markers are made only for records whose jz exists and whose Number is nonzero. A
                // record with Number 0 adds line points but no marker.
                if (dat.jz != null && dat.jz.Number != 0) {
                    PointEntity pointEntity = new PointEntity();
                    pointEntity.setDate(dat.timestamp);
                    pointEntity.setContent(String.valueOf(dat.jz.Number));
                    // Color "2" gives green, and any other value, null included, gives purple.
                    // Writing "2".equals(...) lets a null Color reach the purple branch without a
                    // null check.
                    if ("2".equals(dat.jz.Color)) {
                        pointEntity.setColor(ColorUtils.GREEN);
                        pointEntity.setDrawText(true);
                    } else {
                        pointEntity.setColor(ColorUtils.PURPLE);
                        pointEntity.setDrawText(true);
                    }
                    // Position "2" sets up to true; any other value, null included, sets it to
                    // false.
                    pointEntity.setUp("2".equals(dat.jz.Position));
                    if (i == minuteData.size() - 1) {
                        pointEntity.setDrawText(true);
                    }
                    point.add(pointEntity);
                }

            }
        }

        // Lines are added in the order DKX, RL, SL, which is the order the callback receives them.
        // The DKX color comes from the day_5 color resource.
        LineEntity<DateValueEntity> lineEntityDkx = new LineEntity<>();
        lineEntityDkx.setTitle("DKX");
        lineEntityDkx.setLineColor(MyApplication.context.getResources().getColor(R.color.day_5));
        lineEntityDkx.setLineData(dkxlineval);
        lineData.add(lineEntityDkx);

        LineEntity<DateValueEntity> lineEntityRl = new LineEntity<>();
        lineEntityRl.setTitle("RL");
        lineEntityRl.setLineColor(Color.parseColor("#2a6f19"));
        lineEntityRl.setLineData(RlineVal);
        lineData.add(lineEntityRl);

        LineEntity<DateValueEntity> lineEntitySl = new LineEntity<>();
        lineEntitySl.setTitle("SL");
        lineEntitySl.setLineColor(Color.parseColor("#00047f"));
        lineEntitySl.setLineData(SlineVal);
        lineData.add(lineEntitySl);

        // The callback gets the lines and markers before the face entries are set on the chart. A
        // null chart skips only the face entries and the redraw, not the callback.
        callback.invoke(lineData, point);
        if (chart != null) {
            chart.setFaceEntityList(facenlst);
        }

        if (chart != null) {
            chart.postInvalidate();
        }

    }
}
