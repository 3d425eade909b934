/*
 * Dialog offering two price-adjustment options. showSelected fills the list and marks the current
 * choice. A tap replaces the choice, reports its position 0 or 1 to the listener with isMain true,
 * and closes the dialog.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvenex.jrwx.R;

import java.util.ArrayList;
import java.util.List;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

public class RightsDialog extends LandscapeDialog<String> {

    /**
     * Holds at most one label, which is the one drawn in blue.
     */
    public List<String> selected = new ArrayList<>();

    public RightsDialog(Context context) {
        super(context);
    }

    public void showSelected(String index) {
        show();
        items.clear();
        items.add("前复权");
        items.add("不复权");
        title.setText("复权设置");
        list.setAdapter(new RightsAdapter(items));

        // The passed label is marked only if it equals one of the two options; otherwise nothing
        // is highlighted.
        selected.clear();
        for (String item : items) {
            if (item.equals(index)) {
                selected.add(index);
                break;
            }
        }

    }

    /**
     * Maps the first label to 0 and the second to 1. Any other string also yields 0.
     */
    public int getIndex(String index) {
        int searchIdx = 0;

        if (index.equals("前复权")) searchIdx = 0;
        else if (index.equals("不复权")) searchIdx = 1;

        return searchIdx;
    }

    public class RightsAdapter extends BaseRecyclerViewAdapter<String> {

        public RightsAdapter(@NonNull List<String> datas) {
            super(datas);
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_common_index;
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder viewHolder, final int position, final String item, int itemType) {
            // Both row icons are hidden; rows show text only.
            viewHolder.findViewById(R.id.iv0).setVisibility(View.GONE);
            viewHolder.findViewById(R.id.iv1).setVisibility(View.GONE);
            TextView tx = (TextView) viewHolder.findViewById(R.id.tv);
            tx.setText(item);
            tx.setTextColor(selected.contains(item) ? blueColor : textColor);

            viewHolder.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Replaces the choice before notifying, so the redraw highlights only the
                    // tapped row.
                    selected.clear();
                    selected.add(item);
                    if (listener != null) listener.onSelect(getIndex(item), true);
                    notifyDataSetChanged();
                    if (RightsDialog.this.isShowing()) RightsDialog.this.dismiss();
                }
            });
        }
    }

}
