package com.syvenex.jrwx.activity.market;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import app.api.MyStockApi;
import app.api.StockGrpcClient;
import com.syvenex.jrwx.activity.base.BaseActivity;
import app.cache.StockCache;
import app.chart.ChartColors;
import app.common.StockUtils;
import app.exception.ApiException;
import app.quota.AppConfig;
import app.quota.KLineChartBuilder;
import app.util.ApiTask;
import app.util.AppUtils;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.OHLCEntity;
import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.view.GridChart;
import cn.limc.androidcharts.view.MASlipCandleStickChart;
import cn.limc.androidcharts.view.MinuteLineChart;
import com.syvenex.jrwx.model.DayLineObject;
import com.syvenex.jrwx.model.GroupInfo;
import com.syvenex.jrwx.model.GroupListObject;
import com.syvenex.jrwx.model.market.quota.RsiList;
import com.syvenex.jrwx.view.QuotaView;
import com.syvenex.jrwx.view.SoldAndBuyView;
import com.umeng.analytics.MobclickAgent;
import g.i0_2;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import popup.SearchPopup;
import stock.Stock;

/**
 * Landscape quote screen that switches between the time line and candle periods, and loads quotes,
 * indicators and watchlist groups through ApiTask instances created in initTasks.
 */
public class KlineLandscapeActivity extends BaseActivity {

    public static final String TIME_FORMAT = "HH:mm";
    public static final String LINE_TYPE_TIME = "time";
    /**
     * K线
     */
    public MASlipCandleStickChart candleChart;

    public GridChart gridChart;

    public MinuteLineChart minuteChart;

    public TextView nameText, currentPriceView, changeText, amountText, changePercentText;

    public RadioGroup periodGroup;

    public SoldAndBuyView soldAndBuyView;

    public TextView lbView, priceView, changeView, amountView, amountView2, closeView2;

    public View landscapePanel;

    public View dayLayout;

    public List<List<Long>> dayRawData = new ArrayList<List<Long>>();

    public List<IStickEntity> stickEntities = new ArrayList<IStickEntity>();

    public List<List<Long>> dayRows = new ArrayList<>();

    public ListChartData<IStickEntity> chartData2 = new ListChartData<IStickEntity>();

    public List<PointEntity> minutePoints = new ArrayList<>();

    public List<PointEntity> dayPoints = new ArrayList<>();

    public String stockName;

    public ApiTask indicatorTaskA;

    public ApiTask klineTask, fuquanTask, bdListTask, afterLoginAction, groupListTask;

    public String lineType = LINE_TYPE_TIME;

