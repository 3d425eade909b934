/*
 * Shows one stock group's quotes in a landscape table, with a fixed name column and horizontally
 * scrolling data columns that can be sorted by any of 18 columns. initNet builds two ApiTasks. The
 * full load fetches the group's codes from the server when signed in, falls back to cached codes,
 * then loads quotes; it runs at once and on every pull-to-refresh. The quotes-only task is driven
 * by a throttled Runnable that the full load posts once it accepts a result. Both tasks fill
 * myStockObjList, which both adapters read, and then re-apply the current sort through
 * switchSortMode. Tapping a row hands the list to AppConfig and EventBus and opens the landscape
 * K-line screen; the orientation icon, a turn to portrait or an EventOwn with action 3 closes this
 * screen.
 */
package com.syvenex.jrwx.activity.v2;

import adapters.OwnStockInfoListAdapter;
import adapters.OwnStockNameListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.widget.NestedScrollView;

import app.exception.ApiException;

import com.syvenex.jrwx.activity.base.BaseActivity;

import app.cache.StockCache;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.KLineActivity;
import com.syvenex.jrwx.activity.KlineLandscapeActivity;
import com.syvenex.jrwx.model.EventOwn;
import com.syvenex.jrwx.model.MyStockListObject;
import com.syvenex.jrwx.model.StockDataObject;
import com.syvenex.jrwx.model.StockInfo;
import com.syvenex.jrwx.model.StockObj;
import com.syvenex.jrwx.view.ListViewForScrollView;
import com.syvenex.jrwx.view.PtrLogoFrameLayout;
import com.syvenex.jrwx.view.StockLineView;
import com.syvenex.jrwx.view.SyncHorizontalScrollView;

import app.quota.AppConfig;
import config.ScreenOrientation;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import app.util.ApiTask;
import netutil.HttpHelper;
import app.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import refresh.RefreshHandler;

import repository.MyStockRepository;
import app.api.StockGrpcClient;


import stock.Stock;

import stocklist.StockListModel;

import util.StockUtil;

public final class AldaZaLandActivity extends BaseActivity {
    // 0: original order, 1: descending, 2: ascending
    public int sortMode;
    // index of the column the list is sorted by
    public int sortType;
    /**
     * Both adapters are built over the same myStockObjList object, so any change to that list
     * shows in the name column and in the data columns once each adapter is notified.
     */
    public OwnStockNameListAdapter nameListAdapter;
    public OwnStockInfoListAdapter infoListAdapter;
    /**
     * Full-load task (server list plus quotes). It is kept here so the pull-to-refresh handler can
     * run it again, and its success path is what starts the periodic quote refresh.
     */
    public ApiTask<StockListModel.StockListResult> netMyStockList;
    /**
     * Quotes-only task driven by the periodic refresh runnable; it reads codes only from
     * StockCache.
     */
    public ApiTask<StockListModel.StockListResult> netLineDataList;
    /**
     * Wall-clock millis at which the quote refresh last started. It starts at 0, so the first
     * runnable pass is never held back by the interval check.
     */
    public long refreshtime;
    /**
     * Lookup cache for _$_findCachedViewById, keyed by view id and created on first use.
     */
    public HashMap<Integer, View> viewCache;
    /**
     * Rows on screen, in display order. switchSortMode reorders it in place, and goKline indexes
     * it with the tapped row position; the two agree because the adapters read this same list.
     */
    public final ArrayList<StockInfo> myStockObjList = new ArrayList<>();
    /**
     * Filled only from fresh quote results. It stays empty whenever the rows come from
     * StockCache's cache.
     */
    public final ArrayList<StockInfo> myStockObjListToCache = new ArrayList<>();
    /**
     * Lazy holder, so every getRunnable call returns the same Runnable instance; that one object
     * is posted, rescheduled and throttled.
     */
    public final Lazy<Runnable> runnableDelegate;
    /**
     * Starts at -1 and is replaced in initData. Tasks stamp their result with it, and
     * onPostExecute drops results whose group differs from the current value.
     */
    public long groupId;
    /**
     * Created on the first getOrientationListener call. onResume enables it and onPause disables
     * it, so it only reacts while this screen is in front.
     */
    public final Lazy<OrientationEventListener> orientationListenerDelegate;

    /**
     * The Runnable and the listener are built on first use rather than here, so they read groupId,
     * refreshtime and netLineDataList as they stand when they run.
     */
    public AldaZaLandActivity() {
        runnableDelegate = LazyKt.lazy(new Function0<Runnable>() {
            @Override
            @NotNull
            public final Runnable invoke() {
                // Reloads the quotes while the screen is visible, at most once per refresh interval
                return new Runnable() {
                    @Override
                    public final void run() {
                        // Logs the group id on every pass, before the throttle check.
                        Logger.debug("\u53ef\u89c1" + groupId);
                        // Throttle: with AppConfig.refreshInterval at 5, any pass within 5000 ms
                        // of the last start returns without loading. refreshtime is stamped right
                        // after the load is started, not when it finishes.
                        if (System.currentTimeMillis() - refreshtime < AppConfig.refreshInterval * 1000) {
                            return;
                        }
                        // The completion callback hands this same runnable, the shared handler and
                        // the net tag to StockUtil.scheduleRefresh, which is how the next pass is
                        // queued after each load.
                        netLineDataList.runWithCallback(new Runnable() {
                            @Override
                            public final void run() {
                                StockUtil.scheduleRefresh(true, HttpHelper.getHandler(), getRunnable(),
                                        AldaZaLandActivity.this.getNetTag());
                            }
                        });
                        refreshtime = System.currentTimeMillis();
                    }
                };
            }
        });
        groupId = -1L;
        orientationListenerDelegate = LazyKt.lazy(new Function0<OrientationEventListener>() {
            @Override
            @NotNull
            public final OrientationEventListener invoke() {
                // Closes the landscape screen once the device is turned back to portrait
                return new OrientationEventListener(AldaZaLandActivity.this) {
                    @Override
                    public void onOrientationChanged(int orientation) {
                        if (ScreenOrientation.Companion.getOrientation(orientation) == 1) {
                            AldaZaLandActivity.this.finish();
                        }
                    }
                };
            }
        });
    }

