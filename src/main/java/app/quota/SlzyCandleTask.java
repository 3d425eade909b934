/*
 * Fetches TdsList rows through KLineChartBuilder.getSlzy. In onResult, each row becomes a
 * SlzyEnity for the candle chart, and each row with a usable Number also becomes a PointEntity on
 * the same date. Colors named in the rows go through KLineChartBuilder.getColorInt. The point list
 * is handed to the callback and the entities to the chart, after which the chart is asked to
 * redraw.
 */
package app.quota;

import android.graphics.Color;
import android.text.TextUtils;

import kotlin.jvm.functions.Function1;

import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.entity.zb.SlzyEnity;
import cn.limc.androidcharts.view.MASlipCandleStickChart;

import com.syvenex.jrwx.model.market.quota.TdsList;

import app.util.ApiTask;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import app.exception.ApiException;

/**
 * Builds one Slzy entity per bar and a list of numbered points. They are applied only when
 * AppConfig.dayMainIndex is 1.
 */
public final class SlzyCandleTask extends ApiTask<List<? extends TdsList>> {
    public final Function1 callback;
    public final MASlipCandleStickChart chart;
    public final String code;
    public final List params;
    public final String period;

    public SlzyCandleTask(String code, String period, List params, Function1 callback, MASlipCandleStickChart chart) {
        this.code = code;
        this.period = period;
        this.params = params;
        this.callback = callback;
        this.chart = chart;
    }

    @Override
    @Nullable
    public List<TdsList> doInBackground() throws ApiException {
        return KLineChartBuilder.INSTANCE.getSlzy(this.code, this.period, this.params);
    }

    @Override
    public void onResult(@Nullable List<? extends TdsList> result) {
        // A null or empty result does nothing: the callback is not invoked, and the chart keeps
        // its earlier Slzy list.
        if (result != null && result.size() > 0) {
            ArrayList<SlzyEnity> vmTradeEntitys = new ArrayList();
            ArrayList<PointEntity> noList = new ArrayList();
            for (TdsList object : result) {
                SlzyEnity vmTradeEntity = new SlzyEnity();
                vmTradeEntity.setDate(object.Timestamp);
                vmTradeEntity.setUpColor(KLineChartBuilder.INSTANCE.getColorInt(object.SGColor));
                vmTradeEntity.setDownColor(KLineChartBuilder.INSTANCE.getColorInt(object.XGColor));
                vmTradeEntity.setHighP(object.SG);
                vmTradeEntity.setLowP(object.XG);
                vmTradeEntity.setFaceType(object.BiaoQing);
                // position 1 for green text, 2 otherwise
                if (!TextUtils.isEmpty(object.PY)) {
                    vmTradeEntity.setPosition(TextUtils.equals(object.PYColor, "green") ? 1 : 2);
                    vmTradeEntity.setPyText(object.PY);
                    vmTradeEntity.setPyColor(KLineChartBuilder.INSTANCE.getColorInt(object.PYColor));
                }
                // BL is checked after PY and writes the same fields, so when both are non-empty BL
                // wins; e.g. PY "a" and BL "b" leave pyText "b".
                if (!TextUtils.isEmpty(object.BL)) {
                    vmTradeEntity.setPosition(TextUtils.equals(object.BLColor, "green") ? 1 : 2);
                    vmTradeEntity.setPyText(object.BL);
                    vmTradeEntity.setPyColor(KLineChartBuilder.INSTANCE.getColorInt(object.BLColor));
                }
                vmTradeEntitys.add(vmTradeEntity);
                // A null, empty or "0" Number adds no point, so noList can be shorter than
                // vmTradeEntitys; the point copies the entity's date so it sits on the same bar.
                if (!TextUtils.isEmpty(object.Number) && !TextUtils.equals(object.Number, "0")) {
                    PointEntity point = new PointEntity();
                    point.setDate(vmTradeEntity.getDate());
                    point.setContent(object.Number);
                    point.setDrawText(true);
                    // Any NoColor other than "0", null included, takes the second color; setUp is
                    // true only when NoPositon is exactly "1".
                    if (TextUtils.equals(object.NoColor, "0")) {
                        point.setColor(Color.parseColor("#009944"));
                    } else {
                        point.setColor(Color.parseColor("#ec00ec"));
                    }
                    point.setUp(TextUtils.equals(object.NoPositon, "1"));
                    noList.add(point);
                }
            }
            if (AppConfig.dayMainIndex == 1) {
                // The callback receives the point list, not a chart, and runs before the chart is
                // updated.
                this.callback.invoke(noList);
                MASlipCandleStickChart macs = this.chart;
                if (macs != null) {
                    macs.setSlzyList(vmTradeEntitys);
                }
                MASlipCandleStickChart macs2 = this.chart;
                if (macs2 != null) {
                    // postInvalidate schedules a redraw and may be called off the UI thread.
                    macs2.postInvalidate();
                }
            }
        }
    }
}
