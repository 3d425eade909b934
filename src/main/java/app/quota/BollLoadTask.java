/*
 * Turns Boll data fetched through KLineChartBuilder.getBoll into three chart lines titled M, U and
 * L, and hands them to a three-argument callback. doInBackground only fetches; onResult does the
 * conversion. It builds one DateValueEntity per bean in each of the three lists, so the lines stay
 * aligned with the input by index. Nothing is delivered when the result is null or empty.
 */
package app.quota;

import kotlin.jvm.functions.Function3;

import app.exception.ApiException;
import theme.ChartColors;
import app.util.ApiTask;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.LineEntity;

import com.syvenex.jrwx.model.market.quota.BollList;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class BollLoadTask extends ApiTask<List<? extends BollList.DataBean>> {
    public final String code;
    public final String type;
    public final List list;

    /**
     * Receives the middle, upper and lower LineEntity in that order, and is not invoked for a null
     * or empty result.
     */
    public final Function3 callback;

    public BollLoadTask(String code, String type, List list, Function3 callback) {
        this.code = code;
        this.type = type;
        this.list = list;
        this.callback = callback;
    }

    @Nullable
    @Override
    public List<BollList.DataBean> doInBackground() throws ApiException {
        return KLineChartBuilder.INSTANCE.getBoll(code, type, list);
    }

    @Override
    public void onResult(@Nullable List<? extends BollList.DataBean> data) {
        if (data != null && data.size() > 0) {
            List<DateValueEntity> m = new ArrayList<>(data.size());
            List<DateValueEntity> u = new ArrayList<>(data.size());
            List<DateValueEntity> l = new ArrayList<>(data.size());
            for (BollList.DataBean bean : data) {
                // A point is flagged for text when at least one of its three values is nonzero.
                // E.g. middle/upper/lower (0, 0, 0) gives drawText false on all three lines, while
                // (0, 1.5, 0) gives true on all three.
                boolean drawText = false;
                if (bean.middle != 0f || bean.upper != 0f || bean.lower != 0f) {
                    drawText = true;
                }
                // All three entries share the bean's time converted to a string, which keeps the
                // lines aligned by date.
                m.add(new DateValueEntity(bean.middle, String.valueOf(bean.time), drawText));
                u.add(new DateValueEntity(bean.upper, String.valueOf(bean.time), drawText));
                l.add(new DateValueEntity(bean.lower, String.valueOf(bean.time), drawText));
            }
            LineEntity<DateValueEntity> mEntity = new LineEntity<>();
            mEntity.setTitle("M");
            mEntity.setLineColor(ChartColors.LINE_COLOR_1);
            mEntity.setLineData(m);

            LineEntity<DateValueEntity> uEntity = new LineEntity<>();
            uEntity.setTitle("U");
            uEntity.setLineColor(ChartColors.LINE_COLOR_2);
            uEntity.setLineData(u);

            LineEntity<DateValueEntity> lEntity = new LineEntity<>();
            lEntity.setTitle("L");
            lEntity.setLineColor(ChartColors.LINE_COLOR_3);
            lEntity.setLineData(l);
            callback.invoke(mEntity, uEntity, lEntity);
        }
    }
}
