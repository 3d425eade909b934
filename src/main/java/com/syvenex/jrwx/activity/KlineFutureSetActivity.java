/*
 * Edits the two future-period lists held in AppConfig. The rv0 grid shows commonFuturePeriods and
 * the rv1 grid shows otherFuturePeriods; tapping an item moves it to the end of the other list. A
 * restore button refills both lists with fixed defaults. The back key and the top-left icon both
 * call save, which writes each list to the "sp_setting" store as a comma-terminated string and
 * finishes; parsePeriods turns such a string back into a list.
 */
package com.syvenex.jrwx.activity;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.activity.base.BaseActivity;

import com.syvenex.jrwx.R;

import app.quota.AppConfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.listener.OnItemClickListener;

import app.common.StockUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

/**
 * 周期设置
 */

public class KlineFutureSetActivity extends BaseActivity {
    public TextView tv_topTitle;
    public RecyclerView rv0, rv1;
    public PeriodRemoveAdapter mPeriodRemoveAdapter;
    public PeriodAddAdapter mPeriodAddAdapter;
    public TextView tv_topRight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_period;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.iv_topLeft).setOnClickListener((v) -> {
            save();
        });
        tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
        rv0 = (RecyclerView) findViewById(R.id.rv0);
        rv1 = (RecyclerView) findViewById(R.id.rv1);
        tv_topRight = (TextView) findViewById(R.id.tv_topRight);
        // The click handlers below edit the AppConfig future lists directly and then only notify
        // these adapters. The global lists therefore change before save is called.
        mPeriodRemoveAdapter = new PeriodRemoveAdapter(AppConfig.commonFuturePeriods);
        mPeriodAddAdapter = new PeriodAddAdapter(AppConfig.otherFuturePeriods);
        // Future keys in "sp_setting" carry a _future suffix, so they sit beside the stock
        // screen's keys in the same store.
        preferences = new SharedPreferencesHelper(this, "sp_setting");
        // Created once per screen. save clears and refills them on each call before it finishes.
        commonItem = new StringBuilder();
        otherItem = new StringBuilder();
    }

    @Override
    public void initData() {
        tv_topTitle.setText("K线设置");
        tv_topRight.setVisibility(View.VISIBLE);
        tv_topRight.setTextColor(Color.parseColor("#DDDEE0"));
        tv_topRight.setText("恢复默认");
        rv0.setLayoutManager(new GridLayoutManager(this, 2));
        rv0.setAdapter(mPeriodRemoveAdapter);
        rv1.setLayoutManager(new GridLayoutManager(this, 2));
        rv1.setAdapter(mPeriodAddAdapter);
    }

    @Override
    public void initListener() {

        // Restore defaults clears and refills both lists in place rather than replacing them,
        // because the adapters hold these same list objects. The result is written only when save
        // runs.
        tv_topRight.setOnClickListener((v) -> {
            AppConfig.commonFuturePeriods.clear();
            AppConfig.commonFuturePeriods.add("time");
            AppConfig.commonFuturePeriods.add("day");
            AppConfig.commonFuturePeriods.add("week");
            AppConfig.commonFuturePeriods.add("month");
            mPeriodRemoveAdapter.notifyDataSetChanged();

            AppConfig.otherFuturePeriods.clear();
            AppConfig.otherFuturePeriods.add("m3");
            AppConfig.otherFuturePeriods.add("m5");
            AppConfig.otherFuturePeriods.add("m15");
            AppConfig.otherFuturePeriods.add("m30");
            AppConfig.otherFuturePeriods.add("m60");
            mPeriodAddAdapter.notifyDataSetChanged();
        });

        // A tap on the rv0 grid reads the item and appends it to the other list before remove
        // shifts the indices. Example: common [time, day, week, month], tap position 1: other
        // gains day at its end and common becomes [time, week, month].
        mPeriodRemoveAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                //加到另一个里
                AppConfig.otherFuturePeriods.add(AppConfig.commonFuturePeriods.get(position));
                //把自己删除
                AppConfig.commonFuturePeriods.remove(position);
                // Both lists changed, so both adapters are refreshed.
                mPeriodRemoveAdapter.notifyDataSetChanged();
                mPeriodAddAdapter.notifyDataSetChanged();
            }
        });
        // Mirror of the handler above: a tap on the rv1 grid appends that period to the end of the
        // common list and removes it from the other list.
        mPeriodAddAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                //加到另一个里
                AppConfig.commonFuturePeriods.add(AppConfig.otherFuturePeriods.get(position));
                //把自己删除
                AppConfig.otherFuturePeriods.remove(position);
                mPeriodRemoveAdapter.notifyDataSetChanged();
                mPeriodAddAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves and finishes; returning true keeps the default back handling from also
        // running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            save();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public SharedPreferencesHelper preferences;
    public StringBuilder commonItem;
    public StringBuilder otherItem;

    /**
     * Serializes each list as period plus comma, so [time, day] becomes "time,day," and an empty
     * list becomes an empty string. A fixed false is written under
     * "isfirst_init_index_data_future" along with them.
     */
    private void save() {
        commonItem.setLength(0);
        otherItem.setLength(0);
        for (String period : AppConfig.commonFuturePeriods) {
            commonItem.append(period + ",");
        }
        for (String period : AppConfig.otherFuturePeriods) {
            otherItem.append(period + ",");
        }
        preferences.put("common_period_future", commonItem.toString());
        preferences.put("other_period_future", otherItem.toString());
        preferences.put("isfirst_init_index_data_future", false);
        finish();
    }

    /**
     * Rebuilds a period list from a save string. A null or empty item gives defaults only when
     * isInitData is set: time/day/week/month when isDayInit, otherwise the m3 to m60 list. Without
     * isInitData it gives an empty list. A non-empty item is split on commas, and blank pieces are
     * dropped.
     */
    public static List<String> parsePeriods(String item, boolean isDayInit, boolean isInitData) {

        List<String> mPeriodList = new ArrayList<>();
        if (TextUtils.isEmpty(item) && isInitData) {
            if (isDayInit) {
                mPeriodList.add("time");
                mPeriodList.add("day");
                mPeriodList.add("week");
                mPeriodList.add("month");
            } else {
                mPeriodList.add("m3");
                mPeriodList.add("m5");
                mPeriodList.add("m15");
                mPeriodList.add("m30");
                mPeriodList.add("m60");
            }

        } else if (!TextUtils.isEmpty(item)) {
            // Java's split drops trailing empty strings and the isEmpty check drops inner ones, so
            // "day,,week," yields [day, week].
            String[] split = item.split(",");
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    mPeriodList.add(s);
                }
            }
        }
        return mPeriodList;
    }

    /**
     * Renders the common list; each cell shows StockUtils' display name for the stored period
     * code.
     */
    public class PeriodRemoveAdapter extends BaseRecyclerViewAdapter<String> {


        public PeriodRemoveAdapter(@NonNull List<String> data) {
            super(data);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_kline_period_remove;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, String period, int viewType) {
            holder.setText(R.id.tv, StockUtils.getPeriodName(period));
        }
    }

    /**
     * Renders the other list with the same text binding but a different item layout.
     */
    public class PeriodAddAdapter extends BaseRecyclerViewAdapter<String> {


        public PeriodAddAdapter(@NonNull List<String> data) {
            super(data);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_kline_period_add;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, String data, int viewType) {
            holder.setText(R.id.tv, StockUtils.getPeriodName(data));
        }
    }
}
