/*
 * Lets the user choose one indicator for a K-line main or sub chart and stores that choice. The
 * launching Intent decides which IndexConfig list fills the two-column grid (minute or day, main
 * or sub) and which item starts checked. A tap on an enabled, unchecked item may first require a
 * login, then asks IndexConfig.checkVip; on success the checked mark moves to that item and
 * applyAndFinish runs. applyAndFinish is also reached by the back key and the top-left icon. It
 * writes the checked item's name to AppConfig and to the "sp_user" preferences, then finishes.
 */
package com.syvenex.jrwx.activity;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.activity.base.BaseActivity;
import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.syvenex.jrwx.activity.market.ParamSetActivity;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.IndexBean;

import common.IndexConfig;
import app.quota.AppConfig;

import app.exception.ApiException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ApiTask;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.listener.OnItemClickListener;

import app.common.StockUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

/**
 * 指标设置
 */

public class IndexSettingActivity extends BaseActivity {

    /**
     * Intent extra keys read in initData: a boolean for the minute chart, an int for the chart
     * slot being edited, and the int name of the indicator to pre-check.
     */
    public static final String EXTRA_IS_MINUTE_CHART = "is_minute_chart";
    public static final String EXTRA_WHICH_INDEX = "which_index";
    /**
     * Values for the which_index extra. The save methods map each one to its own AppConfig field
     * and preference key, while the title and list source only test for MAIN_INDEX.
     */
    public static final int MAIN_INDEX = 111;
    public static final int FU1_INDEX = 222;
    public static final int FU2_INDEX = 333;
    public static final String EXTRA_INDEX_NAME = "index_name";


    public RecyclerView rv;
    public View tvBottom;
    public TextView tv_topTitle;
    public TextView tvTitle;

