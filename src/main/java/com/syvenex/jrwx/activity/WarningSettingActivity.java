/*
 * Lets the user split a fixed set of stock-warning names between a common list and an other list,
 * each shown as a two-column grid. initData loads the saved common names from the sp_setting
 * preferences into the static AppConfig lists and builds both adapters on those lists, so initView
 * and initEvent rely on it having run first. Tapping a cell moves its name to the other list and
 * refreshes both grids. The back key or the top-left icon writes both lists back as comma-joined
 * strings and closes the screen.
 */
package com.syvenex.jrwx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.activity.base.BaseActivity;

import com.syvenex.jrwx.R;

import com.syvenex.jrwx.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.quota.AppConfig;

/**
 * 预警设置界面
 */
public final class WarningSettingActivity extends BaseActivity {
    /**
     * Maps view ids to views found by findCachedView; it is created on the first lookup and
     * emptied by clearViewCache.
     */
    public HashMap _$_findViewCache;
    //全部预警名称
    public ArrayList<String> mListAll=new ArrayList<>();
    /**
     * The preferences helper over sp_setting is built on its first use through getSph.
     */
    public final Lazy sph =LazyKt.lazy(new SharedPrefsFactory());
    /**
     * sb0 and sb1 gather the common and other names in saveValue; sb1 is created on the first
     * getSb1 call.
     */
    public final StringBuilder sb0=new StringBuilder();
    public final Lazy sb1 =LazyKt.lazy(StringBuilderProvider.INSTANCE);

    /**
     * Both adapters stay null until initData creates them, and initView and initEvent read these
     * fields.
     */
    public MyAdapter0 myAdapter0;
    public MyAdapter1 myAdapter1;

    /** 懒加载 sp_setting 配置 */
    private final class SharedPrefsFactory extends Lambda<SharedPreferencesHelper> implements Function0<SharedPreferencesHelper> {
        public SharedPrefsFactory() {
            super(0);
        }

        @Override
        @NotNull
        public final SharedPreferencesHelper invoke() {
            return new SharedPreferencesHelper(WarningSettingActivity.this, "sp_setting");
        }
    }

    /**
     * Grid adapter for the common list, where each cell uses the remove layout and shows the name
     * in R.id.tv.
     */
    public static final class MyAdapter0 extends BaseRecyclerViewAdapter<String> {
        public MyAdapter0(@NotNull List<String> dataList) {
            super(dataList);
        }

        @Override
        public int getItemType(int i) {
            return 0;
        }

        @Override
        public int getLayoutID(int i) {
            return R.layout.item_kline_period_remove;
        }

        @Override
        public void fillData(@NotNull BaseViewHolder holder, int position, @NotNull String s, int i) {
            holder.setText(R.id.tv, s);
        }
    }

    /**
     * Same as MyAdapter0 but for the other list, using the add layout.
     */
    public static final class MyAdapter1 extends BaseRecyclerViewAdapter<String> {
        public MyAdapter1(@NotNull List<String> dataList) {
            super(dataList);
        }

        @Override
        public int getItemType(int i) {
            return 0;
        }

        @Override
        public int getLayoutID(int i) {
            return R.layout.item_kline_period_add;
        }

        @Override
        public void fillData(@NotNull BaseViewHolder holder, int position, @NotNull String s, int i) {
            holder.setText(R.id.tv, s);
        }
    }

    /**
     * Each name gets a trailing comma, so [A, B] is stored as "A,B," and an empty list as an empty
     * string; initData skips the empty trailing piece when it splits. Storing false for the
     * first-run flag keeps an emptied common list empty on the next load instead of bringing back
     * the defaults. The builders are reset first because they are fields reused across calls.
     */
    private final void saveValue() {
        sb0.setLength(0);
        getSb1().setLength(0);
        //常用预警
        for (String s : AppConfig.stockWarnCommon) {
            sb0.append(s + ",");
        }
        //非常用预警
        for (String s : AppConfig.stockWarnOther) {
            getSb1().append(s + ",");
        }
        getSph().put("stock_warn_common",sb0.toString());
        getSph().put("stock_warn_other",getSb1().toString());
        getSph().put("init_stock_warn_data_first",false);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, @Nullable KeyEvent event) {
        // Back saves through saveValue, which also finishes the activity; returning true marks the
        // key as handled, so super's back handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveValue();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void initView() {
        TextView tv_topTitle = (TextView)this.findCachedView(R.id.tv_topTitle);
        tv_topTitle.setText("预警设置");
        RecyclerView rv0 = (RecyclerView)this.findCachedView(R.id.rv0);
        // Two columns per row; the second findCachedView call for the same id returns the cached
        // view.
        rv0.setLayoutManager(new GridLayoutManager(this, 2));
        RecyclerView rv0_1 = (RecyclerView)this.findCachedView(R.id.rv0);
        rv0_1.setAdapter(this.myAdapter0);
        RecyclerView rv1 = (RecyclerView)this.findCachedView(R.id.rv1);
        rv1.setLayoutManager(new GridLayoutManager(this, 2));
        RecyclerView rv1_1 = (RecyclerView)this.findCachedView(R.id.rv1);
        rv1_1.setAdapter(this.myAdapter1);
    }

