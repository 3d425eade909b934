package com.syvenex.jrwx.activity.market;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.api.MyStockApi;
import app.api.StockGrpcClient;
import com.syvenex.jrwx.activity.base.BaseActivity;
import app.cache.StockCache;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.view.GridChart;
import cn.limc.androidcharts.view.MinuteLineChart;
import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.model.GroupInfo;
import com.syvenex.jrwx.model.MyStockListObject;
import com.syvenex.jrwx.model.StockDataObject;
import com.syvenex.jrwx.model.StockObj;
import com.syvenex.jrwx.view.SoldAndBuyView;
import app.common.ScreenUtils;
import app.common.StockUtils;
import app.quota.AppConfig;
import config.AppHelper;
import app.exception.ApiException;
import java.util.ArrayList;
import java.util.List;
import listener.OnItemClickListener;
import org.greenrobot.eventbus.EventBus;
import popup.SearchPopup;
import stock.Stock;
import tasks.AddToGroupTask;
import app.ui.NoSnapSmoothScroller;
import app.util.ApiTask;
import util.LoadingUtils;
import app.util.Logger;
import app.util.ToastUtils;

/**
 * Landscape chart screen for one stock. It holds popups to switch stock within a favourites group,
 * add the stock to groups, search for another stock and delete it from favourites. It leaves
 * landscape when the device turns back to portrait with auto-rotate on.
 */
public class KlineLandscapeActivity extends BaseActivity {

    public PopupWindow addGroupPopup;
    public SoldAndBuyView soldAndBuyView;
    public TextView priceText;
    public int marketType;
    public View addGroupView;
    public TextView changeText;
    public TextView lowText;
    public TextView changePercentText;
    public TextView preCloseText;
    public TextView openText;
    public TextView volumeText;
    public TextView highText;
    public TextView amountText;
    public TextView turnoverText;
    public TextView amplitudeText;
    public PopupWindow changeStockPopup;
    public View changeStockView;
    public GroupNameAdapter groupAdapter;
    public NameCodeAdapter nameCodeAdapter;
    public ApiTask groupListTask;
    public RecyclerView groupListView;
    public int cursorIndex;
    public RecyclerView stockListView;
    public int dayIndex;
    public int dayIndexDate;
    public TextView deleteMsgText;
    public int minuteIndex;
    public CheckBox deleteAllCheckBox;
    public TextView deleteCancelView;
    public TextView deleteOkView;
    public Dialog deleteDialog;
    public View anchorView;
    public MinuteLineChart minuteChart;
    public ImageView soldBuySwitchIcon;
    public GridChart gridChart;
    public ImageView favoriteIcon;
    public int stockIndex;
    public RecyclerView chartList;
    public String stockName;
    public PopupWindow popupWindow;
    public String stockCode;
    public SearchPopup stockSearchPopup;
    public OrientationEventListener orientationListener;
    public TextView codeText;
    public TextView nameText;
    public RadioGroup lineTypeGroup;
    public TextView timeText;
    public List<List<Long>> dayRows = new ArrayList<>();
    public ListChartData<IStickEntity> chartData = new ListChartData<>();
    public String lineType = "time";
    public List<IStickEntity> pendingEntities = new ArrayList<>();
    /**
     * This is read once, when the activity is constructed. Later changes to AppConfig.chartType do
     * not reach it.
     */
    public boolean isDayMode = AppConfig.chartType == 0;
    public IndexAdapter indexAdapter = new IndexAdapter(indexBeans);
    public int fromType = 0;
    /**
     * -1 means the stock is not viewed as part of any group.
     */
    public long groupId = -1L;
    public GroupCheckAdapter dialogGroupAdapter = null;
    public List<GroupInfo> groupInfos = new ArrayList<>();
    public List<GroupInfo> changeGroupList = new ArrayList<>();
    public int selectedGroupIndex = 0;
    public long browsingGroupId = -1L;

