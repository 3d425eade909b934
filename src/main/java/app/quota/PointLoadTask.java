/*
 * Fetches marker points from KLineChartBuilder.getNinePoints for a code, type and list, and passes
 * a non-null result to the callback. A null result is dropped without notice, and no chart or view
 * is touched.
 */
package app.quota;

import kotlin.jvm.functions.Function1;

import app.exception.ApiException;
import app.util.ApiTask;

import cn.limc.androidcharts.entity.PointEntity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 9转
 */
public final class PointLoadTask extends ApiTask<List<? extends PointEntity>> {
    public final String code;
    public final String type;
    public final List list;
    /**
     * Receives the point list as its single argument, only when the fetch returned non-null.
     */
    public final Function1 callback;

    public PointLoadTask(
            String code,
            String type,
            List list,
            Function1 callback) {
        this.code = code;
        this.type = type;
        this.list = list;
        this.callback = callback;
    }

    @Nullable
    @Override
    public List<PointEntity> doInBackground() throws ApiException {
        return KLineChartBuilder.INSTANCE.getNinePoints(code, type, list);
    }

    @Override
    public void onResult(@Nullable List<? extends PointEntity> data) {
        if (data != null) {
            callback.invoke(data);
        }
    }
}
