/*
 * Shows index quotes in a RecyclerView that scrolls almost without end, because the item count is
 * Integer.MAX_VALUE and each position wraps onto the data list by modulo. Each bind colours the
 * price and change texts through StockUtils by the sign of the change. It also picks a red, green
 * or gray badge background to match and fills the badge with the first character of the name.
 * Price and change values are divided by 1000 before formatting.
 */
package app.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.IndexList;

import androidx.annotation.NonNull;

import app.common.NumberFormatUtils;
import app.common.StockUtils;

import java.util.List;

public class IndexListAdapter extends RecyclerView.Adapter<IndexListAdapter.IndexViewHolder> {
    /**
     * May be empty; binding then only hides the arrow and leaves the other views untouched.
     */
    public List<IndexList.DataBean> items;

    public IndexListAdapter(List<IndexList.DataBean> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rv_index, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IndexViewHolder holder, int position) {
        // Guards the modulo below, which would divide by zero on an empty list.
        if (items.size() == 0) {
            IndexViewHolder.getArrow(holder).setVisibility(View.INVISIBLE);
        } else {
            IndexViewHolder.getArrow(holder).setVisibility(View.VISIBLE);
            // Example: with 3 items, positions 0, 3 and 6 all show item 0, and position 4 shows
            // item 1.
            IndexList.DataBean dataBean = items.get(position % items.size());
            StockUtils.setColorByValue((float) dataBean.inc, holder.priceView, holder.incView, holder.increaseView);
            if (dataBean.inc > 0 ){
                holder.iconView.setBackgroundResource(R.drawable.bg_red_radius);
                holder.iconView.setTextColor(holder.itemView.getResources().getColor(R.color.white));
            }else if(dataBean.inc < 0){
                holder.iconView.setBackgroundResource(R.drawable.bg_green_radius);
                holder.iconView.setTextColor(holder.itemView.getResources().getColor(R.color.white));
            }else {
                holder.iconView.setBackgroundResource(R.drawable.bg_gray_radius);
                holder.iconView.setTextColor(holder.itemView.getResources().getColor(R.color.lt_text_gray));
            }
            // close is stored scaled by 1000; e.g. a close of 3256780 is formatted from 3256.78.
            holder.priceView.setText(NumberFormatUtils.formatDecimal(dataBean.close / 1000.0));
            String icon = "";
            if (!TextUtils.isEmpty(dataBean.name)) {
                // Badge text is only the first character of the name.
                icon = dataBean.name.substring(0, 1);
                // A leading 上 is shown as 沪 instead.
                if(TextUtils.equals(icon, "上")){
                    icon = "沪";
                }
                holder.iconView.setText(icon);
            } else {
                holder.iconView.setText("");
            }
            // incrate is formatted as stored and gets a percent sign, unlike close and inc, which
            // are divided by 1000.
            holder.increaseView.setText(NumberFormatUtils.formatDecimal(dataBean.incrate) + "%");
            holder.incView.setText(NumberFormatUtils.formatDecimal(dataBean.inc / 1000.0));
        }
    }

    @Override
    public int getItemCount() {
        // The count never ends the list in practice; onBindViewHolder maps each position back onto
        // the data.
        return Integer.MAX_VALUE;
    }

    /**
     * Looks up the five child views once per inflated row, so later binds do not search the layout
     * again.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {
        public TextView priceView;
        public TextView increaseView;
        public ImageView arrowView;
        public TextView iconView;
        public TextView incView;

        public IndexViewHolder(View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.tvPrice);
            increaseView = itemView.findViewById(R.id.tvIncrease);
            arrowView = itemView.findViewById(R.id.ivArrow);
            iconView = itemView.findViewById(R.id.tvIcon);
            incView = itemView.findViewById(R.id.tvInc);
        }

        public static ImageView getArrow(IndexViewHolder holder) {
            return holder.arrowView;
        }
    }
}
