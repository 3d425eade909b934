/*
 * Binds the fixed name column of a stock row in a RecyclerView: name, market-prefixed code, a note
 * tag, new and finance icons, and a striped background.
 */
package app.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.IncreaseTopList;

import org.jetbrains.annotations.NotNull;

import app.common.ScreenUtils;
import app.common.StockUtils;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import java.util.List;

public class AldaZaLandNameAdapter extends BaseRecyclerViewAdapter<IncreaseTopList.DataBean> {

    public AldaZaLandNameAdapter(@NotNull List<IncreaseTopList.DataBean> itemList) {
        super(itemList);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, int position, IncreaseTopList.DataBean itemBean, int viewId) {
        TextView nameText = holder.findViewById(R.id.tv_name);
        nameText.setText(StockUtils.toLowerCaseSafe( itemBean.name));
        // The size is reset to 15 before each fit, so a recycled view does not start from a size
        // shrunk for an earlier, longer name.
        nameText.setTextSize(15.0F);
        StockUtils.setAdaptiveTextSize(nameText, ScreenUtils.dipToPx(holder.itemView.getContext(),80.0F));
        TextView codeText = holder.findViewById(R.id.tv_code);
        ImageView noteTag = holder.findViewById(R.id.iv_note_tag);
        codeText.setText(StockUtils.toMarketCode(itemBean.code));
        StockUtils.setVisibleForMember(noteTag,itemBean.code);
        ImageView iv_new = holder.findViewById(R.id.ivNew);
        ImageView  iv_rong= holder.findViewById(R.id.ivRong);
        // Both icons are set in each branch because a recycled row may still show an icon from its
        // previous item.
        if(itemBean.isNew){
            iv_new.setVisibility(View.VISIBLE);
        }else {
            iv_new.setVisibility(View.GONE);
        }
        if(itemBean.isFinance){
            iv_rong.setVisibility(View.VISIBLE);
        }else {
            iv_rong.setVisibility(View.GONE);
        }
        // Position parity picks the same drawables as the data adapter, so both halves of a row
        // match.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.drawable.bg_item0);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_item1);
        }
    }

    @Override
    public int getLayoutID(int viewId) {
        return R.layout.list_item_own_stock_land_name;
    }
}
