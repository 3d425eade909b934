/*
 * Fetches CCI values via KLineChartBuilder.getCci. In onResult it builds at most one line, titled
 * CCI, stores it in the QuotaView and hands the view's line chart to the callback. Unlike tasks
 * that skip delivery on empty data, this one updates the view and calls back on every result. A
 * null or empty result gives the view an empty line list.
 */
package app.quota;

import kotlin.jvm.functions.Function1;

import app.exception.ApiException;
import theme.ChartColors;
import app.util.ApiTask;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.LineEntity;

import com.syvenex.jrwx.model.market.quota.CciList;
import com.syvenex.jrwx.view.QuotaView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class CciLoadTask extends ApiTask<List<? extends CciList.DataBean>> {
    public final String code;
    public final String type;
    public final List list;
    public final QuotaView view;
    public final Function1 callback;

    public CciLoadTask(String code, String type, List list, QuotaView view, Function1 callback) {
        this.code = code;
        this.type = type;
        this.list = list;
        this.view = view;
        this.callback = callback;
    }

    @Nullable
    @Override
    public List<CciList.DataBean> doInBackground() throws ApiException {
        return KLineChartBuilder.INSTANCE.getCci(code, type, list);
    }

    @Override
    public void onResult(@Nullable List<? extends CciList.DataBean> cciList) {
        List<LineEntity<DateValueEntity>> lines = new ArrayList<>();
        if (cciList != null && cciList.size() > 0) {
            List<DateValueEntity> cciEntitys = new ArrayList<>(cciList.size());
            for (CciList.DataBean bean : cciList) {
                // Each point pairs the bean's cci value with its time as a string, one point per
                // bean in input order.
                cciEntitys.add(new DateValueEntity(bean.cci, String.valueOf(bean.time)));
            }
            LineEntity<DateValueEntity> lineEntity = new LineEntity<>();
            lineEntity.setTitle("CCI");
            lineEntity.setLineColor(ChartColors.LINE_COLOR_1);
            lineEntity.setLineData(cciEntitys);
            lines.add(lineEntity);
        } else {
            lines.clear();
        }

        view.setLineList((List) lines);
        // The callback runs after setLineList, so the chart it receives comes from a view that has
        // already been given the new lines.
        callback.invoke(view.getLineChart());
    }
}
