/*
 * Loads Sldd stick entries. doInBackground turns each bean from KLineChartBuilder.getSldd into an
 * SLDDEntity holding its red and green values, its f, k and w fields and its time string. onResult
 * stores the entries on the QuotaView and passes the line-stick chart to the callback. The
 * constructor forwards showProgress to ApiTask.
 */
package app.quota;

import kotlin.jvm.functions.Function1;

import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.SLDDEntity;

import com.syvenex.jrwx.model.market.quota.SlddList;
import com.syvenex.jrwx.view.QuotaView;
import com.syvenex.jrwx.view.skin.MySlipLineStickChart;

import app.util.ApiTask;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import app.exception.ApiException;

public final class SlddChartTask extends ApiTask<ArrayList<IStickEntity>> {
    public final Function1 callback;
    public final String code;
    public final List params;
    public final String period;
    public final QuotaView qv;

    public SlddChartTask(String code, String period, List params, QuotaView qv, Function1 callback, boolean showProgress) {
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
        List<SlddList.DataBean> sMACDS = KLineChartBuilder.INSTANCE.getSldd(this.code, this.period, this.params);
        // Null data gives an empty list, so onResult still updates the view and runs the callback.
        if (sMACDS != null) {
            for (SlddList.DataBean dt : sMACDS) {
                list.add(new SLDDEntity(dt.redValue, dt.greenValue, dt.f, dt.k, dt.w, "" + String.valueOf(dt.time)));
            }
        }
        return list;
    }

    @Override
    public void onResult(@Nullable ArrayList<IStickEntity> param) {
        // A null result leaves the view's Sldd list as it was and skips the callback.
        if (param != null) {
            this.qv.setSlddList(param);
            Function1 chartCallback = this.callback;
            MySlipLineStickChart msl = this.qv.getLineStickChart();
            chartCallback.invoke(msl);
        }
    }
}