    /**
     * This builds a new popup on every call, with groups on one side and the stocks of the
     * selected group on the other. With no groups it returns before the dismiss listener is set
     * and before the popup is shown.
     */
    private void showChangeStockPopup() {
        changeStockView = View.inflate(this, com.syvenex.jrwx.R.layout.pop_land_change_stock, null);
        changeStockPopup = new PopupWindow(changeStockView, -2, -1);
        changeStockPopup.getContentView().setSystemUiVisibility(5126);
        ColorDrawable drawable = new ColorDrawable(Color.parseColor("#80000000"));
        changeStockPopup.setBackgroundDrawable(drawable);
        changeStockPopup.setOutsideTouchable(true);
        changeStockPopup.setClippingEnabled(false);
        changeStockPopup.setFocusable(true);
        if (Build.VERSION.SDK_INT >= 23) {
            changeStockPopup.setWindowLayoutType(1000);
        }
        if (Build.VERSION.SDK_INT >= 28) {
            // Insets are handed back unchanged.
            changeStockPopup.getContentView().setOnApplyWindowInsetsListener((view, insets) -> insets);
        }
        changeStockPopup.setHeight(-1);
        changeStockPopup.setWidth(-2);
        groupListView = (RecyclerView) changeStockView.findViewById(com.syvenex.jrwx.R.id.rclv_group_list);
        stockListView = (RecyclerView) changeStockView.findViewById(com.syvenex.jrwx.R.id.rclv_stock_list);
        groupAdapter = new GroupNameAdapter(changeGroupList);
        groupAdapter.setSelectedPosition(selectedGroupIndex);
        // smoothScrollToPosition is overridden so that scrolling to the current item uses
        // NoSnapSmoothScroller.
        LinearLayoutManager groupLayoutManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                RecyclerView.SmoothScroller scroller = new NoSnapSmoothScroller(recyclerView.getContext());
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        };
        groupListView.setLayoutManager(groupLayoutManager);
        groupListView.setAdapter(groupAdapter);
        // The scroll is posted so that it runs after the list has been laid out.
        groupListView.post(new Runnable() {
            @Override
            public void run() {
                KlineLandscapeActivity activity = KlineLandscapeActivity.this;
                activity.groupListView.smoothScrollToPosition(KlineLandscapeActivity.getSelectedGroupIndex(activity));
            }
        });
        groupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                KlineLandscapeActivity.getGroupAdapter(KlineLandscapeActivity.this).setSelectedPosition(position);
                LoadingUtils.show(KlineLandscapeActivity.this);
                // browsingGroupId tracks the group whose stocks are listed. groupId changes only
                // when a stock in that list is picked.
                long id = ((GroupInfo) KlineLandscapeActivity.getChangeGroupList(KlineLandscapeActivity.this).get(position)).id;
                KlineLandscapeActivity.setBrowsingGroupId(KlineLandscapeActivity.this, id);
                new ApiTask<List<KLineActivity.NameCodeObj>>(KlineLandscapeActivity.getGroupTaskHost(KlineLandscapeActivity.this), false) {
                    @Override
                    @Nullable
                    public List<KLineActivity.NameCodeObj> doInBackground() throws ApiException {
                        List<String> codes = new ArrayList<>();
                        // The server is asked only with a login token, and the cached version goes
                        // with the request. Codes are taken, and the cache updated, only when the
                        // reply is marked as a refresh.
                        if (!TextUtils.isEmpty(AppConfig.token)) {
                            int version = StockCache.getGroupVersion(id);
                            MyStockListObject.DataEntity entity = MyStockApi.syncStocks(id, version);
                            if (entity != null && entity.isRefresh()) {
                                codes.addAll(entity.getData());
                                // codes of market type 4 are left out of the list
                                List<String> excluded = new ArrayList<>();
                                // Codes are collected first and removed afterwards, because
                                // removing from the list while iterating it would throw
                                // ConcurrentModificationException. A code that appears twice is
                                // collected twice, so remove(Object) drops every copy.
                                for (String code : codes) {
                                    if (StockUtils.getMarketType(code) == 4) {
                                        excluded.add(code);
                                    }
                                }
                                for (String code : excluded) {
                                    codes.remove(code);
                                }
                                if (!codes.isEmpty()) {
                                    List<StockObj> stockObjs = new ArrayList<>();
                                    // hot numbers run from 1 in server order, so codes A, B, C are
                                    // stored with hot 1, 2, 3.
                                    int hot = 1;
                                    for (String code : codes) {
                                        StockObj obj = new StockObj();
                                        obj.code = code;
                                        obj.hot = hot;
                                        stockObjs.add(obj);
                                        hot++;
                                    }
                                    // The version is saved only together with a non-empty stock
                                    // list. If every code was excluded, the old version is sent on
                                    // the next request.
                                    StockCache.updateGroupVersion(id, entity.getVersion());
                                    StockCache.saveGroupStocks(stockObjs, id);
                                }
                            }
                        }
                        // This falls back to the cached codes when there is no token, no refreshed
                        // reply, or nothing left after exclusion.
                        if (codes.isEmpty()) {
                            codes.addAll(StockCache.getCachedCodes(id));
                        }
                        // The result follows the quotes that come back, not the requested codes. A
                        // code without a quote is not listed.
                        List<Stock.BaseQuote> quotes = StockGrpcClient.Quotes.getBaseQuotes(codes);
                        List<KLineActivity.NameCodeObj> result = new ArrayList<>();
                        for (Stock.BaseQuote quote : quotes) {
                            result.add(new KLineActivity.NameCodeObj(quote.getName(), quote.getCode()));
                        }
                        return result;
                    }

                    @Override
                    public void onResult(@Nullable List<KLineActivity.NameCodeObj> list) {
                        LoadingUtils.dismiss();
                        KlineLandscapeActivity.getNameCodeList(KlineLandscapeActivity.this).clear();
                        KlineLandscapeActivity.getNameCodeList(KlineLandscapeActivity.this).addAll(list);
                        KlineLandscapeActivity.getNameCodeAdapter(KlineLandscapeActivity.this).notifyDataSetChanged();
                        // stockIndex is a position in groupId's list, so the list scrolls to it
                        // only while that same group is being browsed, and only if the index fits
                        // the new list.
                        if (KlineLandscapeActivity.getStockIndex(KlineLandscapeActivity.this)
                                < KlineLandscapeActivity.getNameCodeAdapter(KlineLandscapeActivity.this).getItemCount()
                                && KlineLandscapeActivity.getBrowsingGroupId(KlineLandscapeActivity.this)
                                == KlineLandscapeActivity.getGroupId(KlineLandscapeActivity.this)) {
                            KlineLandscapeActivity.this.stockListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    KlineLandscapeActivity activity = KlineLandscapeActivity.this;
                                    activity.stockListView.smoothScrollToPosition(KlineLandscapeActivity.getStockIndex(activity));
                                }
                            });
                        }
                    }
                }.run();
            }
        });
        if (changeGroupList.size() <= 0) {
            return;
        }
        LoadingUtils.show(this);
        // selectedGroupIndex has to be a valid position in changeGroupList, or get throws.
        long currentGroupId = changeGroupList.get(selectedGroupIndex).id;
        // Opening the popup resets both the browsed group and the current group to the selected
        // group.
        browsingGroupId = currentGroupId;
        groupId = currentGroupId;
        new ApiTask<List<KLineActivity.NameCodeObj>>(getHostContext(), false) {
            @Override
            @Nullable
            public List<KLineActivity.NameCodeObj> doInBackground() throws ApiException {
                List<String> codes = new ArrayList<>();
                if (!TextUtils.isEmpty(AppConfig.token)) {
                    int version = StockCache.getGroupVersion(currentGroupId);
                    MyStockListObject.DataEntity entity = MyStockApi.syncStocks(currentGroupId, version);
                    if (entity != null && entity.isRefresh()) {
                        codes.addAll(entity.getData());
                        // codes of market type 4 are left out of the list
                        List<String> excluded = new ArrayList<>();
                        for (String code : codes) {
                            if (StockUtils.getMarketType(code) == 4) {
                                excluded.add(code);
                            }
                        }
                        for (String code : excluded) {
                            codes.remove(code);
                        }
                        if (!codes.isEmpty()) {
                            List<StockObj> stockObjs = new ArrayList<>();
                            int hot = 1;
                            for (String code : codes) {
                                StockObj obj = new StockObj();
                                obj.code = code;
                                obj.hot = hot;
                                stockObjs.add(obj);
                                hot++;
                            }
                            StockCache.updateGroupVersion(currentGroupId, entity.getVersion());
                            StockCache.saveGroupStocks(stockObjs, currentGroupId);
                        }
                    }
                }
                if (codes.isEmpty()) {
                    codes.addAll(StockCache.getCachedCodes(currentGroupId));
                }
                List<Stock.BaseQuote> quotes = StockGrpcClient.Quotes.getBaseQuotes(codes);
                List<KLineActivity.NameCodeObj> result = new ArrayList<>();
                for (Stock.BaseQuote quote : quotes) {
                    result.add(new KLineActivity.NameCodeObj(quote.getName(), quote.getCode()));
                }
                return result;
            }

            @Override
            public void onResult(@Nullable List<KLineActivity.NameCodeObj> list) {
                LoadingUtils.dismiss();
                KlineLandscapeActivity.getNameCodeList(KlineLandscapeActivity.this).clear();
                KlineLandscapeActivity.getNameCodeList(KlineLandscapeActivity.this).addAll(list);
                Logger.log("\u81ea\u9009\u6570\u636e");
                KlineLandscapeActivity host = KlineLandscapeActivity.this;
                // A new stock adapter is made for each load, and its click listener is attached
                // before it is set on the list.
                KlineLandscapeActivity.setNameCodeAdapter(KlineLandscapeActivity.this,
                        host.new NameCodeAdapter(KlineLandscapeActivity.getNameCodeList(host)));
                KlineLandscapeActivity.getNameCodeAdapter(KlineLandscapeActivity.this).setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        KlineLandscapeActivity activity = KlineLandscapeActivity.this;
                        // Picking a stock commits the browsed group and copies its list into
                        // AppConfig.stockList. Stock paging then walks this same list, with
                        // AppConfig.stockIndex and stockIndex kept equal.
                        KlineLandscapeActivity.setGroupId(activity, KlineLandscapeActivity.getBrowsingGroupId(activity));
                        AppConfig.stockList.clear();
                        AppConfig.stockList.addAll(KlineLandscapeActivity.getNameCodeList(KlineLandscapeActivity.this));
                        AppConfig.stockIndex = position;
                        KlineLandscapeActivity.setStockIndex(KlineLandscapeActivity.this, position);
                        KlineLandscapeActivity.switchStock(KlineLandscapeActivity.this, position);
                        KlineLandscapeActivity.getChangeStockPopup(KlineLandscapeActivity.this).dismiss();
                    }
                });
                LinearLayoutManager stockLayoutManager = new LinearLayoutManager(KlineLandscapeActivity.this) {
                    @Override
                    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                        RecyclerView.SmoothScroller scroller = new NoSnapSmoothScroller(recyclerView.getContext());
                        scroller.setTargetPosition(position);
                        startSmoothScroll(scroller);
                    }
                };
                KlineLandscapeActivity.this.stockListView.setLayoutManager(stockLayoutManager);
                KlineLandscapeActivity outer = KlineLandscapeActivity.this;
                outer.stockListView.setAdapter(KlineLandscapeActivity.getNameCodeAdapter(outer));
                KlineLandscapeActivity.this.stockListView.post(new Runnable() {
                    @Override
                    public void run() {
                        KlineLandscapeActivity activity = KlineLandscapeActivity.this;
                        activity.stockListView.smoothScrollToPosition(KlineLandscapeActivity.getStockIndex(activity));
                    }
                });
            }
        }.run();
        // On dismiss, the shared popup-dismiss handling runs, the same as for the add-group popup.
        changeStockPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                KlineLandscapeActivity.onPopupDismiss(KlineLandscapeActivity.this);
            }
        });
        hideSoftInput(getWindow().getDecorView().getWindowToken());
        changeStockPopup.showAtLocation(getWindow().getDecorView(), 0, 0, 0);
    }

    /**
     * Shows the add-to-group popup at a position taken from anchorView's measured size. A confirm
     * with no group checked removes the stock from the cache instead of adding it.
     */
    private void showAddGroupPopup() {
        if (popupWindow == null) {
            addGroupView = View.inflate(this, com.syvenex.jrwx.R.layout.pop_stock_add_group, null);
            addGroupPopup = new PopupWindow(addGroupView, ScreenUtils.dp2px(this, 275.0F), -1);
            ColorDrawable drawable = new ColorDrawable(Color.parseColor("#80000000"));
            addGroupPopup.setBackgroundDrawable(drawable);
            addGroupPopup.setOutsideTouchable(true);
            addGroupPopup.setFocusable(true);
            // The view is measured with unspecified size, so getMeasuredWidth gives its content
            // width before it is shown.
            addGroupView.measure(0, 0);
            ((TextView) addGroupView.findViewById(com.syvenex.jrwx.R.id.tv_add_group)).setOnClickListener(clicked -> {
                // Creating a new group needs login. The handler returns when the check reports
                // login is needed.
                if (AppHelper.Checks.needLogin(this)) {
                    return;
                }
                startActivity(new Intent(this, NewGroupActivity.class));
            });
            RecyclerView groupRecycler = (RecyclerView) addGroupView.findViewById(com.syvenex.jrwx.R.id.rclv_group_list);
            ((TextView) addGroupView.findViewById(com.syvenex.jrwx.R.id.tv_dialog_group_cancle))
                    .setOnClickListener(clicked -> addGroupPopup.dismiss());
            ((TextView) addGroupView.findViewById(com.syvenex.jrwx.R.id.tv_dialog_group_ok)).setOnClickListener(clicked -> {
                addGroupPopup.dismiss();
                List<GroupInfo> checkedGroups = new ArrayList<>();
                for (int i = 0; i < groupInfos.size(); i++) {
                    if (groupInfos.get(i).checked) {
                        checkedGroups.add(groupInfos.get(i));
                        break;
                    }
                }
                // AddToGroupTask runs when a checked group was found. Otherwise the stock is
                // removed, and permissions are reloaded after the removal callback.
                if (checkedGroups.size() > 0) {
                    new AddToGroupTask(this, false).run();
                } else {
                    StockCache.removeStock(this, stockCode, () -> {
                        ToastUtils.show(MyApplication.appContext, "\u79fb\u9664\u6210\u529f");
                        loadPermission();
                    });
                }
            });
            addGroupPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    KlineLandscapeActivity.onPopupDismiss(KlineLandscapeActivity.this);
                }
            });
            dialogGroupAdapter = new GroupCheckAdapter(groupInfos);
            groupRecycler.setLayoutManager(new LinearLayoutManager(this));
            groupRecycler.setAdapter(dialogGroupAdapter);
        }
        if (addGroupPopup != null) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int measuredWidth = addGroupView.getMeasuredWidth();
            addGroupView.getMeasuredHeight();
            hideSoftInput(anchorView.getWindowToken());
            PopupWindow window = addGroupPopup;
            View anchor = anchorView;
            // x is the anchor's width minus the popup's width. For example, an anchor 1080 wide
            // and a popup 825 wide give x = 255. y is minus the anchor's height.
            window.showAtLocation(anchor, 0, anchor.getMeasuredWidth() - measuredWidth, -anchorView.getMeasuredHeight());
        }
    }

    /**
     * The search popup is created once and reused.
     */
    private void showSearchPopup() {
        if (stockSearchPopup == null) {
            stockSearchPopup = new SearchPopup(this, new SearchPopup.OnStockSelectedListener() {
                @Override
                public void onStockSelected(String code, String name) {
                    // A stock chosen by search belongs to no group (-1). The list becomes just
                    // that stock, at index 0.
                    KlineLandscapeActivity.setBrowsingGroupId(KlineLandscapeActivity.this, -1L);
                    KlineLandscapeActivity.setGroupId(KlineLandscapeActivity.this, -1L);
                    AppConfig.stockList.clear();
                    KlineLandscapeActivity.getNameCodeList(KlineLandscapeActivity.this).clear();
                    KlineLandscapeActivity.getNameCodeList(KlineLandscapeActivity.this).add(new KLineActivity.NameCodeObj(name, code));
                    AppConfig.stockList.addAll(KlineLandscapeActivity.getNameCodeList(KlineLandscapeActivity.this));
                    AppConfig.stockIndex = 0;
                    KlineLandscapeActivity.setStockIndex(KlineLandscapeActivity.this, 0);
                    KlineLandscapeActivity.switchStock(KlineLandscapeActivity.this, 0);
                    KlineLandscapeActivity.getStockSearchPopup(KlineLandscapeActivity.this).dismiss();
                }
            });
        }
        stockSearchPopup.show(anchorView, false, false);
    }

    /**
     * Asks before removing the current stock from favourites. The "all groups" box is shown only
     * when the stock sits in more than one group, and it is unchecked each time the dialog opens.
     */
    private void showDeleteDialog() {
        List<String> groups = StockCache.getGroupIdsByCode(stockCode);
        View view = LayoutInflater.from(this).inflate(com.syvenex.jrwx.R.layout.dialog_own_delete_view, null);
        deleteMsgText = (TextView) view.findViewById(com.syvenex.jrwx.R.id.tv_dialog_own_del_msg);
        deleteMsgText.setText("\u786e\u5b9a\u5c06\u6b64\u80a1\u7968\u4ece\u81ea\u9009\u5217\u8868\u4e2d\u5220\u9664\uff1f");
        deleteAllCheckBox = (CheckBox) view.findViewById(com.syvenex.jrwx.R.id.cb_dialog_own_del_all);
        deleteCancelView = (TextView) view.findViewById(com.syvenex.jrwx.R.id.tv_cancle);
        deleteOkView = (TextView) view.findViewById(com.syvenex.jrwx.R.id.tv_ok);
        if (groups.size() > 1) {
            deleteAllCheckBox.setVisibility(View.VISIBLE);
        } else {
            deleteAllCheckBox.setVisibility(View.GONE);
        }
        deleteAllCheckBox.setChecked(false);
        deleteCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                KlineLandscapeActivity.getDeleteDialog(KlineLandscapeActivity.this).dismiss();
            }
        });
        deleteOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                KlineLandscapeActivity.getDeleteDialog(KlineLandscapeActivity.this).dismiss();
                List<String> codes = new ArrayList<>();
                codes.add(KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this));
                // Without a login token, only the local default group in the cache is changed.
                if (TextUtils.isEmpty(AppConfig.token)) {
                    StockCache.delete(codes, AppConfig.defaultGroupId);
                    ToastUtils.show(MyApplication.appContext, "\u79fb\u9664\u6210\u529f");
                    KlineLandscapeActivity.reloadFavoriteState(KlineLandscapeActivity.this);
                } else {
                    new ApiTask<Boolean>(KlineLandscapeActivity.getDeleteTaskHost(KlineLandscapeActivity.this)) {
                        @Override
                        @Nullable
                        public Boolean doInBackground() throws ApiException {
                            int size = groups.size();
                            int i = 0;
                            Boolean success = true;
                            // With the box checked, each group holding the stock is called in
                            // turn. The local copy is deleted only for groups whose call returned
                            // non-null. Otherwise only group 0 is changed.
                            if (size > 1) {
                                if (KlineLandscapeActivity.getDeleteAllCheckBox(KlineLandscapeActivity.this).isChecked()) {
                                    // remove the stock from every group that holds it
                                    for (; i < groups.size(); i++) {
                                        // Group ids come back as strings. A non-numeric id throws
                                        // NumberFormatException here.
                                        if (MyStockApi.batchStocks(AppConfig.token, Long.parseLong(groups.get(i)), "del",
                                                KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this), null) != null) {
                                            StockCache.delete(codes, Long.parseLong(groups.get(i)));
                                        }
                                    }
                                    return success;
                                }
                                if (MyStockApi.batchStocks(AppConfig.token, 0L, "del",
                                        KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this), null) != null) {
                                    StockCache.delete(codes, 0L);
                                    return success;
                                }
                            } else if (MyStockApi.batchStocks(AppConfig.token, 0L, "del",
                                    KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this), null) != null) {
                                StockCache.delete(codes, 0L);
                                return success;
                            }
                            return false;
                        }

                        @Override
                        public void onResult(@Nullable Boolean success) {
                            // A null result counts as no success, so no toast is shown.
                            if (success != null && success) {
                                ToastUtils.show(MyApplication.appContext, "\u79fb\u9664\u6210\u529f");
                            }
                            // The favourite state is reloaded whether or not the removal
                            // succeeded.
                            KlineLandscapeActivity.reloadFavoriteState(KlineLandscapeActivity.this);
                        }
                    }.run();
                }
            }
        });
        deleteDialog = new AlertDialog.Builder(this, com.syvenex.jrwx.R.style.DialogFitWidth).setView(view).create();
        deleteDialog.show();
    }

    /**
     * Reads the stock from the sticky StockDataObject event. When that event is absent, stockName,
     * stockCode and lineType keep their current values.
     */
    @Override
    public void initData() {
        StockDataObject stockObj = EventBus.getDefault().getStickyEvent(StockDataObject.class);

        int intExtra;

        if (stockObj != null) {
            stockName = stockObj.getName();
            stockCode = stockObj.getCode();
            boolean switchSB = stockObj.isSwitchSB();
            String lineType = stockObj.getLineType();
            // An empty line type from the event leaves the default "time" in place.
            if (!TextUtils.isEmpty(lineType)) this.lineType = lineType;
            intExtra = StockUtils.getMarketType(stockCode);
            this.marketType = intExtra;
            // Only market types 0 and 6 get the order-book panel, and switchSB decides whether it
            // starts open. All other types hide both the panel and its toggle.
            if (intExtra == 0 || intExtra == 6) {
                if (switchSB) {
                    soldBuySwitchIcon.setImageResource(com.syvenex.jrwx.R.mipmap.close_sold_buy);
                    soldAndBuyView.setVisibility(View.VISIBLE);
                } else {
                    soldBuySwitchIcon.setImageResource(com.syvenex.jrwx.R.mipmap.open_sold_buy);
                    soldAndBuyView.setVisibility(View.GONE);
                }
            } else {
                soldAndBuyView.setVisibility(View.GONE);
                soldBuySwitchIcon.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(stockCode)) {
            finish();
        }

        fromType = getIntent().getIntExtra("from", 0);
        groupId = getIntent().getLongExtra("groupId", -1L);

        // The favourite icon is shown only when a group id of 0 or more was passed in.
        if (groupId >= 0) {
            favoriteIcon.setVisibility(View.VISIBLE);
        } else {
            favoriteIcon.setVisibility(View.GONE);
        }

        // 定位当前 stock index
        if (AppConfig.stockList != null) {
            // The first matching code sets stockIndex. With no match, stockIndex keeps its
            // previous value, initially 0.
            for (int i = 0; i < AppConfig.stockList.size(); i++) {
                KLineActivity.NameCodeObj item = AppConfig.stockList.get(i);
                if (TextUtils.equals(stockCode, item.getCodeText())) {
                    stockIndex = i;
                    break;
                }
            }
        }

        updateNavButtons(stockIndex);

        loadPermission();

        nameText.setText(stockName);
        codeText.setText(StockUtils.toMarketCode(stockCode));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        chartList.setLayoutManager(linearLayoutManager);
        chartList.setAdapter(indexAdapter);

        initCharts();

        // Cursor and index positions are copied from the shared AppConfig values.
        cursorIndex = AppConfig.cursorIndex;
        dayIndexDate = AppConfig.dayIndexDate;
        dayIndex = AppConfig.dayIndex;
        minuteIndex = AppConfig.minuteIndex;

        // The listener is created once. Later calls only enable it again.
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(this) {
                // lastRotation starts at 1. A first reading of 1 is ignored, so the device has to
                // report another rotation before a return to 1 leaves landscape.
                public int lastRotation = 1;

                @Override
                public void onOrientationChanged(int rotation) {
                    rotation = AppHelper.Checks.toRotation(rotation);
                    // A rotation of -1 from toRotation is ignored and does not update
                    // lastRotation.
                    if (lastRotation != rotation && rotation != -1) {
                        lastRotation = rotation;
                        int sysValue = 0;
                        // If the setting cannot be read, sysValue stays 0 and the screen stays in
                        // landscape.
                        try {
                            sysValue = Settings.System.getInt(KlineLandscapeActivity.this.getContentResolver(),
                                    Settings.System.ACCELEROMETER_ROTATION);
                        } catch (Settings.SettingNotFoundException e) {
                            e.printStackTrace();
                        }
                        // auto-rotate is on and the device is back in portrait
                        if (sysValue == 1 && lastRotation == 1) {
                            KlineLandscapeActivity.exitLandscape(KlineLandscapeActivity.this);
                        }
                    }
                }
            };
            orientationListener.enable();
        } else {
            orientationListener.enable();
        }
    }
}
