package app.quota;

import app.chart.BollCallback;

import app.exception.ApiException;
import app.theme.ChartColors;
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

    public final BollCallback callback;

    public BollLoadTask(String code, String type, List list, BollCallback callback) {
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
        // For null or empty data the callback is never called, so whatever lines were set before
        // remain.
        if (data != null && data.size() > 0) {
            List<DateValueEntity> m = new ArrayList<>(data.size());
            List<DateValueEntity> u = new ArrayList<>(data.size());
            List<DateValueEntity> l = new ArrayList<>(data.size());
            for (BollList.DataBean bean : data) {
                boolean drawText = false;
                // drawText is false only when all three values are exactly 0. For example (0, 0,
                // 0) gives false and (0, 1.5, 0) gives true. The same flag goes to all three
                // points of the bar.
                if (bean.middle != 0f || bean.upper != 0f || bean.lower != 0f) {
                    drawText = true;
                }
                m.add(new DateValueEntity(bean.middle, String.valueOf(bean.time), drawText));
                u.add(new DateValueEntity(bean.upper, String.valueOf(bean.time), drawText));
                l.add(new DateValueEntity(bean.lower, String.valueOf(bean.time), drawText));
            }
            // M, U and L take the first, second and third line colours and are passed to setLines
            // in that order.
            LineEntity<DateValueEntity> mEntity = new LineEntity<>();
            mEntity.setTitle("M");
            mEntity.setLineColor(ChartColors.FIRST_LINE);
            mEntity.setLineData(m);

            LineEntity<DateValueEntity> uEntity = new LineEntity<>();
            uEntity.setTitle("U");
            uEntity.setLineColor(ChartColors.SECOND_LINE);
            uEntity.setLineData(u);

            LineEntity<DateValueEntity> lEntity = new LineEntity<>();
            lEntity.setTitle("L");
            lEntity.setLineColor(ChartColors.THIRD_LINE);
            lEntity.setLineData(l);
            callback.setLines(mEntity, uEntity, lEntity);
        }
    }
}
