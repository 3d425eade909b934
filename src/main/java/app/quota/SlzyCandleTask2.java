/*
 * Loads TdsList rows through KLineChartBuilder.getXbl and converts each into an SlzyEnity carrying
 * the date, the high and low values with their colors, and an optional text label. onResult puts
 * the list on the MASlipCandleStickChart and redraws it. Fetch failures are swallowed, so the
 * chart gets an empty list instead of an error.
 */
package app.quota;

import android.text.TextUtils;

import app.exception.ApiException;
import app.util.ApiTask;

import cn.limc.androidcharts.entity.zb.SlzyEnity;
import cn.limc.androidcharts.view.MASlipCandleStickChart;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.market.quota.TdsList;

import java.util.ArrayList;
import java.util.List;

public final class SlzyCandleTask2 extends ApiTask<List<? extends SlzyEnity>> {

    public final String code;
    public final String period;
    public final List params;
    public final MASlipCandleStickChart chart;

    public SlzyCandleTask2(String code, String period, List params, MASlipCandleStickChart chart) {
        this.code = code;
        this.period = period;
        this.params = params;
        this.chart = chart;
    }

    @Override
    public ArrayList<SlzyEnity> doInBackground() {
        List<TdsList> list;
        ArrayList<SlzyEnity> SlzyList = new ArrayList<>();
        // An ApiException is printed and treated like no data, so this method never throws and
        // always returns a non-null list, which may be empty.
        try {
            list = KLineChartBuilder.INSTANCE.getXbl(code, period, params);
        }catch (ApiException e1){
            e1.printStackTrace();
            list = null;
        }

        if (list != null && list.size() > 0) {
            int w = MyApplication.context.getResources().getColor(R.color.redcandle);
            int b = MyApplication.context.getResources().getColor(R.color.greencandle);

            for (TdsList object : list) {
                SlzyEnity tds = new SlzyEnity();
                // SG and SGColor give the high value and up color, and XG and XGColor give the low
                // value and down color; each color name becomes an int through getColorInt.
                tds.setDate(object.Timestamp);
                tds.setUpColor(KLineChartBuilder.INSTANCE.getColorInt(object.SGColor));
                tds.setDownColor(KLineChartBuilder.INSTANCE.getColorInt(object.XGColor));
                tds.setHighP(object.SG);
                tds.setLowP(object.XG);
                // position 1 for green, 2 otherwise; BL overrides PY when both are set
                if (!TextUtils.isEmpty(object.PY)) {
                    tds.setPosition(TextUtils.equals(object.PYColor, "green") ? 1 : 2);
                    tds.setPyText(object.PY);
                    tds.setPyColor(KLineChartBuilder.INSTANCE.getColorInt(object.PYColor));
                }
                if (!TextUtils.isEmpty(object.BL)) {
                    tds.setPosition(TextUtils.equals(object.BLColor, "green") ? 1 : 2);
                    tds.setPyText(object.BL);
                    tds.setPyColor(KLineChartBuilder.INSTANCE.getColorInt(object.BLColor));
                }
                SlzyList.add(tds);
            }
        }
        return SlzyList;
    }

    @Override
    public void onResult(List<? extends SlzyEnity> result) {
        // Data is applied only while AppConfig.dayMainIndex equals 21; otherwise the result is
        // dropped and the chart is left as it was.
        if (result!=null && AppConfig.dayMainIndex == 21) {
            if (chart != null) {
                // The raw cast lets the wildcard-typed list reach setSlzyList, and postInvalidate
                // then asks for a redraw, which Android allows from any thread.
                chart.setSlzyList((List) result);
            }
            if (chart != null) {
                chart.postInvalidate();
            }
        }
    }

}