    @Override
    @NotNull
    public String getNetTag() {
        // Net tags carry the group id, for example the base tag plus "-7" for group 7. Both tasks
        // read the tag when initNet builds them, so they take whatever groupId holds at that
        // moment.
        return super.getNetTag() + "-" + groupId;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing Intent and a missing extra both give group 0, not the -1 the field starts
        // with.
        groupId = intent != null ? intent.getLongExtra("groupId", 0L) : 0L;
        nameListAdapter = new OwnStockNameListAdapter(this, myStockObjList);
        // Both adapters receive the same list object, which is why a single list update followed
        // by notifyDataSetChanged on each keeps the two columns aligned.
        infoListAdapter = new OwnStockInfoListAdapter(this, myStockObjList);
        // Views are fetched through _$_findCachedViewById, which caches each lookup by id.
        ListView leftList = (ListViewForScrollView) _$_findCachedViewById(R.id.lv_left);
        leftList.setAdapter(nameListAdapter);
        ListView dataList = (ListViewForScrollView) _$_findCachedViewById(R.id.lv_data);
        dataList.setAdapter(infoListAdapter);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView. Unregistering before super.onDestroy means no
        // EventOwn is delivered to the activity while it is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(@NotNull EventOwn event) {
        // Only action code 3 closes this screen; any other EventOwn action is ignored here.
        if (event.getAction() == 3) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disabled on every pause, matching the enable in onResume, so orientation changes are
        // ignored while the screen is in the background.
        if (getOrientationListener() != null) {
            getOrientationListener().disable();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enabled on every resume, so a turn to portrait closes the screen only while it is
        // visible.
        if (getOrientationListener() != null) {
            getOrientationListener().enable();
        }
        // Both branches apply the same window flag changes in the same order. They differ only in
        // the colour resource used for the status bar, the navigation bar and the window
        // background.
        if (StockUtil.isNightMode()) {
            getWindow().clearFlags(67108864);
            getWindow().addFlags(Integer.MIN_VALUE);
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.bg_title_theme_night));
            window.setNavigationBarColor(getResources().getColor(R.color.bg_title_theme_night));
            window.getDecorView().setBackgroundColor(getResources().getColor(R.color.bg_title_theme_night));
        } else {
            getWindow().clearFlags(67108864);
            getWindow().addFlags(Integer.MIN_VALUE);
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.bg_title_theme));
            window.setNavigationBarColor(getResources().getColor(R.color.bg_title_theme));
            window.getDecorView().setBackgroundColor(getResources().getColor(R.color.bg_title_theme));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initEvent() {
        ((ImageView) _$_findCachedViewById(R.id.iv_change_orientation)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The orientation icon just closes this landscape screen and returns to whatever
                // launched it.
                finish();
            }
        });
        ((ListViewForScrollView) _$_findCachedViewById(R.id.lv_left)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both lists share the same row indexes, so a tap on either column opens the same
                // stock.
                goKline(position);
            }
        });
        ((ListViewForScrollView) _$_findCachedViewById(R.id.lv_data)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goKline(position);
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.ll_order_last_price)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Each header tap cycles the shared sortMode 0 → 1 → 2 → 0 (original, descending,
                // ascending), so the first tap after mode 0 sorts descending. Only sortType is per
                // header: with mode 1 on column 0, a tap on column 1 goes straight to mode 2,
                // ascending. Column 0 pairs with the price field and the iv_order_last_price icon
                // in switchSortMode.
                sortType = 0;
                int mode = sortMode;
                if (mode != 0) {
                    if (mode == 1) {
                        sortMode = 2;
                    } else if (mode == 2) {
                        sortMode = 0;
                    }
                } else {
                    sortMode = 1;
                }
                switchSortMode(sortMode);
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.ll_order_zd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Column 1: sorts by increase, with the arrow on iv_order_zd.
                sortType = 1;
                int mode = sortMode;
                if (mode != 0) {
                    if (mode == 1) {
                        sortMode = 2;
                    } else if (mode == 2) {
                        sortMode = 0;
                    }
                } else {
                    sortMode = 1;
                }
                switchSortMode(sortMode);
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.zhangdiee)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Column 2: sorts by increaseE, with the arrow on iv_zhangdiee.
                sortType = 2;
                int mode = sortMode;
                if (mode != 0) {
                    if (mode == 1) {
                        sortMode = 2;
                    } else if (mode == 2) {
                        sortMode = 0;
                    }
                } else {
                    sortMode = 1;
                }
                switchSortMode(sortMode);
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.zuoshou)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Column 3: sorts by preClose, with the arrow on iv_zuoshou.
                sortType = 3;
                int mode = sortMode;
                if (mode != 0) {
                    if (mode == 1) {
                        sortMode = 2;
                    } else if (mode == 2) {
                        sortMode = 0;
                    }
                } else {
                    sortMode = 1;
                }
                switchSortMode(sortMode);
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.open)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Column 4: sorts by open, with the arrow on iv_open.
                sortType = 4;
                int mode = sortMode;
                if (mode != 0) {
                    if (mode == 1) {
                        sortMode = 2;
                    } else if (mode == 2) {
                        sortMode = 0;
                    }
                } else {
                    sortMode = 1;
                }
                switchSortMode(sortMode);
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.zuigao)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Column 5: sorts by high, with the arrow on iv_zuigao.
                sortType = 5;
                int mode = sortMode;
                if (mode != 0) {
                    if (mode == 1) {
                        sortMode = 2;
                    } else if (mode == 2) {
                        sortMode = 0;
                    }
                } else {
                    sortMode = 1;
                }
                switchSortMode(sortMode);
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.zuidi)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Column 6: sorts by low, with the arrow on iv_zuidi.
                sortType = 6;
                int mode = sortMode;
                if (mode != 0) {
                    if (mode == 1) {
                        sortMode = 2;
                    } else if (mode == 2) {
                        sortMode = 0;
                    }
                } else {
                    sortMode = 1;
                }
                switchSortMode(sortMode);
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.llVol)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Column 7: sorts by vol. The arrow goes on iv_order_vol, even though this header
                // is llVol.
                sortType = 7;
                int mode = sortMode;
                if (mode != 0) {
                    if (mode == 1) {
                        sortMode = 2;
                    } else if (mode == 2) {
                        sortMode = 0;
                    }
                } else {
                    sortMode = 1;
                }
                switchSortMode(sortMode);
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.llcje)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Column 8: sorts by amount, with the arrow on iv_cje.
                sortType = 8;
                int mode = sortMode;
                if (mode != 0) {
                    if (mode == 1) {
                        sortMode = 2;
                    } else if (mode == 2) {
                        sortMode = 0;
                    }
                } else {
                    sortMode = 1;
                }
                switchSortMode(sortMode);
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.lllb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Column 9: sorts by qtRate, with the arrow on iv_lb.
                sortType = 9;
                int mode = sortMode;
                if (mode != 0) {
                    if (mode == 1) {
                        sortMode = 2;
                    } else if (mode == 2) {
                        sortMode = 0;
                    }
                } else {
                    sortMode = 1;
                }
                switchSortMode(sortMode);
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.llzf)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Column 10: sorts by amplitude, with the arrow on iv_zf.
                sortType = 10;
                int mode = sortMode;
                if (mode != 0) {
                    if (mode == 1) {
                        sortMode = 2;
                    } else if (mode == 2) {
                        sortMode = 0;
                    }
                } else {
                    sortMode = 1;
                }
                switchSortMode(sortMode);
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.llhsl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Column 11: sorts by toRate, with the arrow on iv_hsl.
                sortType = 11;
                int mode = sortMode;
                if (mode != 0) {
                    if (mode == 1) {
                        sortMode = 2;
                    } else if (mode == 2) {
                        sortMode = 0;
                    }
                } else {
                    sortMode = 1;
                }
                switchSortMode(sortMode);
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.ll5jl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Column 12: sorts by avgVol, with the arrow on iv_5jl.
                sortType = 12;
                int mode = sortMode;
                if (mode != 0) {
                    if (mode == 1) {
                        sortMode = 2;
                    } else if (mode == 2) {
                        sortMode = 0;
                    }
                } else {
                    sortMode = 1;
                }
                switchSortMode(sortMode);
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.llltp)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Column 13: sorts by currency, with the arrow on iv_ltp.
                sortType = 13;
                int mode = sortMode;
                if (mode != 0) {
                    if (mode == 1) {
                        sortMode = 2;
                    } else if (mode == 2) {
                        sortMode = 0;
                    }
                } else {
                    sortMode = 1;
                }
                switchSortMode(sortMode);
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.llsyl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Column 14: sorts by peRate, with the arrow on iv_syl.
                sortType = 14;
                int mode = sortMode;
                if (mode != 0) {
                    if (mode == 1) {
                        sortMode = 2;
                    } else if (mode == 2) {
                        sortMode = 0;
                    }
                } else {
                    sortMode = 1;
                }
                switchSortMode(sortMode);
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.llgsy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Column 15: sorts by inCome, with the arrow on iv_gsy.
                sortType = 15;
                int mode = sortMode;
                if (mode != 0) {
                    if (mode == 1) {
                        sortMode = 2;
                    } else if (mode == 2) {
                        sortMode = 0;
                    }
                } else {
                    sortMode = 1;
                }
                switchSortMode(sortMode);
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.llzsz)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Column 16: sorts by stockVol, with the arrow on iv_zsz.
                sortType = 16;
                int mode = sortMode;
                if (mode != 0) {
                    if (mode == 1) {
                        sortMode = 2;
                    } else if (mode == 2) {
                        sortMode = 0;
                    }
                } else {
                    sortMode = 1;
                }
                switchSortMode(sortMode);
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.llltsz)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Column 17: sorts by aStockVol, with the arrow on iv_ltsz.
                sortType = 17;
                int mode = sortMode;
                if (mode != 0) {
                    if (mode == 1) {
                        sortMode = 2;
                    } else if (mode == 2) {
                        sortMode = 0;
                    }
                } else {
                    sortMode = 1;
                }
                switchSortMode(sortMode);
            }
        });
    }

    @Override
    public void initNet() {
        super.initNet();
        // HttpHelper.attach is called before either task is built or run; each task's
        // onPostExecute later calls HttpHelper.complete.
        HttpHelper.attach(this);
        // Built here but not run. Its first pass comes from the refresh runnable, which
        // myStockTask posts once it accepts a result for this group.
        netLineDataList = new ApiTask<StockListModel.StockListResult>(getNetTag(), false) {
            @Override
            @Nullable
            public StockListModel.StockListResult doInBackground() throws ApiException {
                ArrayList<StockInfo> result = new ArrayList<>();
                ArrayList<String> codes = new ArrayList<>();
                if (codes.isEmpty()) {
                    codes.addAll(StockCache.getCachedCodes(groupId));
                }
                if (codes.size() > 0) {
                    // getRealInfos returns a raw Iterable that is cast to Stock.Quote below. If it
                    // returns null, result stays empty, so the task returns a result with an empty
                    // list rather than null.
                    Iterable quotes = StockGrpcClient.INSTANCE.getRealInfos(codes);
                    if (quotes != null) {
                        result.clear();
                        int index = 0;
                        for (Stock.Quote quote : (Iterable<Stock.Quote>) quotes) {
                            // Quotes with an empty code are skipped and do not use up an index, so
                            // hot stays dense: codes A, empty, B give hot values 0 and 1.
                            if (!TextUtils.isEmpty(quote.getCode())) {
                                StockInfo info = new StockInfo();
                                info.code = quote.getCode();
                                info.name = quote.getName();
                                // Prices arrive as integers scaled by 1000, so a close of 12345
                                // becomes 12.345. Volume is divided by 100 in integer arithmetic,
                                // so 12399 becomes 123.
                                info.price = quote.getClose() / 1000.0F;
                                // calcIncrease is called twice with the same arguments; element 1
                                // goes to increase and element 0 to increaseE.
                                info.increase = StockUtil.calcIncrease(quote.getClose() / 1000.0F, quote.getPreClose() / 1000.0F)[1];
                                info.increaseE = StockUtil.calcIncrease(quote.getClose() / 1000.0F, quote.getPreClose() / 1000.0F)[0];
                                info.vol = quote.getVolume() / 100L;
                                info.open = quote.getOpen() / 1000.0F;
                                info.close = quote.getClose() / 1000.0F;
                                info.preClose = quote.getPreClose() / 1000.0F;
                                info.high = quote.getHigh() / 1000.0F;
                                info.low = quote.getLow() / 1000.0F;
                                info.upperLimit = quote.getUpperLimit() / 1000.0F;
                                info.lowerLimit = quote.getLowerLimit() / 1000.0F;
                                info.amount = quote.getAmount();
                                info.qtRate = quote.getQtRate() / 1000.0F;
                                info.amplitude = quote.getAmplitude() / 1000.0F;
                                // toRate uses a divisor of 1E07 instead of 1000, so a raw 25000000
                                // becomes 2.5.
                                info.toRate = quote.getToRate() / 1E07F;
                                info.avgVol = quote.getAvgVol();
                                info.currency = quote.getCurrency() / 1000.0F;
                                info.peRate = quote.getPeRate() / 1000.0F;
                                info.inCome = quote.getInCome() / 1000.0F;
                                // stockVol and aStockVol are not read from the quote; every row
                                // gets 0 for both.
                                info.stockVol = 0.0F;
                                info.aStockVol = 0.0F;
                                // hot follows the order in which the quotes come back, and that
                                // order is what HotComparator restores when sortMode is 0.
                                info.hot = index;
                                index++;
                                result.add(info);
                            }
                        }
                    }
                }
                // The result is stamped with groupId as read on the background thread, so
                // onPostExecute can tell whether the group changed in the meantime.
                return new StockListModel.StockListResult(groupId, result);
            }

            @Override
            public void onPostExecute(@Nullable StockListModel.StockListResult stockListResult) {
                // The refresh header is finished and HttpHelper.complete is called before any
                // early return, so even a dropped result ends the pull-to-refresh state.
                if ((PtrLogoFrameLayout) AldaZaLandActivity.this._$_findCachedViewById(R.id.pfl) != null) {
                    ((PtrLogoFrameLayout) AldaZaLandActivity.this._$_findCachedViewById(R.id.pfl)).finishRefresh();
                }
                HttpHelper.complete();
                // On a null result both lists are cleared, and the group's cached rows, if any,
                // are shown in their place.
                if (stockListResult == null) {
                    myStockObjList.clear();
                    myStockObjListToCache.clear();
                    // With no result, the rows come from StockCache's cache.
                    // myStockObjListToCache stays empty.
                    List<StockInfo> cached = StockCache.getCachedStocks(groupId);
                    // The sort is re-applied to the cached rows so they follow the current
                    // sortType and sortMode.
                    if (cached != null && cached.size() > 0) {
                        myStockObjList.clear();
                        myStockObjList.addAll(cached);
                        switchSortMode(sortMode);
                    }
                    // The adapters are null only before initData has run; the check keeps a late
                    // result from failing in that case.
                    if (nameListAdapter != null) {
                        nameListAdapter.notifyDataSetChanged();
                    }
                    if (infoListAdapter != null) {
                        infoListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Results for another group are dropped without touching either list or the
                    // adapters.
                    if (stockListResult.getGroupId() != groupId) {
                        return;
                    }
                    ArrayList<StockInfo> list = stockListResult.getList();
                    myStockObjList.clear();
                    myStockObjListToCache.clear();
                    // Fresh rows go into both lists. The sort is re-applied because new rows
                    // arrive in quote order.
                    if (list != null && list.size() > 0) {
                        myStockObjListToCache.clear();
                        myStockObjListToCache.addAll(list);
                        myStockObjList.clear();
                        myStockObjList.addAll(list);
                        switchSortMode(sortMode);
                    } else {
                        // An empty fresh list falls back to the cached rows and leaves
                        // myStockObjListToCache empty.
                        List<StockInfo> cached = StockCache.getCachedStocks(groupId);
                        if (cached != null && cached.size() > 0) {
                            myStockObjList.clear();
                            myStockObjList.addAll(cached);
                            switchSortMode(sortMode);
                        }
                    }
                    if (nameListAdapter != null) {
                        nameListAdapter.notifyDataSetChanged();
                    }
                    if (infoListAdapter != null) {
                        infoListAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        // Full load: it runs once at the end of initNet and again on every pull-to-refresh.
        ApiTask<StockListModel.StockListResult> myStockTask = new ApiTask<StockListModel.StockListResult>(getNetTag(), false) {
            @Override
            @Nullable
            public StockListModel.StockListResult doInBackground() throws ApiException {
                ArrayList<StockInfo> result = new ArrayList<>();
                ArrayList<String> codes = new ArrayList<>();
                // Signed in: pull the group's list from the server and cache it locally
                if (!TextUtils.isEmpty(AppConfig.token)) {
                    // The cached group version is sent with the request. The code list and the
                    // cache are replaced only when the returned entity reports isRefresh.
                    int version = StockCache.getGroupVersion(groupId);
                    MyStockListObject.DataEntity entity = MyStockRepository.getMyStockList(groupId, version);
                    if (entity != null && entity.isRefresh()) {
                        codes.addAll(entity.getData());
                        ArrayList<String> removed = new ArrayList<>();
                        for (String code : codes) {
                            // Codes with market type 4 are collected first and removed in a second
                            // loop, so codes is never changed while it is being iterated. A code
                            // listed twice is added to removed twice, so both copies are removed.
                            if (StockUtil.getMarketType(code) == 4) {
                                removed.add(code);
                            }
                        }
                        for (String code : removed) {
                            codes.remove(code);
                        }
                        ArrayList<StockObj> stockObjs = new ArrayList<>();
                        if (!codes.isEmpty()) {
                            // hot starts at 1 here and follows server order. The quote rows built
                            // below use their own 0-based index instead.
                            int hot = 1;
                            for (String code : codes) {
                                StockObj obj = new StockObj();
                                obj.code = code;
                                obj.hot = hot;
                                stockObjs.add(obj);
                                hot++;
                            }
                        }
                        // The version is saved with the filtered stocks. If none are left, the
                        // group's stored stocks are cleared.
                        StockCache.updateGroupVersion(groupId, entity.getVersion());
                        StockCache.saveGroupStocks(stockObjs, groupId);
                    }
                }
                // Codes are still empty when not signed in, when the server reports no change, or
                // when every code was filtered out. In those cases the cached codes for the group
                // are used.
                if (codes.isEmpty()) {
                    codes.addAll(StockCache.getCachedCodes(groupId));
                }
                if (codes.size() > 0) {
                    // Quote rows are built the same way as in netLineDataList, with hot taken from
                    // each row's position among the kept quotes.
                    Iterable quotes = StockGrpcClient.INSTANCE.getRealInfos(codes);
                    if (quotes != null) {
                        result.clear();
                        int index = 0;
                        for (Stock.Quote quote : (Iterable<Stock.Quote>) quotes) {
                            if (!TextUtils.isEmpty(quote.getCode())) {
                                StockInfo info = new StockInfo();
                                info.code = quote.getCode();
                                info.name = quote.getName();
                                info.price = quote.getClose() / 1000.0F;
                                info.increase = StockUtil.calcIncrease(quote.getClose() / 1000.0F, quote.getPreClose() / 1000.0F)[1];
                                info.increaseE = StockUtil.calcIncrease(quote.getClose() / 1000.0F, quote.getPreClose() / 1000.0F)[0];
                                info.vol = quote.getVolume() / 100L;
                                info.hot = index;
                                info.open = quote.getOpen() / 1000.0F;
                                info.close = quote.getClose() / 1000.0F;
                                info.preClose = quote.getPreClose() / 1000.0F;
                                info.high = quote.getHigh() / 1000.0F;
                                info.low = quote.getLow() / 1000.0F;
                                info.upperLimit = quote.getUpperLimit() / 1000.0F;
                                info.lowerLimit = quote.getLowerLimit() / 1000.0F;
                                info.amount = quote.getAmount();
                                info.qtRate = quote.getQtRate() / 1000.0F;
                                info.amplitude = quote.getAmplitude() / 1000.0F;
                                info.toRate = quote.getToRate() / 1E07F;
                                info.avgVol = quote.getAvgVol();
                                info.currency = quote.getCurrency() / 1000.0F;
                                info.peRate = quote.getPeRate() / 1000.0F;
                                info.inCome = quote.getInCome() / 1000.0F;
                                info.stockVol = 0.0F;
                                info.aStockVol = 0.0F;
                                index++;
                                result.add(info);
                            }
                        }
                    }
                }
                return new StockListModel.StockListResult(groupId, result);
            }

            @Override
            public void onPostExecute(@Nullable StockListModel.StockListResult stockListResult) {
                if ((PtrLogoFrameLayout) AldaZaLandActivity.this._$_findCachedViewById(R.id.pfl) != null) {
                    ((PtrLogoFrameLayout) AldaZaLandActivity.this._$_findCachedViewById(R.id.pfl)).finishRefresh();
                }
                HttpHelper.complete();
                // Each stage notifies both adapters: first the clear, then the refill from cache.
                // If there are no cached rows, the table stays empty.
                if (stockListResult == null) {
                    myStockObjList.clear();
                    myStockObjListToCache.clear();
                    if (nameListAdapter != null) {
                        nameListAdapter.notifyDataSetChanged();
                    }
                    if (infoListAdapter != null) {
                        infoListAdapter.notifyDataSetChanged();
                    }
                    List<StockInfo> cached = StockCache.getCachedStocks(groupId);
                    if (cached != null && cached.size() > 0) {
                        myStockObjList.clear();
                        myStockObjList.addAll(cached);
                        if (nameListAdapter != null) {
                            nameListAdapter.notifyDataSetChanged();
                        }
                        if (infoListAdapter != null) {
                            infoListAdapter.notifyDataSetChanged();
                        }
                        switchSortMode(sortMode);
                    }
                } else {
                    // A result for another group returns here, before the refresh runnable is
                    // posted, so no periodic refresh starts from it.
                    if (stockListResult.getGroupId() != groupId) {
                        return;
                    }
                    // Every accepted non-null result, including one from a pull-to-refresh, ends
                    // by posting the refresh runnable once more.
                    ArrayList<StockInfo> list = stockListResult.getList();
                    myStockObjList.clear();
                    myStockObjListToCache.clear();
                    if (nameListAdapter != null) {
                        nameListAdapter.notifyDataSetChanged();
                    }
                    if (infoListAdapter != null) {
                        infoListAdapter.notifyDataSetChanged();
                    }
                    // Fresh rows replace both lists and are re-sorted; an empty list falls back to
                    // the cached rows as in netLineDataList.
                    if (list != null && list.size() > 0) {
                        myStockObjListToCache.clear();
                        myStockObjListToCache.addAll(list);
                        myStockObjList.clear();
                        myStockObjList.addAll(list);
                        if (nameListAdapter != null) {
                            nameListAdapter.notifyDataSetChanged();
                        }
                        if (infoListAdapter != null) {
                            infoListAdapter.notifyDataSetChanged();
                        }
                        switchSortMode(sortMode);
                    } else {
                        List<StockInfo> cached = StockCache.getCachedStocks(groupId);
                        if (cached != null && cached.size() > 0) {
                            myStockObjList.clear();
                            myStockObjList.addAll(cached);
                            if (nameListAdapter != null) {
                                nameListAdapter.notifyDataSetChanged();
                            }
                            if (infoListAdapter != null) {
                                infoListAdapter.notifyDataSetChanged();
                            }
                            switchSortMode(sortMode);
                        }
                    }
                    // Start the periodic quote refresh
                    HttpHelper.getHandler().post(getRunnable());
                }
            }
        };
        // Stored before it runs, so onRefresh can start the same task again.
        netMyStockList = myStockTask;
        myStockTask.run();
    }

    /**
     * Resets all 18 header icons to the neutral image, puts the arrow on the icon chosen by
     * sortType, then sorts myStockObjList in place and notifies both adapters. Every shown caller
     * passes sortMode, which only ever holds 0, 1 or 2.
     */
    private final void switchSortMode(int sort) {
        ImageView orderLastPriceIcon = (ImageView) _$_findCachedViewById(R.id.iv_order_last_price);
        if (orderLastPriceIcon != null) {
            orderLastPriceIcon.setImageResource(R.mipmap.stock_sort);
        }
        ImageView orderZdIcon = (ImageView) _$_findCachedViewById(R.id.iv_order_zd);
        if (orderZdIcon != null) {
            orderZdIcon.setImageResource(R.mipmap.stock_sort);
        }
        ImageView zhangdieeIcon = (ImageView) _$_findCachedViewById(R.id.iv_zhangdiee);
        if (zhangdieeIcon != null) {
            zhangdieeIcon.setImageResource(R.mipmap.stock_sort);
        }
        ImageView zuoshouIcon = (ImageView) _$_findCachedViewById(R.id.iv_zuoshou);
        if (zuoshouIcon != null) {
            zuoshouIcon.setImageResource(R.mipmap.stock_sort);
        }
        ImageView openIcon = (ImageView) _$_findCachedViewById(R.id.iv_open);
        if (openIcon != null) {
            openIcon.setImageResource(R.mipmap.stock_sort);
        }
        ImageView zuigaoIcon = (ImageView) _$_findCachedViewById(R.id.iv_zuigao);
        if (zuigaoIcon != null) {
            zuigaoIcon.setImageResource(R.mipmap.stock_sort);
        }
        ImageView zuidiIcon = (ImageView) _$_findCachedViewById(R.id.iv_zuidi);
        if (zuidiIcon != null) {
            zuidiIcon.setImageResource(R.mipmap.stock_sort);
        }
        ImageView orderVolIcon = (ImageView) _$_findCachedViewById(R.id.iv_order_vol);
        if (orderVolIcon != null) {
            orderVolIcon.setImageResource(R.mipmap.stock_sort);
        }
        ImageView cjeIcon = (ImageView) _$_findCachedViewById(R.id.iv_cje);
        if (cjeIcon != null) {
            cjeIcon.setImageResource(R.mipmap.stock_sort);
        }
        ImageView lbIcon = (ImageView) _$_findCachedViewById(R.id.iv_lb);
        if (lbIcon != null) {
            lbIcon.setImageResource(R.mipmap.stock_sort);
        }
        ImageView zfIcon = (ImageView) _$_findCachedViewById(R.id.iv_zf);
        if (zfIcon != null) {
            zfIcon.setImageResource(R.mipmap.stock_sort);
        }
        ImageView hslIcon = (ImageView) _$_findCachedViewById(R.id.iv_hsl);
        if (hslIcon != null) {
            hslIcon.setImageResource(R.mipmap.stock_sort);
        }
        ImageView fiveJlIcon = (ImageView) _$_findCachedViewById(R.id.iv_5jl);
        if (fiveJlIcon != null) {
            fiveJlIcon.setImageResource(R.mipmap.stock_sort);
        }
        ImageView ltpIcon = (ImageView) _$_findCachedViewById(R.id.iv_ltp);
        if (ltpIcon != null) {
            ltpIcon.setImageResource(R.mipmap.stock_sort);
        }
        ImageView sylIcon = (ImageView) _$_findCachedViewById(R.id.iv_syl);
        if (sylIcon != null) {
            sylIcon.setImageResource(R.mipmap.stock_sort);
        }
        ImageView gsyIcon = (ImageView) _$_findCachedViewById(R.id.iv_gsy);
        if (gsyIcon != null) {
            gsyIcon.setImageResource(R.mipmap.stock_sort);
        }
        ImageView zszIcon = (ImageView) _$_findCachedViewById(R.id.iv_zsz);
        if (zszIcon != null) {
            zszIcon.setImageResource(R.mipmap.stock_sort);
        }
        ImageView ltszIcon = (ImageView) _$_findCachedViewById(R.id.iv_ltsz);
        if (ltszIcon != null) {
            ltszIcon.setImageResource(R.mipmap.stock_sort);
        }
        // sortType chooses both the icon here and the field compared below. The comparators read
        // sortType at compare time, not when they are created.
        int type = sortType;
        Comparator comparator = null;
        ImageView selectedIcon;
        switch (type) {
            case 0:
                selectedIcon = (ImageView) _$_findCachedViewById(R.id.iv_order_last_price);
                break;
            case 1:
                selectedIcon = (ImageView) _$_findCachedViewById(R.id.iv_order_zd);
                break;
            case 2:
                selectedIcon = (ImageView) _$_findCachedViewById(R.id.iv_zhangdiee);
                break;
            case 3:
                selectedIcon = (ImageView) _$_findCachedViewById(R.id.iv_zuoshou);
                break;
            case 4:
                selectedIcon = (ImageView) _$_findCachedViewById(R.id.iv_open);
                break;
            case 5:
                selectedIcon = (ImageView) _$_findCachedViewById(R.id.iv_zuigao);
                break;
            case 6:
                selectedIcon = (ImageView) _$_findCachedViewById(R.id.iv_zuidi);
                break;
            case 7:
                selectedIcon = (ImageView) _$_findCachedViewById(R.id.iv_order_vol);
                break;
            case 8:
                selectedIcon = (ImageView) _$_findCachedViewById(R.id.iv_cje);
                break;
            case 9:
                selectedIcon = (ImageView) _$_findCachedViewById(R.id.iv_lb);
                break;
            case 10:
                selectedIcon = (ImageView) _$_findCachedViewById(R.id.iv_zf);
                break;
            case 11:
                selectedIcon = (ImageView) _$_findCachedViewById(R.id.iv_hsl);
                break;
            case 12:
                selectedIcon = (ImageView) _$_findCachedViewById(R.id.iv_5jl);
                break;
            case 13:
                selectedIcon = (ImageView) _$_findCachedViewById(R.id.iv_ltp);
                break;
            case 14:
                selectedIcon = (ImageView) _$_findCachedViewById(R.id.iv_syl);
                break;
            case 15:
                selectedIcon = (ImageView) _$_findCachedViewById(R.id.iv_gsy);
                break;
            case 16:
                selectedIcon = (ImageView) _$_findCachedViewById(R.id.iv_zsz);
                break;
            case 17:
                selectedIcon = (ImageView) _$_findCachedViewById(R.id.iv_ltsz);
                break;
            default:
                selectedIcon = null;
                break;
        }
        // Mode 0 shows the neutral icon and sorts by hot, which brings back quote order.
        // Collections.sort is stable, so rows with equal keys keep their current relative order in
        // every mode.
        if (sort != 0) {
            if (sort != 1) {
                if (sort == 2) {
                    if (selectedIcon != null) {
                        selectedIcon.setImageResource(R.mipmap.stock_sort_up);
                    }
                    // Ascending by the selected column
                    comparator = new Comparator<StockInfo>() {
                        @Override
                        public final int compare(StockInfo first, StockInfo second) {
                            long firstValue;
                            long secondValue;
                            switch (sortType) {
                                case 0:
                                    firstValue = (long) (first.price * 1000F);
                                    secondValue = (long) (second.price * 1000F);
                                    break;
                                case 1:
                                    firstValue = (long) (first.increase * 1000F);
                                    secondValue = (long) (second.increase * 1000F);
                                    break;
                                case 2:
                                    firstValue = (long) (first.increaseE * 1000F);
                                    secondValue = (long) (second.increaseE * 1000F);
                                    break;
                                case 3:
                                    firstValue = (long) (first.preClose * 1000F);
                                    secondValue = (long) (second.preClose * 1000F);
                                    break;
                                case 4:
                                    firstValue = (long) (first.open * 1000F);
                                    secondValue = (long) (second.open * 1000F);
                                    break;
                                case 5:
                                    firstValue = (long) (first.high * 1000F);
                                    secondValue = (long) (second.high * 1000F);
                                    break;
                                case 6:
                                    firstValue = (long) (first.low * 1000F);
                                    secondValue = (long) (second.low * 1000F);
                                    break;
                                case 7:
                                    // vol is already a long, so it is scaled by 1000 without a
                                    // float cast.
                                    secondValue = second.vol * 1000L;
                                    firstValue = first.vol * 1000L;
                                    break;
                                case 8:
                                    firstValue = (long) (first.amount * 1000F);
                                    secondValue = (long) (second.amount * 1000F);
                                    break;
                                case 9:
                                    firstValue = (long) (first.qtRate * 1000F);
                                    secondValue = (long) (second.qtRate * 1000F);
                                    break;
                                case 10:
                                    firstValue = (long) (first.amplitude * 1000F);
                                    secondValue = (long) (second.amplitude * 1000F);
                                    break;
                                case 11:
                                    firstValue = (long) (first.toRate * 1000F);
                                    secondValue = (long) (second.toRate * 1000F);
                                    break;
                                case 12:
                                    firstValue = (long) (first.avgVol * 1000F);
                                    secondValue = (long) (second.avgVol * 1000F);
                                    break;
                                case 13:
                                    firstValue = (long) (first.currency * 1000F);
                                    secondValue = (long) (second.currency * 1000F);
                                    break;
                                case 14:
                                    firstValue = (long) (first.peRate * 1000F);
                                    secondValue = (long) (second.peRate * 1000F);
                                    break;
                                case 15:
                                    firstValue = (long) (first.inCome * 1000F);
                                    secondValue = (long) (second.inCome * 1000F);
                                    break;
                                case 16:
                                    firstValue = (long) (first.stockVol * 1000F);
                                    secondValue = (long) (second.stockVol * 1000F);
                                    break;
                                case 17:
                                    firstValue = (long) (first.aStockVol * 1000F);
                                    secondValue = (long) (second.aStockVol * 1000F);
                                    break;
                                // The default case falls back to increase. The header taps only
                                // ever set sortType to a value from 0 to 17.
                                default:
                                    firstValue = (long) (first.increase * 1000F);
                                    secondValue = (long) (second.increase * 1000F);
                                    break;
                            }
                            return secondValue < firstValue ? 1 : secondValue == firstValue ? 0 : -1;
                        }
                    };
                }
            } else {
                if (selectedIcon != null) {
                    selectedIcon.setImageResource(R.mipmap.stock_sort_down);
                }
                // Descending by the selected column
                comparator = new Comparator<StockInfo>() {
                    @Override
                    public final int compare(StockInfo first, StockInfo second) {
                        long firstValue;
                        long secondValue;
                        switch (sortType) {
                            case 0:
                                firstValue = (long) (first.price * 1000F);
                                secondValue = (long) (second.price * 1000F);
                                break;
                            case 1:
                                firstValue = (long) (first.increase * 1000F);
                                secondValue = (long) (second.increase * 1000F);
                                break;
                            case 2:
                                firstValue = (long) (first.increaseE * 1000F);
                                secondValue = (long) (second.increaseE * 1000F);
                                break;
                            case 3:
                                firstValue = (long) (first.preClose * 1000F);
                                secondValue = (long) (second.preClose * 1000F);
                                break;
                            case 4:
                                firstValue = (long) (first.open * 1000F);
                                secondValue = (long) (second.open * 1000F);
                                break;
                            case 5:
                                firstValue = (long) (first.high * 1000F);
                                secondValue = (long) (second.high * 1000F);
                                break;
                            case 6:
                                firstValue = (long) (first.low * 1000F);
                                secondValue = (long) (second.low * 1000F);
                                break;
                            case 7:
                                secondValue = second.vol * 1000L;
                                firstValue = first.vol * 1000L;
                                break;
                            case 8:
                                firstValue = (long) (first.amount * 1000F);
                                secondValue = (long) (second.amount * 1000F);
                                break;
                            case 9:
                                firstValue = (long) (first.qtRate * 1000F);
                                secondValue = (long) (second.qtRate * 1000F);
                                break;
                            case 10:
                                firstValue = (long) (first.amplitude * 1000F);
                                secondValue = (long) (second.amplitude * 1000F);
                                break;
                            case 11:
                                firstValue = (long) (first.toRate * 1000F);
                                secondValue = (long) (second.toRate * 1000F);
                                break;
                            case 12:
                                firstValue = (long) (first.avgVol * 1000F);
                                secondValue = (long) (second.avgVol * 1000F);
                                break;
                            case 13:
                                firstValue = (long) (first.currency * 1000F);
                                secondValue = (long) (second.currency * 1000F);
                                break;
                            case 14:
                                firstValue = (long) (first.peRate * 1000F);
                                secondValue = (long) (second.peRate * 1000F);
                                break;
                            case 15:
                                firstValue = (long) (first.inCome * 1000F);
                                secondValue = (long) (second.inCome * 1000F);
                                break;
                            case 16:
                                firstValue = (long) (first.stockVol * 1000F);
                                secondValue = (long) (second.stockVol * 1000F);
                                break;
                            case 17:
                                firstValue = (long) (first.aStockVol * 1000F);
                                secondValue = (long) (second.aStockVol * 1000F);
                                break;
                            default:
                                firstValue = (long) (first.increase * 1000F);
                                secondValue = (long) (second.increase * 1000F);
                                break;
                        }
                        return secondValue < firstValue ? -1 : secondValue == firstValue ? 0 : 1;
                    }
                };
            }
        } else {
            if (selectedIcon != null) {
                selectedIcon.setImageResource(R.mipmap.stock_sort);
            }
            // Orders rows by StockInfo.hot, which rebuilds quote order after a descending or
            // ascending sort.
            comparator = HotComparator.INSTANCE;
        }
        Collections.sort(myStockObjList, comparator);
        if (nameListAdapter != null) {
            nameListAdapter.notifyDataSetChanged();
        }
        if (infoListAdapter != null) {
            infoListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * position indexes myStockObjList in its current sorted order and must be below its size.
     */
    public final void goKline(int position) {
        ArrayList<KLineActivity.NameCodeObj> list = new ArrayList<>();
        // Builds the name and code list in the order the rows are shown now, so the K-line screen
        // receives the same sequence the user sees.
        for (StockInfo info : myStockObjList) {
            list.add(new KLineActivity.NameCodeObj(info.name, info.code));
        }
        // Clearing and refilling keeps the same list instance held in AppConfig.
        AppConfig.nameCodeList.clear();
        AppConfig.nameCodeList.addAll(list);
        StockDataObject stockDataObject = new StockDataObject();
        // Name and code come from the row at the tapped position.
        stockDataObject.setName(myStockObjList.get(position).name);
        stockDataObject.setCode(myStockObjList.get(position).code);
        stockDataObject.setLineType(StockLineView.LineType.getDefault());
        // The KlineTitle event is posted as a normal event, while the tapped stock is posted as a
        // sticky event, so KlineLandscapeActivity can still receive it after it starts and
        // registers.
        EventBus.getDefault().post(new KLineActivity.KlineTitle(KLineActivity.KLineSettings.getSettings(), Integer.valueOf(0)));
        EventBus.getDefault().postSticky(stockDataObject);
        Intent intent = new Intent(this, KlineLandscapeActivity.class);
        intent.putExtra("from", 1);
        startActivity(intent);
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        // Registered here and unregistered in onDestroy, so onEvent receives EventOwn events for
        // the whole life of the activity.
        EventBus.getDefault().register(this);
        ((SyncHorizontalScrollView) _$_findCachedViewById(R.id.header_horizontal))
                .setScrollView((SyncHorizontalScrollView) _$_findCachedViewById(R.id.data_horizontal));
        ((SyncHorizontalScrollView) _$_findCachedViewById(R.id.data_horizontal))
                .setScrollView((SyncHorizontalScrollView) _$_findCachedViewById(R.id.header_horizontal));
        ((PtrLogoFrameLayout) _$_findCachedViewById(R.id.pfl)).setLastUpdateTimeRelateObject(this);
        ((PtrLogoFrameLayout) _$_findCachedViewById(R.id.pfl)).setPtrHandler(new RefreshHandler() {
            @Override
            public boolean canRefresh(@NotNull PtrFrameLayout frame, @NotNull View content, @NotNull View header) {
                // The check receives the scroll_content NestedScrollView in place of the content
                // view it was given, so that scroll view decides whether a pull may start.
                return super.canRefresh(frame, (NestedScrollView) AldaZaLandActivity.this._$_findCachedViewById(R.id.scroll_content), header);
            }

            @Override
            public void onRefresh(@NotNull PtrFrameLayout frame) {
                // A pull reruns the full load, including the server list step. Its success path
                // posts the refresh runnable again.
                netMyStockList.run();
            }
        });
    }

    private final OrientationEventListener getOrientationListener() {
        // The first call creates the listener through the lazy delegate; later calls return the
        // same instance.
        return (OrientationEventListener) orientationListenerDelegate.getValue();
    }

    private final Runnable getRunnable() {
        return (Runnable) runnableDelegate.getValue();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // The cache map is built on the first lookup. A null from findViewById is stored as well,
        // but because get then returns null, that id is looked up again on the next call.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Clears the cached views so later lookups call findViewById again; if the cache was never
        // created, nothing happens.
        HashMap<Integer, View> cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public boolean applyThemeUI() {
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_own_stock_land;
    }
}
