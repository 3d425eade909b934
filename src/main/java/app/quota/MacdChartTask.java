/*
 * Builds MACD stick entries from KLineChartBuilder.getMacd, one MACDEntity per bean holding its
 * slow, fast and signal values and its time string, and shows them on the QuotaView MACD chart.
 * Before setting the list, onResult settles the DLJG overlay according to showDljg. It then passes
 * the chart to the callback.
 */
package app.quota;

import kotlin.jvm.functions.Function1;

import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.MACDEntity;
import cn.limc.androidcharts.view.MACDChart;

import com.syvenex.jrwx.model.market.quota.MacdList;
import com.syvenex.jrwx.view.QuotaView;
import com.syvenex.jrwx.view.skin.MyMacdChart;

import app.util.ApiTask;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import app.exception.ApiException;

public final class MacdChartTask extends ApiTask<ArrayList<IStickEntity>> {
    public final Function1 callback;
    public final String code;
    public final List items;
    public final String period;
    public final boolean showDljg;
    public final QuotaView qv;

    public MacdChartTask(String code, String period, List items, boolean showDljg, QuotaView qv, Function1 callback) {
        this.code = code;
        this.period = period;
        this.items = items;
        this.showDljg = showDljg;
        this.qv = qv;
        this.callback = callback;
    }

    @Override
    @Nullable
    public ArrayList<IStickEntity> doInBackground() throws ApiException {
        ArrayList<IStickEntity> list = new ArrayList();
        List<MacdList.DataBean> macds = KLineChartBuilder.INSTANCE.getMacd(this.code, this.period, this.items);
        // Null data gives an empty list, so the chart is still updated and the callback still
        // runs.
        if (macds != null) {
            for (MacdList.DataBean bean : macds) {
                list.add(new MACDEntity(bean.slow, bean.fast, bean.signal, "" + String.valueOf(bean.time)));
            }
        }
        return list;
    }

    @Override
    public void onResult(@Nullable ArrayList<IStickEntity> param) {
        // A null param leaves the overlay and the MACD list untouched and skips the callback.
        if (param != null) {
            // either load the DLJG overlay or clear it from the MACD chart
            if (this.showDljg) {
                // The overlay task receives the same code, period, items and view, so its values
                // line up with the bars set below.
                new QuotaValueLoadTask(this.code, this.period, this.items, this.qv).run();
            } else {
                MACDChart macdChart = this.qv.getMacdChart();
                macdChart.setDljgList(null);
            }
            this.qv.setMacdList((List) param);
            Function1 chartCallback = this.callback;
            MyMacdChart mac = this.qv.getMacdChart();
            chartCallback.invoke(mac);
        }
    }
}
