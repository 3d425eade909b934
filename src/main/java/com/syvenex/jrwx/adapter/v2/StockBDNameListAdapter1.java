/*
 * Fills the fixed left column of a ranking row: the name, the code as given by
 * StockUtils.toMarketCode, and the new-stock and margin icons. Both icons are set on every bind
 * because holders are recycled. A hidden icon is GONE, so it takes no space in the row.
 */
package com.syvenex.jrwx.adapter.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.IncreaseTopList;

import java.util.List;

import app.common.StockUtils;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

/**
 * The fixed name column of the hot rankings: name, code and the new-stock and margin marks, in the
 * watchlist's row layout.
 */
public class StockBDNameListAdapter1 extends BaseRecyclerViewAdapter<IncreaseTopList.DataBean> {

    public StockBDNameListAdapter1(@NonNull List<IncreaseTopList.DataBean> dataList) {
        super(dataList);
    }

    @Override
    public void fillData(@NonNull BaseViewHolder holder, int pos, IncreaseTopList.DataBean item, int viewType) {
        TextView nameView = holder.findViewById(R.id.tv_name);
        nameView.setText(item.name);
        // setTextSize(float) takes scaled pixels, so the name is 15 sp.
        nameView.setTextSize(15);
        holder.setText(R.id.tv_code, StockUtils.toMarketCode(item.code));
        ImageView ivNew = holder.findViewById(R.id.ivNew);
        ImageView ivRong = holder.findViewById(R.id.ivRong);
        ivNew.setVisibility(item.isNew ? View.VISIBLE : View.GONE);
        ivRong.setVisibility(item.isFinance ? View.VISIBLE : View.GONE);
        // The parity rule and drawables are the same as in StockBDInfoListAdapter1, so the stripes
        // of a row line up across both lists.
        holder.itemView.setBackgroundResource(pos % 2 == 0 ? R.drawable.bg_item0 : R.drawable.bg_item1);
    }

    @Override
    public int getLayoutID(int viewType) {
        return R.layout.list_item_own_stock_land_name;
    }
}
