/*
 * Shows stock search results in a list: `getView` inflates `pop_search_item` once per recycled row
 * and keeps its name and code text views in a holder stored as the view tag. It then fills them
 * from the matching `SearchStockObj`, with the code passed through `StockUtils.toMarketCode`. The
 * inner `GroupListAdapter` lists group titles and borrows the outer adapter's activity to inflate
 * its rows, so it can only exist alongside a `SearchStockAdapter`.
 */
package app.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.GroupListObject;
import com.syvenex.jrwx.model.SearchStockObj;

import app.common.StockUtils;

import java.util.List;

public class SearchStockAdapter extends BaseAdapter {

    public List<SearchStockObj> searchList;
    public boolean singleSelect = false;
    public Activity activity;
    public boolean flag;

    public SearchStockAdapter(Activity activity, List<SearchStockObj> list, boolean flag) {
        this.activity = activity;
        searchList = list;
        this.flag = flag;

    }

    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the `SearchStockObj`, so callers that need the entry
        // must index `searchList` themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        SearchItemHolder itemHolder;
        // A fresh row gets a new holder saved as its tag; a recycled row gets its holder back from
        // the tag, which is why every inflated row must have `setTag` called before it is
        // returned.
        if (convertView == null) {
            itemHolder = new SearchItemHolder();
            convertView = View.inflate(activity, R.layout.pop_search_item, null);
            itemHolder.nameView = convertView.findViewById(R.id.et_name);
            itemHolder.codeView = convertView.findViewById(R.id.et_code);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (SearchItemHolder) convertView.getTag();
        }

        // Text is only set when the list has entries; otherwise a recycled row keeps the text it
        // was last given.
        if (searchList != null && searchList.size() > 0) {
            SearchStockObj dataEntity = searchList.get(position);
            String name = dataEntity.getName();
            itemHolder.nameView.setText(name);

            String code = dataEntity.getCode();
            itemHolder.codeView.setText(StockUtils.toMarketCode(code));
        }

        return convertView;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    private void bindStock(SearchStockObj stock) {
    }

    /**
     * Static accessor that lets the inner `GroupListAdapter` reach the enclosing adapter's
     * activity for inflation.
     */
    public static Activity getActivity(SearchStockAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Row view cache; in the shown code `getView` fills only `nameView` and `codeView`.
     */
    public static class SearchItemHolder {

        public TextView nameView;
        public TextView codeView;

        public TextView tagView;

        public TextView titleView;
        public TextView extraView;

        public TextView priceView;

        public LinearLayout container;

        public ImageView iconView;
    }

    public class GroupItemHolder {

        public TextView titleView;

    }

    /**
     * Non-static inner class, so it must be created through an existing `SearchStockAdapter`
     * instance, whose activity it uses in `getView`.
     */
    public class GroupListAdapter extends BaseAdapter {

        public List<GroupListObject.MyDataEntity> groupList;

        public GroupListAdapter(List<GroupListObject.MyDataEntity> groupList) {
            this.groupList = groupList;

        }

        @Override
        public int getCount() {
            return groupList.size();
        }

        @Override
        public Object getItem(int position) {
            // `getItem` gives null and `getItemId` gives 0 for every row, so callers must read
            // `groupList` directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GroupItemHolder holder;

            if (convertView == null) {

                holder = new GroupItemHolder();
                // Inflating against `parent` without attaching lets the item XML's layout
                // parameters take effect while the list view still adds the row itself.
                convertView = LayoutInflater.from(SearchStockAdapter.getActivity(SearchStockAdapter.this)).inflate(R.layout.dialog_custom_item, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (GroupItemHolder) convertView.getTag();
            }

            holder.titleView.setText(groupList.get(position).getTitle());

            return convertView;
        }
    }
}
