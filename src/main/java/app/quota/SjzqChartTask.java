/*
 * Loads Sjzq stick entries. doInBackground turns each bean from KLineChartBuilder.getSjzq into an
 * SJZQEntiry holding its value, its color and its time string. onResult stores the list on the
 * QuotaView and passes the view's SJZQ chart to the callback. The constructor forwards
 * showProgress to ApiTask.
 */
package app.quota;

import kotlin.jvm.functions.Function1;

import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.SJZQEntiry;

import com.syvenex.jrwx.model.market.quota.SjzqList;
import com.syvenex.jrwx.view.QuotaView;
import com.syvenex.jrwx.view.skin.MySJZQChart;

import app.util.ApiTask;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import app.exception.ApiException;

public final class SjzqChartTask extends ApiTask<ArrayList<IStickEntity>> {
    public final Function1 callback;
    public final String code;
    public final List params;
    public final String period;
    public final QuotaView qv;

    public SjzqChartTask(String code, String period, List params, QuotaView qv, Function1 callback, boolean showProgress) {
        super(showProgress);
        this.code = code;
        this.period = period;
        this.params = params;
        this.qv = qv;
        this.callback = callback;
    }

    @Override
    @Nullable
    public ArrayList<IStickEntity> doInBackground() throws ApiException {
        ArrayList<IStickEntity> list = new ArrayList();
        List<SjzqList.DataBean> sjzqs = KLineChartBuilder.INSTANCE.getSjzq(this.code, this.period, this.params);
        // Null data gives an empty list, not null, so onResult still updates the view and runs the
        // callback.
        if (sjzqs != null) {
            for (SjzqList.DataBean bean : sjzqs) {
                list.add(new SJZQEntiry(bean.Value, bean.Color, "" + String.valueOf(bean.time)));
            }
        }
        return list;
    }

    @Override
    public void onResult(@Nullable ArrayList<IStickEntity> param) {
        // On a null result nothing changes: unlike KjzqChartTask, no empty list is set and the
        // view is not touched.
        if (param != null) {
            this.qv.setSjzqList(param);
            Function1 chartCallback = this.callback;
            MySJZQChart sjs = this.qv.getSjzqChart();
            chartCallback.invoke(sjs);
        }
    }
}
