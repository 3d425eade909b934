package task;

import androidx.annotation.Nullable;

import android.text.TextUtils;

import com.syvenex.jrwx.activity.market.KlineLandscapeActivity;
import com.syvenex.jrwx.model.IndexBean;

import app.exception.ApiException;
import app.util.ApiTask;
import common.IndexConfig;

/**
 * A tap on an indicator of the landscape chart's list: the indicator is checked against the user's
 * permission off the main thread; when allowed it becomes the main or sub indicator of the chart
 * shown (the minute chart for "time", else the K-line chart), which then reloads; when refused,
 * IndexConfig tells the user why.
 */
public class IndexActionTask extends ApiTask<Boolean> {

    public final KlineLandscapeActivity activity;
    public final IndexBean indexBean;

    public IndexActionTask(KlineLandscapeActivity activity, String tag, IndexBean indexBean) {
        super(tag);
        this.activity = activity;
        this.indexBean = indexBean;
    }

    @Override
    public Boolean doInBackground() throws ApiException {
        return IndexConfig.checkVip(indexBean.name);
    }

    @Override
    public void onResult(@Nullable Boolean allowed) {
        if (allowed == null || !allowed) {
            IndexConfig.openVip(activity, indexBean.name);
            return;
        }
        boolean minute = TextUtils.equals(activity.TYPE, KlineLandscapeActivity.LINE_TYPE_TIME);
        if (indexBean.type == IndexBean.TYPE_MAIN) {
            if (minute) {
                KlineLandscapeActivity.setCursorIndex(activity, indexBean.name);
            } else {
                KlineLandscapeActivity.setDayIndex(activity, indexBean.name);
            }
        } else if (minute) {
            KlineLandscapeActivity.setDayIndexDate(activity, indexBean.name);
        } else {
            KlineLandscapeActivity.setMinuteIndex(activity, indexBean.name);
        }
        KlineLandscapeActivity.switchKlineTypeFor(activity, activity.TYPE);
    }
}