    public String stockCode;
    /**
     * Read once when the activity is constructed, so later changes to AppConfig.klineMode do not
     * reach an open screen unless setDayMode is called.
     */
    public boolean isDayMode = AppConfig.klineMode == 0;
    public SimpleDateFormat timeFormat = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA);
    public int dayIndexDate;
    public RadioButton lineRadio2;
    public int cursorIndex;
    public long lastTimestamp = -1L;

    public SearchPopup dataProvider;

    @Override
    public void initTasks() {
        // Builds chart points from whichever raw list matches the current line type: dayRawData
        // for the time line, dayRows for every candle period.
        klineTask = new ApiTask<List<PointEntity>>(getContext()) {
            @Override
            public List<PointEntity> doInBackground() throws ApiException {
                if (getLineType(KlineLandscapeActivity.this).equals(LINE_TYPE_TIME)) {
                    if (getDayRawData(KlineLandscapeActivity.this).size() > 0) {
                        return KLineChartBuilder.INSTANCE.getNinePoints(getDataProvider(KlineLandscapeActivity.this),
                                getLineType(KlineLandscapeActivity.this), getDayRawData(KlineLandscapeActivity.this));
                    }
                } else {
                    if (getDayRows(KlineLandscapeActivity.this).size() > 0) {
                        return KLineChartBuilder.INSTANCE.getNinePoints(getDataProvider(KlineLandscapeActivity.this),
                                getLineType(KlineLandscapeActivity.this), getDayRows(KlineLandscapeActivity.this));
                    }
                }
                // Returns null when the matching raw list is empty. onResult ignores null, so the
                // chart keeps its previous points.
                return null;
            }

            @Override
            public void onResult(List<PointEntity> dataBeans) {
                if (dataBeans != null) {
                    if (getLineType(KlineLandscapeActivity.this).equals(LINE_TYPE_TIME)) {
                        getMinutePoints(KlineLandscapeActivity.this).clear();
                        getMinutePoints(KlineLandscapeActivity.this).addAll(dataBeans);
                        getMinuteChart(KlineLandscapeActivity.this).invalidate();
                    } else {
                        getDayPoints(KlineLandscapeActivity.this).clear();
                        getDayPoints(KlineLandscapeActivity.this).addAll(dataBeans);
                        getCandleChart(KlineLandscapeActivity.this).invalidate();
                    }
                }
            }
        };

        // Loads the time line in two passes. The first result is posted to the main thread as soon
        // as it arrives, and onResult applies the second one.
        fuquanTask = new ApiTask<DayLineObject>(getContext()) {
            @Override
            public void onResult(DayLineObject dataBeans) {
                applyDayLine(KlineLandscapeActivity.this, dataBeans);
            }

            @Override
            public DayLineObject doInBackground() throws ApiException {
                DayLineObject obj = new DayLineObject();
                long entrustPrice = 0L;
                boolean refresh = false;

                // Empty data means nothing is loaded yet, so a full refresh is asked for and
                // entrustPrice stays 0.
                if (getDayRawData(KlineLandscapeActivity.this).isEmpty()) {
                    refresh = true;
                    obj.refresh = true;
                } else if (getDayRawData(KlineLandscapeActivity.this).size() < ChartColors.MINUTE_POINT_COUNT) { //渐进加载
                    // A partly filled day gets an incremental load. The last stored row is passed
                    // as the starting value, so only newer rows are fetched.
                    obj.refresh = false;
                    // The starting value is read from column 0 of the last row for index codes and
                    // from column 6 for other codes. Each row must be long enough for the column
                    // used.
                    if (StockUtils.isIndexCode(getDataProvider(KlineLandscapeActivity.this)))
                        entrustPrice = (Long) ((List) getDayRawData(KlineLandscapeActivity.this)
                                .get(getDayRawData(KlineLandscapeActivity.this).size() - 1)).get(0);
                    else
                        entrustPrice = (Long) ((List) getDayRawData(KlineLandscapeActivity.this)
                                .get(getDayRawData(KlineLandscapeActivity.this).size() - 1)).get(6);
                } else {
                    // At or above MINUTE_POINT_COUNT rows the day counts as complete, and a full
                    // refresh from 0 replaces it.
                    obj.refresh = true;
                    refresh = true;
                }

                // Index codes use the red-green and kline-list calls. Every other code uses the
                // full and plain kline calls. Both paths take the same arguments.
                if (StockUtils.isIndexCode(getDataProvider(KlineLandscapeActivity.this))) {
                    obj.data = StockGrpcClient.INSTANCE.getRedGreenLine(getDataProvider(KlineLandscapeActivity.this), LINE_TYPE_TIME, entrustPrice, 240, refresh, true, true);
                    // The lambda captures obj itself, so it applies whatever obj.data holds when
                    // it runs on the main thread.
                    AppUtils.postToMain(() -> applyDayLine(KlineLandscapeActivity.this, obj));
                    ArrayList<List<Long>> kline = StockGrpcClient.INSTANCE.getKlineList(getDataProvider(KlineLandscapeActivity.this), LINE_TYPE_TIME, entrustPrice, 240, refresh, true);
                    // A null second result keeps the first pass's data in obj, so the onResult
                    // call never blanks what was just shown.
                    if (kline != null) {
                        obj.data = kline;
                    }
                } else {
                    obj.data = StockGrpcClient.INSTANCE.getKlineFull(getDataProvider(KlineLandscapeActivity.this), LINE_TYPE_TIME, entrustPrice, 240, refresh, true, true);
                    AppUtils.postToMain(() -> applyDayLine(KlineLandscapeActivity.this, obj));
                    ArrayList<List<Long>> kline = StockGrpcClient.INSTANCE.getKline(getDataProvider(KlineLandscapeActivity.this), LINE_TYPE_TIME, entrustPrice, 240, refresh, true);
                    if (kline != null) {
                        obj.data = kline;
                    }
                }
                return obj;
            }

        };

        // Loads candles for every non-time period, also in two passes: a full load posted at once,
        // then the plain kline that onResult applies.
        indicatorTaskA = new ApiTask<List<IStickEntity>>(getContext()) {
            @Override
            public void onResult(List<IStickEntity> dataBeans) {
                updateStickData(KlineLandscapeActivity.this, dataBeans);
            }

            @Override
            public List<IStickEntity> doInBackground() throws ApiException {
                List<IStickEntity> stickList = null;
                // The code is lower-cased here, unlike the other requests. Both calls start from 0
                // with a refresh, so every period switch reloads all candles.
                ArrayList<List<Long>> list = StockGrpcClient.INSTANCE.getKlineFull(getDataProvider(KlineLandscapeActivity.this).toLowerCase(),
                        getLineType(KlineLandscapeActivity.this), 0L, 240, true, isDayMode(KlineLandscapeActivity.this), true);
                if (list != null) {
                    stickList = new ArrayList<>(list.size());
                    for (List<Long> rowList : list) {
                        // Columns 0 to 3 are divided by 1000 as floats, so 12345 becomes 12.345.
                        // Column 6 is passed as text and column 4 unchanged, so each row needs at
                        // least seven entries.
                        stickList.add(new OHLCEntity(
                                rowList.get(0) / 1000f, rowList.get(1) / 1000f,
                                rowList.get(2) / 1000f, rowList.get(3) / 1000f,
                                rowList.get(6).toString(),
                                rowList.get(4)
                        ));
                    }
                    // dayRows is replaced from the background thread. klineTask later reads it to
                    // build the candle points.
                    getDayRows(KlineLandscapeActivity.this).clear();
                    getDayRows(KlineLandscapeActivity.this).addAll(list);

                    List<IStickEntity> finalStickList = stickList;
                    AppUtils.postToMain(() -> updateStickData(KlineLandscapeActivity.this, finalStickList));
                }
                // A second load that returns null leaves stickList holding the first pass's
                // candles, so those are returned instead.
                ArrayList<List<Long>> kline = StockGrpcClient.INSTANCE.getKline(getDataProvider(KlineLandscapeActivity.this).toLowerCase(),
                        getLineType(KlineLandscapeActivity.this), 0L, 240, true, isDayMode(KlineLandscapeActivity.this));
                if (kline != null) {
                    stickList = new ArrayList<>(kline.size());
                    for (List<Long> rowList : kline) {
                        stickList.add(new OHLCEntity(
                                rowList.get(0) / 1000f, rowList.get(1) / 1000f,
                                rowList.get(2) / 1000f, rowList.get(3) / 1000f,
                                rowList.get(6).toString(),
                                rowList.get(4)
                        ));
                    }
                    getDayRows(KlineLandscapeActivity.this).clear();
                    getDayRows(KlineLandscapeActivity.this).addAll(kline);
                }

                // Null only when both loads return null. applyStickEntities then keeps the current
                // candles.
                return stickList;
            }
        };

        bdListTask = new ApiTask<Stock.Quote>(getContext()) {
            @Override
            public void onResult(Stock.Quote dataBeans) {
                updateQuote(KlineLandscapeActivity.this, dataBeans);
            }

            @Override
            public Stock.Quote doInBackground() throws ApiException {
                // No quote is fetched while either chart's R0 is set. onResult then receives null.
                if (getCandleChart(KlineLandscapeActivity.this).R0 || getMinuteChart(KlineLandscapeActivity.this).R0) {
                    return null;
                }

                // Market type 1 goes through the index quote calls. Every other code uses the
                // real-info calls.
                if (StockUtils.getMarketType(getDataProvider(KlineLandscapeActivity.this)) == 1) {
                    Stock.Quote quote = StockGrpcClient.INSTANCE.getIndexQuoteStock(getDataProvider(KlineLandscapeActivity.this), true);
                    // The first quote is shown at once. The second, returned below, replaces it
                    // through onResult.
                    AppUtils.postToMain(() -> updateQuote(KlineLandscapeActivity.this, quote));
                    return StockGrpcClient.INSTANCE.getIndexQuoteInfo(getDataProvider(KlineLandscapeActivity.this));
                } else {
                    Stock.Quote data = StockGrpcClient.INSTANCE.getRealInfoOrCache(getDataProvider(KlineLandscapeActivity.this), true);
                    AppUtils.postToMain(() -> updateQuote(KlineLandscapeActivity.this, data));
                    return StockGrpcClient.INSTANCE.getRealInfo(getDataProvider(KlineLandscapeActivity.this));
                }
            }
        };

        afterLoginAction = new ApiTask<List<GroupListObject.MyDataEntity>>() {
            @Override
            @i0_2
            public List<GroupListObject.MyDataEntity> doInBackground() throws ApiException {
                List<GroupListObject.MyDataEntity> data = null;
                // Without a user token no server call is made, and only cached groups are
                // returned.
                if (!TextUtils.isEmpty(AppConfig.userToken)) {
                    GroupListObject.DataEntity dataEntity = MyStockApi.addGroup(AppConfig.userToken,
                            getPrefs(KlineLandscapeActivity.this).getString("group_version"));
                    // A new version and a new group list are stored only when the server reports
                    // refresh == 1. Any other answer falls back to the cache.
                    if (dataEntity != null && dataEntity.getRefresh() == 1) {
                        getPrefs(KlineLandscapeActivity.this).putString("group_version", dataEntity.getVersion());
                        data = dataEntity.getData();
                        if (data != null && data.size() > 0) {
                            StockCache.saveGroups(data, null);
                        }
                    }
                }
                // An empty server list counts as no list, so the cache is used instead.
                if (data == null || data.size() == 0) {
                    data = StockCache.getGroups();
                }
                return data;
            }

            @Override
            public void onResult(@i0_2 List<GroupListObject.MyDataEntity> data) {
                List<GroupListObject.MyDataEntity> entities = new ArrayList<>();
                // With no groups at all, a single default group with id 0 is shown, so the list is
                // never empty.
                if (data == null || data.size() == 0) {
                    GroupListObject.MyDataEntity myStock = new GroupListObject.MyDataEntity();
                    myStock.setId(0L);
                    myStock.setTitle("自选");
                    entities.add(myStock);
                } else {
                    entities.addAll(data);
                }

                if (entities.size() > 0) {
                    for (GroupListObject.MyDataEntity entity : entities) {
                        // currentGroupTitle keeps its old value when no group matches
                        // currentGroupId.
                        if (entity.getId() == AppConfig.currentGroupId) {
                            AppConfig.currentGroupTitle = entity.getTitle();
                        }
                    }

                    getGroupEntities(KlineLandscapeActivity.this).clear();
                    getGroupEntities(KlineLandscapeActivity.this).addAll(entities);
                    // While the group dialog is open, the existing GroupInfo entries are kept, so
                    // their selection state is not lost.
                    if (getGroupTaskDialog(KlineLandscapeActivity.this) != null
                            && getGroupTaskDialog(KlineLandscapeActivity.this).isShowing()) {
                        for (GroupListObject.MyDataEntity e : (List<GroupListObject.MyDataEntity>) getGroupEntities(KlineLandscapeActivity.this)) {
                            List<GroupInfo> groupinfos = new ArrayList<>();
                            // Looks for an entry already present for this group id. The first
                            // match is enough.
                            for (int i = 0; i < getGroupInfos(KlineLandscapeActivity.this).size(); i++) {
                                if (((GroupInfo) getGroupInfos(KlineLandscapeActivity.this).get(i)).id == e.getId()) {
                                    groupinfos.add((GroupInfo) getGroupInfos(KlineLandscapeActivity.this).get(i));
                                    break;
                                }
                            }
                            // Only groups that are not listed yet are appended, with their
                            // selection read from StockCache.
                            if (groupinfos.size() <= 0) {
                                boolean isSelected = StockCache.isInGroup(getDataProvider(KlineLandscapeActivity.this), e.getId());
                                getGroupInfos(KlineLandscapeActivity.this).add(new GroupInfo(e.getId(), e.getTitle(), isSelected, isSelected));
                            }
                        }
                        if (getGroupAdapter(KlineLandscapeActivity.this) != null) {
                            getGroupAdapter(KlineLandscapeActivity.this).notifyDataSetChanged();
                        }
                    } else {
                        // With the dialog closed, the info list is rebuilt from scratch before the
                        // overlay view is removed.
                        getGroupInfos(KlineLandscapeActivity.this).clear();
                        for (GroupListObject.MyDataEntity e : (List<GroupListObject.MyDataEntity>) getGroupEntities(KlineLandscapeActivity.this)) {
                            boolean isSelected = StockCache.isInGroup(getDataProvider(KlineLandscapeActivity.this), e.getId());
                            getGroupInfos(KlineLandscapeActivity.this).add(new GroupInfo(e.getId(), e.getTitle(), isSelected, isSelected));
                        }
                        removeOverlayView(KlineLandscapeActivity.this);
                    }
                }
            }
        };

        groupListTask = new ApiTask<List<GroupListObject.MyDataEntity>>() {
            @Override
            @i0_2
            public List<GroupListObject.MyDataEntity> doInBackground() throws ApiException {
                List<GroupListObject.MyDataEntity> data = null;
                if (!TextUtils.isEmpty(AppConfig.userToken)) {
                    GroupListObject.DataEntity dataEntity = MyStockApi.addGroup(AppConfig.userToken,
                            getPrefs(KlineLandscapeActivity.this).getString("group_version"));
                    if (dataEntity != null && dataEntity.getRefresh() == 1) {
                        getPrefs(KlineLandscapeActivity.this).putString("group_version", dataEntity.getVersion());
                        data = dataEntity.getData();
                        if (data != null && data.size() > 0) {
                            StockCache.saveGroups(data, null);
                        }
                    }
                }
                if (data == null || data.size() == 0) {
                    data = StockCache.getGroups();
                }

                // Every match overwrites the index, so with duplicate ids the last match is the
                // one selected.
                if (data != null && data.size() > 0) {
                    for (int index = 0; index < data.size(); index++) {
                        if (data.get(index).getId() == getSavedGroupId(KlineLandscapeActivity.this)) {
                            setSelectedIndex(KlineLandscapeActivity.this, index);
                        }
                    }
                }
                return data;
            }

            @Override
            public void onResult(@i0_2 List<GroupListObject.MyDataEntity> data) {
                // Dismissed first, so the progress dialog closes even when the result is empty.
                AppUtils.dismissProgress();
                List<GroupListObject.MyDataEntity> entities = new ArrayList<>();
                if (data == null || data.size() == 0) {
                    GroupListObject.MyDataEntity myStock = new GroupListObject.MyDataEntity();
                    myStock.setId(0L);
                    myStock.setTitle("自选");
                    entities.add(myStock);
                } else {
                    entities.addAll(data);
                }

                if (entities.size() > 0) {
                    for (GroupListObject.MyDataEntity entity : entities) {
                        if (entity.getId() == AppConfig.currentGroupId) {
                            AppConfig.currentGroupTitle = entity.getTitle();
                        }
                    }

                    // Option infos are always rebuilt, because the selection state may have
                    // changed since the last load.
                    getOptionInfos(KlineLandscapeActivity.this).clear();
                    for (GroupListObject.MyDataEntity e : entities) {
                        boolean isSelected = StockCache.isInGroup(getDataProvider(KlineLandscapeActivity.this), e.getId());
                        getOptionInfos(KlineLandscapeActivity.this).add(new GroupInfo(e.getId(), e.getTitle(), isSelected));
                    }
                    // An open dialog is only refreshed. Otherwise a new options dialog is shown.
                    if (getPeriodDialog(KlineLandscapeActivity.this) != null
                            && getPeriodDialog(KlineLandscapeActivity.this).isShowing()) {
                        if (getPeriodAdapter(KlineLandscapeActivity.this) != null)
                            getPeriodAdapter(KlineLandscapeActivity.this).notifyDataSetChanged();
                    } else {
                        showOptionsDialog(KlineLandscapeActivity.this);
                    }
                }
            }
        };
    }

    public static String setLineType(KlineLandscapeActivity activity, String lineType) {
        activity.lineType = lineType;
        return lineType;
    }

    public static int setCursorIndex(KlineLandscapeActivity activity, int index) {
        activity.cursorIndex = index;
        return index;
    }

    /**
     * Switches the chart period and starts the matching load.
     */
    private void switchKlineType(String type) {
        // lineType must be set before a task runs, because the tasks read it in the background to
        // pick the request and the data list.
        lineType = type;
        refreshIndexChecked();
        // Both point lists are cleared before loading, so points from the old period are never
        // drawn over the new one.
        minutePoints.clear();
        dayPoints.clear();

        switch (type) {
            case "m3":
                MobclickAgent.onEvent(this, "quote_detail", "kline_3");
                landscapePanel.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                indicatorTaskA.run();
                break;

            case "m5":
                MobclickAgent.onEvent(this, "quote_detail", "kline_5");
                landscapePanel.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                indicatorTaskA.run();
                break;
            case "m15":
                MobclickAgent.onEvent(this, "quote_detail", "kline_15");
                landscapePanel.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                indicatorTaskA.run();
                break;
            case "m30":
                MobclickAgent.onEvent(this, "quote_detail", "kline_30");
                landscapePanel.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                indicatorTaskA.run();
                break;
            case "m60":
                MobclickAgent.onEvent(this, "quote_detail", "kline_60");
                landscapePanel.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                indicatorTaskA.run();
                break;
            case "m90":
                MobclickAgent.onEvent(this, "quote_detail", "kline_90");
                landscapePanel.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                indicatorTaskA.run();
                break;
            case "m120":
                MobclickAgent.onEvent(this, "quote_detail", "kline_120");
                landscapePanel.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                indicatorTaskA.run();
                break;

            // Only the time line shows landscapePanel and loads through fuquanTask. Every other
            // period shows dayLayout and uses indicatorTaskA.
            case LINE_TYPE_TIME:
                MobclickAgent.onEvent(this, "quote_detail", "kline_min");
                dayLayout.setVisibility(View.GONE);
                landscapePanel.setVisibility(View.VISIBLE);
                fuquanTask.run();
                break;
            case "day":
                MobclickAgent.onEvent(this, "quote_detail", "kline_day");
                landscapePanel.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                indicatorTaskA.run();
                break;
            case "week":
                MobclickAgent.onEvent(this, "quote_detail", "kline_week");
                landscapePanel.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                indicatorTaskA.run();
                break;
            case "month":
                MobclickAgent.onEvent(this, "quote_detail", "kline_month");
                landscapePanel.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                indicatorTaskA.run();
                break;
            // An unknown type still changes lineType and clears the points, but starts no load.
            default:
                break;
        }
    }

    public static String formatText(KlineLandscapeActivity activity, int value, String text) {
        return activity.formatText(value, text);
    }

    public static boolean setDayMode(KlineLandscapeActivity activity, boolean dayMode) {
        activity.isDayMode = dayMode;
        return dayMode;
    }

    public static int setDayIndexDate(KlineLandscapeActivity activity, int index) {
        activity.dayIndexDate = index;
        return index;
    }

    public static void updateStickData(KlineLandscapeActivity activity, List list) {
        activity.applyStickEntities(list);
    }

    private void applyStickEntities(List<IStickEntity> stickDatas) {
        // A null list leaves the current candles and indicators unchanged.
        if (stickDatas != null) {
            stickEntities.clear();
            stickEntities.addAll(stickDatas);

            // The chart is rebuilt from index 0 before the indicators are refreshed, because they
            // are drawn from the same candle list.
            initDayChart(stickEntities, 0);
            refreshIndexQuota();
        }
    }

    public static void onListLoaded(KlineLandscapeActivity activity, List list) {
        activity.onListLoaded(list);
    }

    public static void refreshGridChart(KlineLandscapeActivity activity, GridChart chart) {
        activity.refreshGridChart(chart);
    }

    public static void applyDayLine(KlineLandscapeActivity activity, DayLineObject object) {
        activity.applyDayLine(object);
    }

    public static long setLastTimestamp(KlineLandscapeActivity activity, long timestamp) {
        activity.lastTimestamp = timestamp;
        return timestamp;
    }

    /**
     * 加载RSI指标
     */
    private void loadRsiQuota(List<List<Long>> datas, QuotaView qview) {
        // Null or empty input starts no task, so the view keeps whatever RSI lines it already has.
        if (datas != null && datas.size() > 0) {
            new ApiTask<List<RsiList.DataBean>>(getContext()) {
                @Override
                @i0_2
                public List<RsiList.DataBean> doInBackground() throws ApiException {
                    return KLineChartBuilder.INSTANCE.getRsi(getDataProvider(KlineLandscapeActivity.this),
                            getLineType(KlineLandscapeActivity.this), datas);
                }

                @Override
                public void onResult(@i0_2 List<RsiList.DataBean> dataBeans) {
                    List<LineEntity> entities = new ArrayList<>();
                    // Fields a, b and c become the RSI6, RSI12 and RSI24 lines, in that order,
                    // each keyed by the bean's time.
                    if (dataBeans != null && dataBeans.size() > 0) {
                        List<DateValueEntity> rsi1 = new ArrayList<>(dataBeans.size());
                        List<DateValueEntity> rsi2 = new ArrayList<>(dataBeans.size());
                        List<DateValueEntity> rsi3 = new ArrayList<>(dataBeans.size());
                        for (RsiList.DataBean e : dataBeans) {
                            rsi1.add(new DateValueEntity(e.a, String.valueOf(e.time)));
                            rsi2.add(new DateValueEntity(e.b, String.valueOf(e.time)));
                            rsi3.add(new DateValueEntity(e.c, String.valueOf(e.time)));
                        }

                        LineEntity line;
                        line = new LineEntity<DateValueEntity>();
                        line.setTitle("RSI6");
                        line.setLineColor(ChartColors.RSI6_COLOR);
                        line.setLineData(rsi1);
                        entities.add(line);
                        line = new LineEntity<DateValueEntity>();
                        line.setTitle("RSI12");
                        line.setLineColor(ChartColors.RSI12_COLOR);
                        line.setLineData(rsi2);
                        entities.add(line);
                        line = new LineEntity<DateValueEntity>();
                        line.setTitle("RSI24");
                        line.setLineColor(ChartColors.RSI24_COLOR);
                        line.setLineData(rsi3);
                        entities.add(line);
                    } else {
                        // An empty or null result clears the RSI lines instead of keeping stale
                        // ones.
                        entities.clear();
                    }
                    qview.setQuotaLines(entities);
                }
            }.run();
        }
    }

    public static void updateQuote(KlineLandscapeActivity activity, Stock.Quote quote) {
        activity.updateQuote(quote);
    }
}
