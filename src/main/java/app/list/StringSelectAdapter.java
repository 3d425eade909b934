/*
 * Single-choice list of strings: each row shows its text, and the check image shows only on the
 * row whose position equals selectedIndex.
 */
package app.list;

import android.view.View;
import android.widget.ImageView;

import com.syvenex.jrwx.R;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 单选的版本
 */
public class StringSelectAdapter extends BaseRecyclerViewAdapter<String> {
    //已选的条目
    public int selectedIndex = -1;


    public StringSelectAdapter(@NonNull List<String> data) {
        super(data);
    }

    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
        // Rebinds every row so the previously checked row loses its check.
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void fillData(@NonNull BaseViewHolder holder, int position, String item, int viewType) {
        holder.setText(R.id.tv_title, item);
        ImageView img = holder.findViewById(R.id.iv_check);
        // The default -1 matches no position, so nothing is checked until a selection is set.
        if (position == selectedIndex) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutID(int viewType) {
        return R.layout.list_item_list_string_select;
    }

}
