package app.function;

import android.view.View;

import com.syvenex.jrwx.view.QuotaView;
import com.syvenex.jrwx.view.StockLineView;

/**
 * A page of the K-line pager (KLineActivity): one security, with its quote panel and its chart.
 */
public abstract class KLineFragment extends BaseLazyFragment {

    public abstract String getCode();

    public abstract String getName();

    /**
     * The price shown now, which a note records.
     */
    public abstract String getCurrentPrice();

    public abstract StockLineView getLineView();

    /**
     * Shows another security (an index chosen in the pager's sheet, or a search result) in the
     * page's compare chart.
     */
    public abstract void setSearchResult(String code, String name);

    public abstract void setOnFuTouchMoveListener(QuotaView.OnFuTouchMoveListener onMove);

    /**
     * The tag of the page's requests.
     */
    public String getNetTag() {
        return getLazyKey();
    }

    /**
     * Brings the page up to date when the pager comes back.
     */
    public void refresh() {
    }

    /**
     * Loads the page again after a failed load.
     */
    public void reload() {
        refresh();
    }

    /**
     * The view of the id in the page, or null once the page has no view.
     */
    public <T extends View> T findById(int id) {
        View view = getView();
        return view == null ? null : view.<T>findViewById(id);
    }
}
