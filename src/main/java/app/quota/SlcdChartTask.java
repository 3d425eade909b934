/*
 * Turns SlcdObject rows from KLineChartBuilder.getSlcd into YylmEntity markers, one per row, each
 * keyed by the row's Timestamp text. onResult stores them on the QuotaView with setYylmList and
 * then passes the MACD chart to the callback. Each of the three colors is filled in only when its
 * flag equals "y".
 */
package app.quota;

import android.text.TextUtils;

import kotlin.jvm.functions.Function1;

import cn.limc.androidcharts.entity.YylmEntity;

import com.syvenex.jrwx.model.market.quota.SlcdObject;
import com.syvenex.jrwx.view.QuotaView;
import com.syvenex.jrwx.view.skin.MyMacdChart;

import app.util.ApiTask;

import java.util.ArrayList;
import java.util.List;

import theme.ChartColors;

import org.jetbrains.annotations.Nullable;

import app.exception.ApiException;

public final class SlcdChartTask extends ApiTask<List<? extends SlcdObject>> {
    public final Function1 callback;
    public final String code;
    public final List params;
    public final String period;
    public final QuotaView qv;

    public SlcdChartTask(String code, String period, List params, QuotaView qv, Function1 callback) {
        this.code = code;
        this.period = period;
        this.params = params;
        this.qv = qv;
        this.callback = callback;
    }

    @Override
    @Nullable
    public List<SlcdObject> doInBackground() throws ApiException {
        return KLineChartBuilder.INSTANCE.getSlcd(this.code, this.period, this.params);
    }

    @Override
    public void onResult(@Nullable List<? extends SlcdObject> param) {
        ArrayList<YylmEntity> list = new ArrayList();
        // A null result skips the loop, but setYylmList still receives the empty list and the
        // callback still runs.
        if (param != null) {
            for (SlcdObject object : param) {
                YylmEntity yyl = new YylmEntity();
                yyl.time = object.Timestamp.toString();
                // TextUtils.equals accepts null, so a missing flag leaves that color at the
                // entity's default; e.g. YiHao "y", ErHao null and SanHao "n" set only color1.
                if (TextUtils.equals(object.YiHao, "y")) {
                    yyl.color1 = ChartColors.LINE_COLOR_1;
                }
                if (TextUtils.equals(object.ErHao, "y")) {
                    yyl.color2 = ChartColors.LINE_COLOR_2;
                }
                if (TextUtils.equals(object.SanHao, "y")) {
                    yyl.color3 = ChartColors.LINE_COLOR_3;
                }
                list.add(yyl);
            }
        }
        this.qv.setYylmList(list);
        Function1 chartCallback = this.callback;
        MyMacdChart mac = this.qv.getMacdChart();
        chartCallback.invoke(mac);
    }
}
