/*
 * Side sheet listing the chart indicators of one kind: main-chart or sub-chart. Each list is
 * filtered from IndexConfig for the minute or K-line chart. Tapping an enabled entry runs a
 * background VIP check through PermissionTask. Only a positive result reports the indicator name
 * and list kind to the OnSelectListener and closes the sheet; otherwise a toast shows.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.syvenex.jrwx.model.IndexBean;

import java.util.ArrayList;
import java.util.List;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.common.StockUtils;
import common.IndexConfig;
import app.quota.AppConfig;
import app.util.ApiTask;
import app.util.ToastUtils;
import app.exception.ApiException;

public class IndexDialog extends LandscapeDialog<IndexBean> {

    /**
     * The currently chosen indicator's name. fillData compares each item's name with it to pick
     * the highlight colour.
     */
    public int index;
    public IndexAdapter adapter;

    public IndexDialog(Context context, boolean selectable) {
        super(context, selectable);
    }

    /**
     * show() comes first because title, items and list are created in LandscapeDialog.onCreate,
     * which runs on the first show.
     */
    public void showMainIndex(int index) {
        show();
        title.setText("主图指标");
        items.clear();
        // selectable picks the minute chart's indicators, else the K-line chart's.
        ArrayList<IndexBean> mainIndexList = IndexConfig.getIndexList(selectable ? "time" : "day", false);
        // Keeps only main-chart indicators. showSubIndex keeps only TYPE_FU ones.
        mainIndexList.removeIf(bean -> bean.type != IndexBean.TYPE_MAIN);
        items.addAll(mainIndexList);
        setIndex(index);
        adapter = new IndexAdapter(items, true);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void showSubIndex(int index) {
        show();
        title.setText("附图指标");
        items.clear();
        ArrayList<IndexBean> indexListForTab = IndexConfig.getIndexList(selectable ? "time" : "day", false);
        indexListForTab.removeIf(bean -> bean.type != IndexBean.TYPE_FU);
        items.addAll(indexListForTab);
        setIndex(index);

        adapter = new IndexAdapter(items, false);
        // A new adapter is built per call, with main=false so selections report as sub-chart.
        list.setAdapter(adapter);
    }

    /**
     * Returns true when no token is stored. In that case it toasts, starts LoginActivity and
     * closes the dialog. It returns false when logged in.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(AppConfig.token)) {
            ToastUtils.showText(getContext(), "请登录");
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
            if (isShowing()) dismiss();
            return true;
        }
        return false;
    }

    private void setIndex(int index) {
        this.index = index;
    }

    public class IndexAdapter extends BaseRecyclerViewAdapter<IndexBean> {
        public boolean main;
        public List<Integer> checkedIndexes;

        public IndexAdapter(@NonNull List<IndexBean> datas, boolean main) {
            super(datas);
            this.main = main;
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
        public void fillData(@NonNull BaseViewHolder
                                        viewHolder, final int position, final IndexBean item, int itemType) {
            viewHolder.findViewById(R.id.iv1).setVisibility(View.GONE);
            // Every row gets its own listener, bound to this adapter and item.
            viewHolder.findViewById(R.id.ll).setOnClickListener(new ItemClickListener(this, item));
            TextView tx = (TextView) viewHolder.findViewById(R.id.tv);
            tx.setText(StockUtils.getIndicatorName(item.name));
            // name is compared numerically with the stored index. For example, index 3 turns the
            // row whose name is 3 blue.
            tx.setTextColor(item.name == IndexDialog.this.index ? blueColor : textColor);
            if (item.disAble) {
                // Disabled entries show at half opacity and their clicks are ignored.
                tx.setAlpha(0.5f);
            } else {
                tx.setAlpha(1);
            }
        }

        public class ItemClickListener implements View.OnClickListener {
            private final IndexAdapter indexAdapter;
            private final IndexBean bean;

            public ItemClickListener(IndexAdapter indexAdapter, IndexBean item) {
                this.indexAdapter = indexAdapter;
                bean = item;
            }

            @Override
            public void onClick(View v) {
                if (bean.disAble) {
                    return;
                }

                // The lookup runs through ApiTask; the listener is told and the dialog
                // closed only in onResult.
                new PermissionTask(this).run();
            }

            /**
             * doInBackground runs the VIP lookup through ApiTask. onResult then acts on its
             * answer.
             */
            public class PermissionTask extends ApiTask<Boolean> {
                private final ItemClickListener clickListener;

                public PermissionTask(ItemClickListener clickListener) {
                    this.clickListener = clickListener;
                }

                @Nullable
                @Override
                public Boolean doInBackground() throws ApiException {
                    return IndexConfig.checkVip(bean.name);
                }

                @Override
                public void onResult(@Nullable Boolean r) {
                    // A null result, such as when the lookup yields nothing, is treated like a
                    // refusal.
                    if (r != null && r) {
                        if (listener != null)
                            listener.onSelect(Integer.valueOf(bean.name), indexAdapter.main);
                        if (isShowing()) dismiss();
                    } else {
                        ToastUtils.showText(MyApplication.appContext, "没有权限");
                    }
                }
            }
        }
    }
}
