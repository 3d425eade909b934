/*
 * Fetches data through KLineChartBuilder.getBias and builds three lines, titled BIAS1, BIAS2 and
 * BIAS3, from each bean's a, b and c fields. The lines are stored in the QuotaView and the view's
 * line chart is handed to the callback, both on every result. A null or empty result gives the
 * view an empty line list.
 */
package app.quota;

import kotlin.jvm.functions.Function1;

import app.exception.ApiException;
import theme.ChartColors;
import app.util.ApiTask;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.LineEntity;

import com.syvenex.jrwx.model.market.quota.RsiList;
import com.syvenex.jrwx.view.QuotaView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class RsiLoadTask extends ApiTask<List<? extends RsiList.DataBean>> {
    public final String code;
    public final String type;
    public final List list;
    public final QuotaView view;
    public final Function1 callback;

    public RsiLoadTask(String code, String type, List list, QuotaView view, Function1 callback) {
        this.code = code;
        this.type = type;
        this.list = list;
        this.view = view;
        this.callback = callback;
    }

    @Nullable
    @Override
    public List<RsiList.DataBean> doInBackground() throws ApiException {
        return KLineChartBuilder.INSTANCE.getBias(code, type, list);
    }

    @Override
    public void onResult(@Nullable List<? extends RsiList.DataBean> rsiList) {
        List<LineEntity<DateValueEntity>> lines = new ArrayList<>();
        if (rsiList != null && rsiList.size() > 0) {
            List<DateValueEntity> cciEntitys = new ArrayList<>(rsiList.size());
            List<DateValueEntity> bias2 = new ArrayList<>(rsiList.size());
            List<DateValueEntity> bias3 = new ArrayList<>(rsiList.size());
            for (RsiList.DataBean bean : rsiList) {
                // Field a feeds BIAS1, b feeds BIAS2 and c feeds BIAS3. All three points share the
                // bean's time as a string, so each bean yields one aligned point per line.
                cciEntitys.add(new DateValueEntity(bean.a, String.valueOf(bean.time)));
                bias2.add(new DateValueEntity(bean.b, String.valueOf(bean.time)));
                bias3.add(new DateValueEntity(bean.c, String.valueOf(bean.time)));
            }
            // Lines are added in the order BIAS1, BIAS2, BIAS3, with line colors 1, 2 and 3
            // respectively.
            LineEntity<DateValueEntity> lineEntity = new LineEntity<>();
            lineEntity.setTitle("BIAS1");
            lineEntity.setLineColor(ChartColors.LINE_COLOR_1);
            lineEntity.setLineData(cciEntitys);
            lines.add(lineEntity);
            LineEntity<DateValueEntity> lineEntity2 = new LineEntity<>();
            lineEntity2.setTitle("BIAS2");
            lineEntity2.setLineColor(ChartColors.LINE_COLOR_2);
            lineEntity2.setLineData(bias2);
            lines.add(lineEntity2);

            LineEntity<DateValueEntity> lineEntity3 = new LineEntity<>();
            lineEntity3.setTitle("BIAS3");
            lineEntity3.setLineColor(ChartColors.LINE_COLOR_3);
            lineEntity3.setLineData(bias3);
            lines.add(lineEntity3);

        } else {
            lines.clear();
        }

        // The view is updated before the callback runs, so the chart handed over belongs to a view
        // that has already been given these lines.
        view.setLineList((List) lines);
        callback.invoke(view.getLineChart());
    }
}
