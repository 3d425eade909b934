/*
 * Draws the header row of the stock list: each title is a numeric field code shown through
 * `StockUtils.getFieldName`, with a sort icon beside it. `setSort` records the sorted column and
 * direction and redraws every header. The header whose code equals `selectedColumn` is tinted and
 * shows the down or up icon. Column 18 gets no sort icon.
 */
package app.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;

import androidx.annotation.NonNull;

import app.common.StockUtils;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.util.Logger;

import java.util.List;

public class StockTitleAdapter extends BaseRecyclerViewAdapter<String> {

    /**
     * Stays -1 until `setSort` is called, so no header is highlighted unless a title parses to -1.
     */
    public int selectedColumn = -1;
    /**
     * 0 shows the neutral icon and gray text, 1 shows the down icon and 2 the up icon, both with
     * red text.
     */
    public int sortOrder = 0;

    public StockTitleAdapter(@NonNull List<String> titleList) {
        super(titleList);
    }

    public void setSort(int column, int order) {
        sortOrder = order;
        selectedColumn = column;
        notifyDataSetChanged();
    }

    @Override
    public void fillData(@NonNull BaseViewHolder holder, int pos, String title, int viewType) {
        // The last header gets a 10px right padding, matching the 10px right margin
        // `StockColumnAdapter` gives the last data cell.
        if (pos == getDataList().size() - 1) {
            holder.itemView.setPadding(0, 0, 10, 0);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
        TextView textView = holder.findViewById(R.id.tv_stock_title);
        textView.setText(StockUtils.getFieldName(title));

        ImageView iv_order = holder.findViewById(R.id.iv_stock_order);
        // Titles must be integer strings; `Integer.parseInt` throws `NumberFormatException` for
        // anything else.
        int titleColumn = Integer.parseInt(title);
        iv_order.setVisibility(View.VISIBLE);
        // Column 18 is the trend chart column, which offers no sort icon.
        if (titleColumn == 18) {
            iv_order.setVisibility(View.GONE);
            Logger.error(title + "表头" + StockUtils.getFieldName(title));
        } else {
            iv_order.setVisibility(View.VISIBLE);
        }
        // The icon and text color are reset on every bind before the selected column is styled,
        // because a recycled holder may still show the last header's state.
        iv_order.setImageResource(R.mipmap.stock_sort);
        textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.lt_text_gray));
        if (selectedColumn == titleColumn) {
            switch (sortOrder) {
                case 0:
                    iv_order.setImageResource(R.mipmap.stock_sort);
                    textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.lt_text_gray));
                    break;
                case 1:
                    textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.red_btn_bg));
                    iv_order.setImageResource(R.mipmap.stock_sort_down);
                    break;
                case 2:
                    textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.red_btn_bg));
                    iv_order.setImageResource(R.mipmap.stock_sort_up);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getLayoutID(int viewType) {
        return R.layout.item_stock_title;
    }


}
