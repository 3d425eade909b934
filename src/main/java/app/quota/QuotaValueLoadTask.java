/*
 * Fetches date-value objects from KLineChartBuilder.getDljgValues and stores them on the QuotaView
 * through setDljgList. A null result leaves the view untouched, so no new list is set. No callback
 * or redraw is involved.
 */
package app.quota;

import app.exception.ApiException;
import app.util.ApiTask;

import cn.limc.androidcharts.entity.DateValueObject;

import com.syvenex.jrwx.view.QuotaView;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class QuotaValueLoadTask extends ApiTask<List<? extends DateValueObject>> {
    public final String code;
    public final String type;
    public final List list;
    public final QuotaView view;

    public QuotaValueLoadTask(String code, String type, List list, QuotaView view) {

        this.code = code;
        this.type = type;
        this.list = list;
        this.view = view;
    }

    @Nullable
    @Override
    public List<DateValueObject> doInBackground() throws ApiException {
        return KLineChartBuilder.INSTANCE.getDljgValues(code, type, list);
    }

    @Override
    public void onResult(@Nullable List<? extends DateValueObject> zList) {
        if (zList != null) {
            view.setDljgList(zList);
        }
    }
}