    public boolean isMinuteChart;
    public int whichIndex;
    /**
     * Filled in initData from IndexConfig and handed to the adapter by reference, so the click
     * handler, fillData and applyAndFinish all read the same beans and checked flags.
     */
    public List<IndexBean> indexBeans = new ArrayList<>();
    public IndexAdapter adapter;
    /**
     * Int name of the indicator to show as chosen. It is 0 when the extra is missing, which
     * pre-checks a bean named 0 if the list has one.
     */
    public int selectIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_index;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.iv_topLeft).setOnClickListener((v) -> {
            applyAndFinish();
        });
        tvBottom = findViewById(R.id.tvBottom);
        tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rv = (RecyclerView) findViewById(R.id.rv);
        adapter = new IndexAdapter(indexBeans);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        rv.setAdapter(adapter);
        // Day and minute choices go to the "sp_user" store; this must be set before any save path
        // can run.
        preferences = new SharedPreferencesHelper(this, "sp_user");
    }

    @Override
    public void initData() {
        isMinuteChart = getIntent().getBooleanExtra(EXTRA_IS_MINUTE_CHART, false);
        // A missing extra means MAIN_INDEX. Any other value, FU1_INDEX or FU2_INDEX alike, gets
        // the sub-chart title and the sub-chart list.
        whichIndex = getIntent().getIntExtra(EXTRA_WHICH_INDEX, MAIN_INDEX);
        tv_topTitle.setText(whichIndex == MAIN_INDEX ? "主图指标" : "附图指标");
        selectIndex = getIntent().getIntExtra(EXTRA_INDEX_NAME, 0);
        tvTitle.setText("选择指标");
        // The list has to be loaded before the pre-check loop below, since that loop only scans
        // what is already in indexBeans.
        if (isMinuteChart) {
            loadMinuteIndexes();
        } else {
            loadDayIndexes();
        }
        // Checks only the first bean whose int name equals selectIndex; if none matches, this loop
        // checks nothing.
        for (IndexBean indexBean : indexBeans) {
            if (indexBean.name == selectIndex) {
                indexBean.checked = true;
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                IndexBean indexBean = indexBeans.get(position);
                // Disabled items and the current choice ignore taps, so no login prompt or
                // checkVip request is made for them.
                if (indexBean.disAble || indexBean.checked) {
                    return;
                }
                // Without a token, the names listed below open the login screen and stop; any
                // other name goes straight on to checkVip.
                if (TextUtils.isEmpty(AppConfig.token)) {
                    // these indexes need a logged-in user
                    switch (indexBean.name) {
                        case 0:
                        case 1:
                        case 3:
                        case 17:
                        case 18:
                        case 21:
                        case 22:
                            ToastUtils.showText(IndexSettingActivity.this, "请登录");
                            startActivity(new Intent(IndexSettingActivity.this, LoginActivity.class));
                            return;
                    }
                }

                // Permission is checked through an ApiTask tagged with getTaskTag() and started by
                // run(); the selection is changed only inside onResult.
                new ApiTask<Boolean>(getTaskTag()) {

                    @Nullable
                    @Override
                    public Boolean doInBackground() throws ApiException {
                        return IndexConfig.checkVip(indexBean.name);
                    }

                    @Override
                    public void onResult(@Nullable Boolean b) {
                        // Null is treated like false: any result other than TRUE keeps the old
                        // choice and shows the no-permission toast.
                        if (b != null && b) {
                            // Clearing every flag first leaves a single checked bean, which is the
                            // one applyAndFinish saves.
                            for (IndexBean bean : indexBeans) {
                                bean.checked = false;
                            }
                            indexBean.checked = true;
                            adapter.notifyDataSetChanged();
                            applyAndFinish();
                        } else {
                            ToastUtils.showText(IndexSettingActivity.this, "没有权限");
                        }
                    }
                }.run();
            }
        });

        tvBottom.setOnClickListener(v -> {

        });
    }

    @Override
    public void loadData() {
    }

    /**
     * Replaces indexBeans with IndexConfig's list for the flag true, where loadDayIndexes passes
     * false. MAIN_INDEX picks getMainIndexes and any other whichIndex picks getSubIndexes.
     */
    private void loadMinuteIndexes() {
        indexBeans.clear();
        if (whichIndex == MAIN_INDEX) {
            ArrayList<IndexBean> mainIndexes = IndexConfig.getMainIndexes(true);
            indexBeans.addAll(mainIndexes);
        } else {
            ArrayList<IndexBean> fuIndexes = IndexConfig.getSubIndexes(true);
            indexBeans.addAll(fuIndexes);
        }
    }

    /**
     * Same as loadMinuteIndexes with the flag false; clear() runs first so a reload never appends
     * to an old list.
     */
    private void loadDayIndexes() {
        indexBeans.clear();
        if (whichIndex == MAIN_INDEX) {
            ArrayList<IndexBean> mainIndexes = IndexConfig.getMainIndexes(false);
            indexBeans.addAll(mainIndexes);
        } else {
            ArrayList<IndexBean> fuIndexes = IndexConfig.getSubIndexes(false);
            indexBeans.addAll(fuIndexes);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and turned into a save, so the base class never handles it; other keys
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            applyAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the first checked bean to the day or minute slot chosen by isMinuteChart, then
     * finishes whether or not anything was checked.
     */
    private void applyAndFinish() {
        for (IndexBean indexBean : indexBeans) {
            if (indexBean.checked) {
                if (isMinuteChart) {
                    saveMinuteIndex(indexBean);
                } else {
                    saveDayIndex(indexBean);
                }
                // Stops after one save, so even with two checked beans only the first is written.
                break;
            }
        }
        finish();
    }

    public SharedPreferencesHelper preferences;

    /**
     * Updates the in-memory AppConfig field and the stored preference with the same value. A
     * whichIndex that matches none of the three constants writes nothing.
     */
    private void saveDayIndex(IndexBean indexBean) {
        if (whichIndex == MAIN_INDEX) {
            preferences.put("main_index_day", (AppConfig.dayMainIndex = indexBean.name));
        } else if (whichIndex == FU1_INDEX) {
            preferences.put("fu1_index_day", (AppConfig.daySubIndex0 = indexBean.name));
        } else if (whichIndex == FU2_INDEX) {
            preferences.put("fu2_index_day", (AppConfig.daySubIndex1 = indexBean.name));
        }
    }

    /**
     * Minute counterpart of saveDayIndex: the same three branches write the minute AppConfig
     * fields and the *_minute keys, so day and minute choices never overwrite each other.
     */
    private void saveMinuteIndex(IndexBean indexBean) {
        if (whichIndex == MAIN_INDEX) {
            preferences.put("main_index_minute", (AppConfig.minuteMainIndex = indexBean.name));
        } else if (whichIndex == FU1_INDEX) {
            preferences.put("fu1_index_minute", (AppConfig.minuteSubIndex0 = indexBean.name));
        } else if (whichIndex == FU2_INDEX) {
            preferences.put("fu2_index_minute", (AppConfig.minuteSubIndex1 = indexBean.name));
        }
    }

    /**
     * Returns true after showing the login toast and opening LoginActivity when there is no token,
     * and false otherwise.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(AppConfig.token)) {
            ToastUtils.showText(this, "请登录");
            startActivity(new Intent(this, LoginActivity.class));
            return true;
        }
        return false;
    }

    public class IndexAdapter extends BaseRecyclerViewAdapter<IndexBean> {


        public IndexAdapter(@NonNull List<IndexBean> data) {
            super(data);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_common_index;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, IndexBean data, int viewType) {
            TextView textView = (TextView) holder.getView(R.id.tv);
            textView.setText(StockUtils.getIndicatorName(data.name));
            // Colour marks the current choice and alpha marks disabled items. Both are set in each
            // branch because recycled views keep the previous item's state.
            if (data.checked) {
                textView.setTextColor((getResources().getColor(R.color.blue_common)));
            } else {
                textView.setTextColor((getResources().getColor(R.color.input_text)));
            }
            if (data.disAble) {
                textView.setAlpha(0.5f);//设置透明度
            } else {
                textView.setAlpha(1);
            }
            View iv = holder.getView(R.id.iv1);
            iv.setVisibility(View.INVISIBLE);
            iv.setOnClickListener(v -> {
                Intent intent = new Intent(IndexSettingActivity.this, ParamSetActivity.class);
                intent.putExtra("param_set", data.name);
                startActivity(intent);
            });
        }
    }
}
