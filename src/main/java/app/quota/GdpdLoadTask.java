/*
 * Fetches GDPD rows for a code and period through KLineChartBuilder and turns each row into a
 * ColorsStickChart.Gdpd. It then hands the list to the QuotaView and passes the view's
 * ColorsStickChart to the callback.
 */
package app.quota;

import app.exception.ApiException;
import kotlin.jvm.functions.Function1;

import app.util.ApiTask;

import com.syvenex.jrwx.model.market.quota.GdpdResp;
import com.syvenex.jrwx.view.ColorsStickChart;
import com.syvenex.jrwx.view.QuotaView;

import app.common.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public final class GdpdLoadTask extends ApiTask<List<? extends GdpdResp>> {

    public final String code;
    public final String period;
    public final List params;
    public final QuotaView view;
    public final Function1 callback;

    public GdpdLoadTask(String code, String period, List params, QuotaView view, Function1 callback) {
        this.code = code;
        this.period = period;
        this.params = params;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public List<GdpdResp> doInBackground() throws ApiException {
        return KLineChartBuilder.INSTANCE.getGdpd(code, period, params);
    }

    @Override
    public void onResult(List<? extends GdpdResp> resp) {
        List<ColorsStickChart.Gdpd> gdpdList;
        // A null response skips both the view update and the callback, while an empty list still
        // clears the view's data and fires the callback.
        if (resp != null) {
            gdpdList = new ArrayList<>();
            for (GdpdResp object1 : resp) {

                // Fields are copied one for one, and only the message color goes through
                // ColorUtils.getColor to become the int the chart draws with.
                gdpdList.add(new ColorsStickChart.Gdpd(object1.PL, object1.FT, object1.TZ, object1.StickValue, object1.StickColor, object1.StickMess, ColorUtils.getColor(object1.StickMessColor)));

            }

            view.setGdpdData(gdpdList);
            callback.invoke(view.getColorsStickChart());
        }
    }

}
