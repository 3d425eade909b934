/*
 * Loads Kjzq stick entries. doInBackground turns each bean from KLineChartBuilder.getKjzq into a
 * KJZQEntity carrying its two icon/value pairs and its time string. onResult stores the list on
 * the QuotaView and passes the view's SJZQ chart to the callback. The constructor forwards
 * showProgress to ApiTask.
 */
package app.quota;

import kotlin.jvm.functions.Function1;

import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.KJZQEntity;

import com.syvenex.jrwx.model.market.quota.KjzqList;
import com.syvenex.jrwx.view.QuotaView;
import com.syvenex.jrwx.view.skin.MySJZQChart;

import app.util.ApiTask;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import app.exception.ApiException;

public final class KjzqChartTask extends ApiTask<ArrayList<IStickEntity>> {
    public final Function1 callback;
    public final String code;
    public final List items;
    public final String period;
    public final QuotaView qv;

    public KjzqChartTask(String code, String period, List items, QuotaView qv, Function1 callback, boolean showProgress) {
        super(showProgress);
        this.code = code;
        this.period = period;
        this.items = items;
        this.qv = qv;
        this.callback = callback;
    }

    @Override
    @Nullable
    public ArrayList<IStickEntity> doInBackground() throws ApiException {
        ArrayList<IStickEntity> list = new ArrayList();
        List<KjzqList.DataBean> kjzqs = KLineChartBuilder.INSTANCE.getKjzq(this.code, this.period, this.items);
        // Null data yields an empty list rather than null, so onResult still updates the view and
        // runs the callback.
        if (kjzqs != null) {
            for (KjzqList.DataBean bean : kjzqs) {
                list.add(new KJZQEntity(bean.Icon1, bean.V1, bean.Icon2, bean.V2, "" + String.valueOf(bean.time)));
            }
        }
        return list;
    }

    @Override
    public void onResult(@Nullable ArrayList<IStickEntity> param) {
        if (param != null) {
            this.qv.setKjzqList(param);
            Function1 chartCallback = this.callback;
            MySJZQChart sjs = this.qv.getSjzqChart();
            chartCallback.invoke(sjs);
            return;
        }
        // On a null result the view's list is reset to empty and the callback is skipped.
        this.qv.setKjzqList(new ArrayList<IStickEntity>());
    }
}
