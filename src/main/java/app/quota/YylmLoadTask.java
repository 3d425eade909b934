/*
 * Fetches YylmList.DataBean rows through KLineChartBuilder.getYylm and maps each one to a
 * YylmEntity with a time string and up to three colors chosen by flags. It then stores the list on
 * the QuotaView and passes the view's MACD chart to the callback.
 */
package app.quota;

import android.graphics.Color;

import app.exception.ApiException;
import kotlin.jvm.functions.Function1;
import app.util.ApiTask;

import cn.limc.androidcharts.entity.YylmEntity;

import com.syvenex.jrwx.model.market.quota.YylmList;
import com.syvenex.jrwx.view.QuotaView;

import java.util.ArrayList;
import java.util.List;

public final class YylmLoadTask extends ApiTask<List<? extends YylmList.DataBean>> {

    public final String code;
    public final String period;
    public final List params;
    public final QuotaView view;
    public final Function1 callback;

    public YylmLoadTask(String code, String period, List params, QuotaView view, Function1 callback) {
        this.code = code;
        this.period = period;
        this.params = params;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public List<YylmList.DataBean> doInBackground() throws ApiException {
        return KLineChartBuilder.INSTANCE.getYylm(code, period, params);
    }

    @Override
    public void onResult(List<? extends YylmList.DataBean> resp) {
        List<YylmEntity> list = new ArrayList<>();
        // A null response still sets an empty list on the view and still fires the callback.
        if (resp != null) {
            for (YylmList.DataBean dataBean : resp) {
                YylmEntity yylmEntity = new YylmEntity();
                yylmEntity.time = dataBean.Date.toString();
                // YH, EH and SH each set their color slot only when equal to 1, and any other
                // value leaves that slot at the YylmEntity default.
                if (dataBean.YH == 1) {
                    yylmEntity.color1 = Color.parseColor("#3f8be1");
                }
                if (dataBean.EH == 1) {
                    yylmEntity.color2 = Color.parseColor("#e2db13");
                }
                if (dataBean.SH == 1) {
                    yylmEntity.color3 = Color.parseColor("#d03298");
                }
                // Every entry is marked isyylm, whatever its flags.
                yylmEntity.isyylm = true;
                list.add(yylmEntity);
            }
        }
        view.setYylmList(list);
        callback.invoke(view.getMacdChart());
    }
}
