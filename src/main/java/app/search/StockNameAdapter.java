/*
 * Fills the name column of a stock list in a `ListView`: each row shows the stock's name through
 * `StockUtils.toLowerCaseSafe` and its code through `StockUtils.toMarketCode`.
 * `StockUtils.setVisibleForMember` decides whether the note tag appears. Views are cached in a
 * holder kept as the row's tag, and rows alternate between two backgrounds.
 */
package app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.StockInfo;
import com.syvenex.jrwx.view.AutoSizeTextView;

import app.common.StockUtils;

import java.util.List;

public class StockNameAdapter extends BaseAdapter {

    public List<StockInfo> stocks;
    public Context context;

    public StockNameAdapter(Context context, List<StockInfo> list) {

        this.stocks = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return stocks.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the search adapter, this returns the `StockInfo` itself.
        return stocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NameItemHolder holder = null;
        View view = convertView;

        if (view == null) {
            // Inflated with a null root, so the XML root's layout parameters are not applied; the
            // holder is created and tagged only for new rows.
            view = LayoutInflater.from(context).inflate(R.layout.list_item_own_stock_land_name, null);
            holder = new NameItemHolder();
            holder.layout = (LinearLayout) view.findViewById(R.id.ll_own_stock_name);
            holder.nameView = (AutoSizeTextView) view.findViewById(R.id.tv_name);
            holder.codeView = (AutoSizeTextView) view.findViewById(R.id.tv_code);
            holder.noteTag = (ImageView) view.findViewById(R.id.iv_note_tag);

            view.setTag(holder);
        } else {
            holder = (NameItemHolder) view.getTag();
        }

        // set title and code
        holder.nameView.setText(StockUtils.toLowerCaseSafe(stocks.get(position).name));
        holder.codeView.setText(StockUtils.toMarketCode(stocks.get(position).code));

        StockUtils.setVisibleForMember(holder.noteTag,stocks.get(position).code);

        // Both stripe branches set a background on every bind, so a recycled row never keeps the
        // stripe of its previous position.
        if (position % 2 == 0) {
            holder.layout.setBackgroundResource(R.drawable.bg_item0);
        } else {
            holder.layout.setBackgroundResource(R.drawable.bg_item1);
        }

        return view;
    }


    /**
     * Holds the views found once per inflated row, so later binds skip `findViewById`.
     */
    public static class NameItemHolder {

        public AutoSizeTextView nameView;
        public AutoSizeTextView codeView;

        public ImageView noteTag;

        public LinearLayout layout;
    }
}