    @Override
    public void initEvent() {
        ImageView iv_topLeft = (ImageView)this.findCachedView(R.id.iv_topLeft);
        iv_topLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The top-left icon saves and closes the same way as the back key.
                WarningSettingActivity.this.saveValue();
            }
        });
        BaseRecyclerViewAdapter adapter = this.myAdapter0;

        // Listeners are attached only if initData has already built the adapters.
        if (this.myAdapter0 != null) {
            adapter.setOnItemClickListener2(new Function2() {
                // get reads the name before remove shifts the list: tapping position 1 in common
                // [A, B, C] leaves [A, C] and appends B to other. Both adapters are then refreshed
                // because a move changes both shared lists.
                public final void moveToOther(int position, @NotNull View view) {
                    AppConfig.stockWarnOther.add(AppConfig.stockWarnCommon.get(position));
                    AppConfig.stockWarnCommon.remove(position);
                    RecyclerView.Adapter refreshAdapter = WarningSettingActivity.this.myAdapter0;

                    if (refreshAdapter != null) {
                        refreshAdapter.notifyDataSetChanged();
                    }

                    refreshAdapter = WarningSettingActivity.this.myAdapter1;

                    if (refreshAdapter != null) {
                        refreshAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public Object invoke(Object position, Object view) {
                    this.moveToOther(((Number)position).intValue(), (View)view);
                    return Unit.INSTANCE;
                }
            });
        }

        adapter = this.myAdapter1;

        if (this.myAdapter1 != null) {
            adapter.setOnItemClickListener2(new Function2() {
                // This mirrors moveToOther: the tapped name is appended to the end of the common
                // list.
                public final void moveToCommon(int position, @NotNull View view) {
                    AppConfig.stockWarnCommon.add(AppConfig.stockWarnOther.get(position));
                    AppConfig.stockWarnOther.remove(position);
                    RecyclerView.Adapter refreshAdapter = WarningSettingActivity.this.myAdapter0;

                    if (refreshAdapter != null) {
                        refreshAdapter.notifyDataSetChanged();
                    }

                    refreshAdapter = WarningSettingActivity.this.myAdapter1;

                    if (refreshAdapter != null) {
                        refreshAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public Object invoke(Object position, Object view) {
                    this.moveToCommon(((Number)position).intValue(), (View)view);
                    return Unit.INSTANCE;
                }
            });
        }

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        String warnComm = getSph().getString("stock_warn_common");
        // The first-run flag reads true until saveValue stores false.
        boolean initFirst =getSph().getBoolean("init_stock_warn_data_first",true);
        //预警名称
        mListAll.add("九转选股预警");//九转
        mListAll.add("底部结构预警");//底部结构
        mListAll.add("底部钝化预警");//底部钝化
        mListAll.add("顶部钝化预警");//顶部钝化
        mListAll.add("定量结构预警");//定量结构
        mListAll.add("多空趋势预警");//多空趋势
        mListAll.add("macd预警");//macd
        mListAll.add("成交量预警");//成交量

        // AppConfig lists are static and outlive this screen, so they are emptied before being
        // rebuilt.
        AppConfig.stockWarnCommon.clear();
        // Defaults apply only on a first run with nothing saved; after a save, the stored string
        // is used even when it is empty.
        if(TextUtils.isEmpty(warnComm)&&initFirst){
            //默认常用预警
            AppConfig.stockWarnCommon.add("九转选股预警");//九转
            AppConfig.stockWarnCommon.add("底部结构预警");//底部结构
            AppConfig.stockWarnCommon.add("底部钝化预警");//底部钝化
        }else{
            // Splits on every comma with no limit; empty pieces, such as the one after the
            // trailing comma, are skipped.
            for (String s : StringsKt.split(warnComm, new String[]{","}, false, 0)) {
                if (!TextUtils.isEmpty(s)) {
                    AppConfig.stockWarnCommon.add(s);
                }
            }
        }
        AppConfig.stockWarnOther.clear();
        // Other receives every known name that is missing from common, in mListAll order; a saved
        // name that is not in mListAll stays in common only.
        for (String s:mListAll) {
            if(!AppConfig.stockWarnCommon.contains(s)){
                AppConfig.stockWarnOther.add(s);
            }
        }
        // Both adapters are built on the shared AppConfig lists that the click handlers change.
        myAdapter0 = new MyAdapter0(AppConfig.stockWarnCommon);
        myAdapter1 = new MyAdapter1(AppConfig.stockWarnOther);
    }

    /**
     * Creates the builder on the first call and returns that same instance afterwards.
     */
    private final StringBuilder getSb1() {
        return (StringBuilder)this.sb1.getValue();
    }

    private final SharedPreferencesHelper getSph() {
        return (SharedPreferencesHelper)this.sph.getValue();
    }

    /**
     * Looks up each id once and caches the result. A view that is not found is stored as null,
     * which reads the same as absent, so it is searched for again on the next call.
     */
    @Override
    public View findCachedView(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_warning_setting;
    }
}
