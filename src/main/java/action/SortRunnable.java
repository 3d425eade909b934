package action;

import com.syvenex.jrwx.activity.market.HotIndustryActivity;

import app.util.AppUtils;
import app.util.Logger;

/**
 * The sort toggle of the board rankings. It loads the list again on the main thread after the
 * click that ran it has returned, so the load reads the direction that the click flipped. A screen
 * that is closing loads nothing.
 */
public class SortRunnable implements Runnable {

    public HotIndustryActivity activity;
    /**
     * The screen's task key.
     */
    public String key;

    public SortRunnable(HotIndustryActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void run() {
        AppUtils.postToMain(() -> {
            if (!activity.isActivityAlive()) {
                return;
            }
            Logger.debug("sort again = " + key);
            activity.loadData();
        });
    }
}
