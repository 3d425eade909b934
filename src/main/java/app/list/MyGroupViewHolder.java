/*
 * Holds the four child views of an item_my_group row, found once when the holder is created, so
 * MyGroupAdapter can show, hide and wire them on every bind.
 */
package app.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;

public class MyGroupViewHolder extends RecyclerView.ViewHolder {
    public View deleteView;
    public View editView;
    public TextView nameView;
    public View moveView;

    public MyGroupViewHolder(View itemView) {
        super(itemView);
        this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
        this.editView = itemView.findViewById(R.id.iv_edit);
        this.deleteView = itemView.findViewById(R.id.iv_del);
        this.moveView = itemView.findViewById(R.id.iv_move);
    }
}
