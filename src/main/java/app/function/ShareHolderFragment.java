/*
 * Shows a stock's shareholder data for the "code" passed in the fragment arguments, split into
 * three sections: a structure summary, the top-ten holders and the institutional holders. initView
 * binds all views. initEvent builds the two non-scrolling lists with adapters over bigTenList and
 * institutionalList. initData first shows both lists as empty, then starts three independent
 * requests, one per section. Each list request refills its backing list and switches between the
 * list and its empty view, so either list can arrive and show on its own without waiting for the
 * others. Rows in both lists share one layout, and the colour of the change label is chosen from
 * the label's text.
 */
package app.function;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.StockApi;
import app.exception.ApiException;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.util.ApiTask;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.BriefStockholderBigTenList;
import com.syvenex.jrwx.model.BriefStockholderInstitutionalList;
import com.syvenex.jrwx.model.BriefStockholderStructureObject;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ShareHolderFragment extends BaseLazyFragment {
    public TextView nameView; // 名称
    public TextView updatedView; // 更新日期
    /**
     * The four summary fields receive the structure response's total, A, sh with shc, and per, in
     * that order.
     */
    public TextView totalView;
    public TextView valueView;
    public TextView shareView;
    public TextView ratioView;

    public RecyclerView bigTenRecyclerView;
    public RecyclerView institutionalRecyclerView;

    public BigTenAdapter bigTenAdapter;
    public InstitutionalAdapter institutionalAdapter;

    /**
     * These lists are passed to the adapters in initEvent and are only cleared and refilled
     * afterwards, never replaced, so the adapters keep seeing the current data.
     */
    public List<BriefStockholderBigTenList.DataBean> bigTenList = new ArrayList<>();
    public List<BriefStockholderInstitutionalList.DataBean> institutionalList = new ArrayList<>();

    public View bigTenEmptyView;
    public View institutionalEmptyView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_holder;
    }

    @Override
    public void initView(@NonNull View view, Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        nameView = view.findViewById(R.id.tv_name);
        updatedView = view.findViewById(R.id.tv_time);
        totalView = view.findViewById(R.id.tv0);
        valueView = view.findViewById(R.id.tv1);
        shareView = view.findViewById(R.id.tv2);
        ratioView = view.findViewById(R.id.tv3);

        bigTenRecyclerView = view.findViewById(R.id.rv0);
        institutionalRecyclerView = view.findViewById(R.id.rv1);

        bigTenEmptyView = view.findViewById(R.id.include0);
        institutionalEmptyView = view.findViewById(R.id.include1);
    }

    @Override
    public void initData() {
        // The fragment must be created with an arguments bundle; without one, getArguments() is
        // null and this line throws.
        final String code = getArguments().getString("code");

        // Both sections start in the empty state, so nothing stale or blank is shown until a
        // request returns rows.
        bigTenEmptyView.setVisibility(View.VISIBLE);
        bigTenRecyclerView.setVisibility(View.GONE);

        institutionalEmptyView.setVisibility(View.VISIBLE);
        institutionalRecyclerView.setVisibility(View.GONE);

        // 股东结构
        new ApiTask<BriefStockholderStructureObject>() {
            @Override
            public BriefStockholderStructureObject doInBackground() throws ApiException {
                return StockApi.fetchStructureInfo(code);
            }
            @Override
            public void onResult(BriefStockholderStructureObject object) {
                // When the structure request yields null, the summary fields keep whatever text
                // they had.
                if (object != null) {
                    nameView.setText(object.name);
                    updatedView.setText(object.updated);
                    totalView.setText(object.total);
                    valueView.setText(object.A);
                    // For example, sh "100" and shc "+5" display as "100 (+5)".
                    shareView.setText(object.sh + " (" + object.shc + ")");
                    // Appending an empty string turns per into a String, so setText always treats
                    // it as text; a bare int would be read as a resource id.
                    ratioView.setText(object.per + "");
                }
            }
        }.run();

        // 前十大股东
        new ApiTask<List<BriefStockholderBigTenList.DataBean>>() {
            @Override
            public List<BriefStockholderBigTenList.DataBean> doInBackground() throws ApiException {
                BriefStockholderBigTenList object = StockApi.fetchBigTenList(code);
                // A null response maps to a null list, which onResult shows as the empty state.
                return object != null ? object.data : null;
            }
            @Override
            public void onResult(List<BriefStockholderBigTenList.DataBean> object) {
                // A null list and an empty list both end in the empty view. With null the previous
                // rows stay in bigTenList but are hidden; with an empty list they are cleared.
                if (object != null) {
                    bigTenList.clear();
                    bigTenList.addAll(object);
                    if (bigTenList.size() <= 0) {
                        bigTenEmptyView.setVisibility(View.VISIBLE);
                        bigTenRecyclerView.setVisibility(View.GONE);
                    } else {
                        bigTenEmptyView.setVisibility(View.GONE);
                        bigTenRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // bigTenAdapter is only assigned in initEvent, so initEvent must have run
                    // before this result arrives.
                    bigTenAdapter.notifyDataSetChanged();
                } else {
                    bigTenEmptyView.setVisibility(View.VISIBLE);
                    bigTenRecyclerView.setVisibility(View.GONE);
                }
            }
        }.run();

        // 机构股东
        new ApiTask<List<BriefStockholderInstitutionalList.DataBean>>() {
            @Override
            public List<BriefStockholderInstitutionalList.DataBean> doInBackground() throws ApiException {
                BriefStockholderInstitutionalList object = StockApi.fetchInstitutionalList(code);
                return object != null ? object.data : null;
            }
            @Override
            public void onResult(List<BriefStockholderInstitutionalList.DataBean> object) {
                // Follows the same rules as the top-ten result: only a non-empty list makes the
                // list visible, and null leaves the old rows in place behind the empty view.
                if (object != null) {
                    institutionalList.clear();
                    institutionalList.addAll(object);
                    if (institutionalList.size() <= 0) {
                        institutionalEmptyView.setVisibility(View.VISIBLE);
                        institutionalRecyclerView.setVisibility(View.GONE);
                    } else {
                        institutionalEmptyView.setVisibility(View.GONE);
                        institutionalRecyclerView.setVisibility(View.VISIBLE);
                    }
                    institutionalAdapter.notifyDataSetChanged();
                } else {
                    institutionalEmptyView.setVisibility(View.VISIBLE);
                    institutionalRecyclerView.setVisibility(View.GONE);
                }
            }
        }.run();

    }

    @Override
    public void initEvent() {
        // Vertical scrolling is turned off for this list, and for the institutional list below.
        bigTenRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter wraps bigTenList itself, so every later clear and addAll in initData acts on
        // its data.
        bigTenAdapter = new BigTenAdapter(bigTenList);
        bigTenRecyclerView.setAdapter(bigTenAdapter);

        institutionalRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        institutionalAdapter = new InstitutionalAdapter(institutionalList);
        institutionalRecyclerView.setAdapter(institutionalAdapter);
    }

    /**
     * Each row puts the holder's name in tv0, its per value in tv1 and its change label in tv2.
     */
    public class BigTenAdapter extends BaseRecyclerViewAdapter<BriefStockholderBigTenList.DataBean> {
        public BigTenAdapter(List<BriefStockholderBigTenList.DataBean> dataList) {
            super(dataList);
        }
        @Override
        public int getLayoutID(int type) {
            return R.layout.share_holder_rv_item;
        }
        @Override
        public int getItemType(int position) {
            return 0;
        }
        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, BriefStockholderBigTenList.DataBean bean, int count) {
            holder.setText(R.id.tv0, bean.name);
            holder.setText(R.id.tv1, bean.per);

            TextView holders = (TextView) holder.findViewById(R.id.tv2);
            // Only the three listed labels get a colour; any other value leaves tv2 with whatever
            // colour it already has. The text itself is set afterwards in every case.
            switch (bean.change) {
                case "减持":
                    holders.setTextColor(Color.parseColor("#00b22d"));
                    break;
                case "增持":
                    holders.setTextColor(Color.parseColor("#d90000"));
                    break;
                case "新进":
                    holders.setTextColor(Color.parseColor("#006dd9"));
                    break;
                default:
                    break;
            }
            holder.setText(R.id.tv2, bean.change);
        }
    }

    /**
     * Uses the same row layout and colouring rules as BigTenAdapter, applied to institutional
     * holders.
     */
    public class InstitutionalAdapter extends BaseRecyclerViewAdapter<BriefStockholderInstitutionalList.DataBean> {
        public InstitutionalAdapter(List<BriefStockholderInstitutionalList.DataBean> dataList) {
            super(dataList);
        }
        @Override
        public int getLayoutID(int type) {
            return R.layout.share_holder_rv_item;
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, BriefStockholderInstitutionalList.DataBean bean, int count) {
            holder.setText(R.id.tv0, bean.name);
            holder.setText(R.id.tv1, bean.per);

            TextView holders = (TextView) holder.findViewById(R.id.tv2);
            // The labels are matched exactly, so any variant spelling falls through to default and
            // keeps the existing colour.
            switch (bean.change) {
                case "减持":
                    holders.setTextColor(Color.parseColor("#00b22d"));
                    break;
                case "增持":
                    holders.setTextColor(Color.parseColor("#d90000"));
                    break;
                case "新进":
                    holders.setTextColor(Color.parseColor("#006dd9"));
                    break;
                default:
                    break;
            }
            holder.setText(R.id.tv2, bean.change);
        }
    }
}
