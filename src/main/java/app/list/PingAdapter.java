/*
 * Shows a list of PingEntity lines through BaseRecyclerViewAdapter, using one row layout and
 * filling in a name and a description for each entry.
 */
package app.list;

import com.gensee.entity.PingEntity;
import com.syvenex.jrwx.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PingAdapter extends BaseRecyclerViewAdapter<PingEntity> {
    public PingAdapter(@NotNull List<PingEntity> list) {
        super(list);
    }

    @Override
    public int getLayoutID(int viewType) {
        return R.layout.dialog_line_list_item;
    }

    @Override
    public void fillData(@NotNull BaseViewHolder baseViewHolder, int i, PingEntity pingEntity, int i2) {
        // Concatenating with an empty string turns the name into a String, so a null name appears
        // as the text null.
        baseViewHolder
                .setText(R.id.tv_line_name, "" + pingEntity.getName())
                .setText(R.id.tv_line_desp, pingEntity.getDescription());
    }
}
