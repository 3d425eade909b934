package tasks;

import com.syvenex.jrwx.activity.market.KlineLandscapeActivity;
import com.syvenex.jrwx.model.GroupInfo;

import app.cache.StockCache;

/**
 * The confirm of the landscape chart's group picker: the shown stock goes into every ticked group
 * that lacks it and, when untickedRemoved is set, out of every unticked group that holds it. Each
 * change is made remotely when signed in, then in the cache, and the watchlist button follows.
 */
public class AddToGroupTask {

    public final KlineLandscapeActivity activity;
    public final boolean untickedRemoved;

    public AddToGroupTask(KlineLandscapeActivity activity, boolean untickedRemoved) {
        this.activity = activity;
        this.untickedRemoved = untickedRemoved;
    }

    public void run() {
        Runnable done = () -> KlineLandscapeActivity.refreshWatchlist(activity, !StockCache.isInGroup(activity.code, 0L));
        for (GroupInfo group : activity.checkGroups) {
            if (group.checked && !group.localHas) {
                StockCache.addStock(activity, activity.code, activity.name, group.id, done);
            } else if (untickedRemoved && !group.checked && group.localHas) {
                StockCache.removeStockFromGroupRemote(activity, activity.code, group.id, done);
            }
        }
    }
}
