/*
 * Binds the name column of the stock list for a `RecyclerView`, using the same row layout as the
 * `ListView` name adapter. Each row shows the name and market code, the note tag decided by
 * `StockUtils`, badges driven by the `isNew` and `isFinance` flags, and an alternating background
 * by position.
 */
package app.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.StockInfo;

import androidx.annotation.NonNull;

import app.common.StockUtils;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import java.util.List;

public class StockNameRecyclerAdapter extends BaseRecyclerViewAdapter<StockInfo> {

    public StockNameRecyclerAdapter( @NonNull List<StockInfo> dataList) {
        super(dataList);
    }

    @Override
    public void fillData(@NonNull BaseViewHolder holder, int pos, StockInfo item, int viewType) {

        TextView textView = holder.findViewById(R.id.tv_name);
        textView.setText(StockUtils.toLowerCaseSafe(item.name));
        // The single-argument `setTextSize` uses sp, so names render at 15sp whatever the XML
        // sets.
        textView.setTextSize(15);
        TextView codeTextView = holder.findViewById(R.id.tv_code);
        ImageView noteTag = holder.findViewById(R.id.iv_note_tag);
        codeTextView.setText(StockUtils.toMarketCode(item.code));
        StockUtils.setVisibleForMember( noteTag, item.code);
        ImageView ivNew = holder.findViewById(R.id.ivNew);
        ImageView ivRong = holder.findViewById(R.id.ivRong);

        // Each badge is shown or hidden on every bind because holders are reused across stocks.
        if (item.isNew) {
            ivNew.setVisibility(View.VISIBLE);
        } else {
            ivNew.setVisibility(View.GONE);
        }

        if (item.isFinance) {
            ivRong.setVisibility(View.VISIBLE);
        } else {
            ivRong.setVisibility(View.GONE);
        }

        // The stripe follows the bound position, so even rows get `bg_item0` and odd rows
        // `bg_item1`.
        if (pos % 2 == 0) {
            holder.itemView.setBackgroundResource(R.drawable.bg_item0);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_item1);

        }

    }

    @Override
    public int getLayoutID(int viewType) {
        return R.layout.list_item_own_stock_land_name;
    }


}
