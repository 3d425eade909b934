/*
 * Shows a landscape quote screen for one stock. An intraday minute chart and a candle chart take
 * turns on screen, each with an overlay indicator on the main chart and a sub-indicator panel
 * below it. minuteDataTask and dayDataTask fill minuteRawData or dayKlines. buildMinuteLines and
 * updateDaySticks turn those rows into the shared line and stick lists handed to the charts in
 * setupCharts, and then start per-indicator ApiTasks that write their results back into those same
 * lists or into the QuotaView panels. refreshRunnable is started in onResume and stopped in
 * onPause; it reruns the visible chart's data task and quoteTask, and quoteTask's completion
 * schedules the next round. initData depends on the views found in initView, and the tasks built
 * in initTasks must exist before onResume, switchStock or the selectors run them.
 */
package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;
import a7.IndexSettingTask;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c7.BaseRecyclerViewAdapter;
import c7.BaseViewHolder;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.DateValueObject;
import cn.limc.androidcharts.entity.HldEnity;
import cn.limc.androidcharts.entity.IHasVol;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.MACDEntity;
import cn.limc.androidcharts.entity.OHLCEntity;
import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.entity.SLDDEntity;
import cn.limc.androidcharts.entity.YylmEntity;
import cn.limc.androidcharts.entity.zb.SlzyEnity;
import cn.limc.androidcharts.view.GridChart;
import cn.limc.androidcharts.view.MASlipCandleStickChart;
import cn.limc.androidcharts.view.MinuteLineChart;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.BollList;
import com.syvenex.jrwx.model.CciList;
import com.syvenex.jrwx.model.DayLineObject;
import com.syvenex.jrwx.model.EventOwn;
import com.syvenex.jrwx.model.FuquanObject;
import com.syvenex.jrwx.model.IndexBean;
import com.syvenex.jrwx.model.KdjList;
import com.syvenex.jrwx.model.MacdList;
import com.syvenex.jrwx.model.RocList;
import com.syvenex.jrwx.model.RsiList;
import com.syvenex.jrwx.model.SlddList;
import com.syvenex.jrwx.model.StockDataObject;
import com.syvenex.jrwx.model.TdsList;
import com.syvenex.jrwx.model.TltList;
import com.syvenex.jrwx.model.YylmList;
import com.syvenex.jrwx.model.v4.FunctionAllListObject;
import com.syvenex.jrwx.model.zb.JzzsObject;
import com.syvenex.jrwx.model.zb.SlcdObject;
import com.syvenex.jrwx.view.QuotaView;
import com.syvenex.jrwx.view.SoldAndBuyView;
import com.umeng.analytics.MobclickAgent;

import e7.AppGuard;
import app.quota.AppConfig;
import e7.StockApi;

import app.cache.StockCache;

import g.NonNull;
import g.Nullable;

import hf.EventBus;

import i.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import l3.ChartConstants;

import l8.LogPrinter;

import n3.DateFormatter;
import n3.LongPressListener;
import n3.PositionChangedListener;

import app.exception.ApiException;

import stock.Stock;

import app.util.ApiTask;
import u7.HttpHelper;
import app.util.Logger;
import app.util.ToastUtils;

import v7.ApiHost;
import v7.FuquanApi;
import app.api.StockGrpcClient;

import x7.DateUtil2;
import x7.DensityUtils;
import x7.NumberUtil;
import x7.StockUtil;

import y7.FuquanSelector;
import y7.IndicatorSelector;
import y7.ItemSelector;

import z4.DelayHandler;

import z7.OnItemClickListener;

/**
 * Landscape chart screen for one stock from AppConfig.stockList. It shows the minute chart when
 * lineType is "time" and the candle chart for every other period. Raw day rows are List<Long>:
 * indices 0–3 hold open, high, low and close ×1000, index 4 the volume, index 5 the amount and
 * index 6 the time in seconds.
 */
public class KlineLandscapeActivity extends BaseActivity {
    public TextView incPercentView;
    public TextView prevButton;
    public TextView incTodayView;
    public TextView nextButton;
    public TextView minuteTitleFtView;
    public TextView minuteTitleView;
    public TextView currentPriceView;
    public TextView volTitleView;
    public TextView amountView;
    public TextView openView;
    public TextView highView;
    public View settingView;
    public PopupWindow minuteSelectPopup;
    /**
     * Indicator codes shared with AppConfig and StockUtil.indexName. The two plain fields pick the
     * overlay on the main chart (for example 7 loads BOLL lines, 2 on the day chart loads MA
     * lines). The Sub fields pick the lower panel (4 and 10 MACD, 12 RSI, 13 volume bars).
     * initData seeds all four from AppConfig, and the selectors overwrite them.
     */
    public int minuteIndicator;
    public int dayIndicator;
    public int minuteSubIndicator;
    public int daySubIndicator;
    /**
     * Text of the last quote, cached by quoteTask so that both long-press release listeners can
     * put the header back after a touch replaced it with the values of one bar.
     */
    public String priceText;
    public String changeText;
    public String percentText;
    public String volText;
    public String amountText;
    public String spareText;
    public String lbText;
    /**
     * Quote prices in display units (raw quote fields divided by 1000). preClose is also the
     * previous close that bindDayChart uses for the very first stick.
     */
    public float highPrice;
    public View minuteSelectView;
    public float lowPrice;
    public View minuteContainer;
    public float openPrice;
    public View dayContainer;
    public float preClose;
    public View minuteFtWrap;
    public long turnoverRate;
    public View minuteChartWrap;
    /**
     * Position of stockCode in AppConfig.stockList. It stays at its old value, 0 on a fresh
     * screen, when the code is not in the list. The prev and next buttons keep it within 0 to size
     * minus 1.
     */
    public int stockIndex;
    public View dayChartWrap;
    public RecyclerView indexRecycler;
    public View dayFuquanWrap;
    public View dayFtWrap;
    public ImageView soldBuyToggleImage;
    public LinearLayout rootLayout;
    public MinuteLineChart minuteChart;
    public TextView addWatchButton;
    public MASlipCandleStickChart dayChart;
    public TextView periodText;
    public RadioButton timeRadio;
    public QuotaView minuteQuota;
    public TextView dayFtText;
    public RadioButton dayRadio;
    public QuotaView dayQuota;
    public TextView minuteFtText;
    public RadioButton weekRadio;
    /**
     * Sub-panel chart most recently passed to bindDayChart. The day chart's refresh callback
     * clears its refresh state together with dayChart's.
     */
    public GridChart mainChart;
    public TextView dayChartLabel;
    public RadioButton monthRadio;
    public TextView minuteChartLabel;
    public SwitchCompat indexSwitch;
    public TextView dayFuquanText;
    /**
     * Created once in initData. It is enabled in onResume and disabled in onPause, so rotation is
     * only watched while the screen is in front.
     */
    public OrientationEventListener orientationListener;
    public PopupWindow unusedPopup;
    /**
     * Reusable tasks built in initTasks. refreshRunnable, applyLineType, switchStock and the
     * selectors rerun the same instances instead of creating new ones.
     */
    public ApiTask minuteDataTask;
    public ApiTask dayDataTask;
    public ApiTask quoteTask;
    public ApiTask pointsTask;
    /**
     * Built lazily on the first updateDaySticks call and then reused for every later stock.
     */
    public ApiTask fuquanTask;
    public String stockName;
    public SoldAndBuyView soldAndBuyView;
    public String stockCode;
    /**
     * Market kind from StockUtil.getMarketType. It is 0 when the order book is shown, ex-right
     * dates are fetched and the average-price line is drawn. It is 1 for codes whose minute rows
     * carry the time at index 0.
     */
    public int marketType;
    public TextView codeText;
    public TextView nameText;
    public RadioGroup periodRadioGroup;
    public TextView dayTitleFtView;
    public TextView lbView;
    public TextView dayTitleView;
    public TextView lowTodayView;
    public TextView dayFtDateView;
    /**
     * Raw rows behind the candle chart, kept index-aligned with dayStickEntities. The
     * pull-to-refresh callback prepends to both lists, simulated sticks are appended to both, and
     * bindDayChart reads dayKlines.get(pos) for the amount of the touched stick.
     */
    public List<List<Long>> dayKlines = new ArrayList<>();
    public List<IStickEntity> dayStickEntities = new ArrayList<>();
    /**
     * Raw intraday rows. Timestamp-first codes keep the time at index 0 instead of index 6.
     * minuteDataTask replaces this list or extends it, and switchStock empties it.
     */
    public List<List<Long>> minuteRawData = new ArrayList<>();
    /**
     * Lines drawn on the minute chart. Index 0 is the price line, index 1 the average or high
     * line, and the BOLL overlay appends three more at the end.
     */
    public List<LineEntity<DateValueEntity>> minuteLines = new ArrayList<>();
    public ListChartData<IStickEntity> minuteStickData = new ListChartData<>();
    /**
     * The charts receive these lists by reference in setupCharts. Loaders therefore clear and
     * refill them in place; assigning new lists would leave the charts drawing the old ones.
     */
    public List<LineEntity<DateValueEntity>> dayLines = new ArrayList<>();
    public ListChartData<IStickEntity> dayStickData = new ListChartData<>();
    public List<PointEntity> minutePoints = new ArrayList<>();
    public List<PointEntity> dayPoints = new ArrayList<>();
    /**
     * Current period key. "time" means intraday; "day", "week", "month" or a minute period such as
     * "m5" mean the candle chart. The key is sent with every fetch and also picks the axis date
     * format.
     */
    public String lineType = "time";
    /**
     * Runs refreshRunnable. onResume starts it and onPause stops it; the next run after a
     * completed quote is scheduled through StockUtil.scheduleRefresh.
     */
    public DelayHandler handler = new DelayHandler();
    /**
     * One polling round. It reloads either the minute data or the day data, never both, and then
     * refreshes the quote.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The minute data reloads only while its container is visible and no earlier load is
            // still running. Otherwise the day data reloads, but only while Q0 is false and the
            // newest sticks are in view, i.e. displayFrom plus displayNumber equals the stick
            // count.
            if (minuteDataTask != null && minuteContainer.getVisibility() == View.VISIBLE
                    && !minuteDataTask.isRunning()) {
                minuteDataTask.run();
            } else if (!dayChart.Q0
                    && dayChart.getDisplayFrom() + dayChart.getDisplayNumber() == dayStickData.getDatas().size()) {
                // only refresh the day chart while its newest sticks are on screen
                dayDataTask.run();
            }

            // The next round is scheduled from the quote's completion rather than from here. The
            // loop therefore stops on its own if quoteTask was never created.
            if (quoteTask != null) {
                quoteTask.setOnComplete(() -> StockUtil.scheduleRefresh(true, handler, refreshRunnable, stockCode));
                quoteTask.run();
            }
        }
    };
    public List<IStickEntity> stickBuffer = new ArrayList<>();
    /**
     * True means forward-adjusted prices (fuquanType 0). The flag is sent with every day fetch,
     * reset in updatePeriodButtons and switched by the adjustment selector.
     */
    public boolean adjustRights = AppConfig.fuquanType == 0;
    /**
     * Ex-right dates as epoch-second strings, compared with stick dates in bindDayChart. The entry
     * at position i is paired with fuquanEntities at i for the label text.
     */
    public List<String> exDates = new ArrayList<>();
    public List<FuquanObject.DataEntity> fuquanEntities = new ArrayList<>();
    /**
     * The Date values come from epoch seconds multiplied by 1000 and are formatted in the device's
     * default time zone.
     */
    public SimpleDateFormat dayDateFormat = new SimpleDateFormat("yy/MM/dd", Locale.CHINA);
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.CHINA);
    public List<IndexBean> indexBeans = new ArrayList<>();
    public IndexAdapter indexAdapter = new IndexAdapter(indexBeans);
    /**
     * Period keys from AppGuard. The first four label the radio buttons; the rest feed the popup
     * list behind minuteSelectView.
     */
    public ArrayList<String> periodNames = new ArrayList<>();
    /**
     * Intent extra "from". 0 means that rotating back to portrait closes the screen with a result;
     * any other value opens the stock list instead.
     */
    public int fromSource = 0;
    /**
     * Simulated candles added through the dialog. They always sit at the tail of dayStickEntities
     * and dayKlines, which is why undo removes from the end.
     */
    public List<OHLCEntity> moniEntities = new ArrayList<>();

    /**
     * Cancels outstanding HTTP work before the activity is torn down, so no callback touches the
     * destroyed views.
     */
    @Override
    public void onDestroy() {
        HttpHelper.cancelAll();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeWithIndex();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.stop(refreshRunnable);
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    public void onResume() {
        // Reapplies settings that may have changed in KlineSettingActivity by calling
        // updatePeriodButtons, which also reloads data. It then restarts polling and colors the
        // status bar, navigation bar and background for the night or day theme.
        super.onResume();
        updatePeriodButtons();
        handler.start(refreshRunnable);
        if (orientationListener != null) {
            orientationListener.enable();
        }
        if (StockUtil.isNightMode()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_title_theme_night));
            window.setNavigationBarColor(getResources().getColor(R.color.bg_title_theme_night));
            window.getDecorView().setBackgroundColor(getResources().getColor(R.color.bg_title_theme_night));
        } else {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_title_theme));
            window.setNavigationBarColor(getResources().getColor(R.color.bg_title_theme));
            window.getDecorView().setBackgroundColor(getResources().getColor(R.color.bg_title_theme));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.debug("onSaveInstanceState " + getNetTag());
        // These keys are read back in initView when the activity is recreated.
        super.onSaveInstanceState(outState);
        outState.putString("name", stockName);
        outState.putString("code", stockCode);
        outState.putString("lineType", lineType);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Configures both charts and their panels: the axis formatter, the data lists, the stick count
     * that fits on screen, the refresh and long-press callbacks, and the position listeners that
     * rewrite the title views. It must run after initView has found the views.
     */
    private void setupCharts() {
        // Labels for the time axis. The value is epoch seconds. "time" shows HH:mm, "day", "week"
        // and "month" show yy/MM/dd, and any other period such as "m5" shows MM/dd HH:mm. An empty
        // value gives an empty label.
        DateFormatter df = tempValue -> {
            if (TextUtils.isEmpty(tempValue)) {
                return "";
            }
            int selectTitle = -1;
            switch (lineType) {
                case "day":
                    selectTitle = 1;
                    break;
                case "time":
                    selectTitle = 0;
                    break;
                case "week":
                    selectTitle = 2;
                    break;
                case "month":
                    selectTitle = 3;
                    break;
                default:
                    break;
            }
            switch (selectTitle) {
                case 0:
                    return timeFormat.format(new Date(NumberUtil.parseLong(tempValue) * 1000L));
                case 1:
                case 2:
                case 3:
                    return dayDateFormat.format(new Date(NumberUtil.parseLong(tempValue) * 1000L));
            }
            return dateTimeFormat.format(new Date(NumberUtil.parseLong(tempValue) * 1000L));
        };
        StockApi.INSTANCE.configChart(stockCode, minuteChart);
        minuteChart.setXFormatter(df);
        minuteChart.setEnableZoom(false);
        minuteChart.setLinesData(minuteLines);
        minuteChart.setPointsData(minutePoints);
        // When the finger lifts, the header goes back to the cached quote strings and the minute
        // title lines are emptied.
        minuteChart.setOnLongPressListener(new LongPressListener() {
            @Override
            public void onRelease() {
                LogPrinter.print((Object) "end~~");
                StockUtil.colorBySign(changeText, new TextView[]{currentPriceView, incTodayView, incPercentView});
                currentPriceView.setText(priceText);
                incTodayView.setText(changeText);
                incPercentView.setText(percentText);
                minuteTitleView.setText("");
                minuteTitleFtView.setText("");
            }
        });
        // The boolean tells each panel whether it serves the minute chart (true) or the day chart
        // (false).
        minuteQuota.init(stockCode, minuteChart, true);
        dayQuota.init(stockCode, dayChart, false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int watch = dm.widthPixels;
        int high = dm.heightPixels;
        // Stick count that fits on screen: the width left after 72dp and the price axis, divided
        // by one stick slot of heightPixels / DAY_CHART_DIVISOR. For example, 2000px wide with
        // 300px of margin and axis and a 50px slot gives 1700 / 50 = 34 sticks (integer division).
        int dayIndicatorNumber = (watch - (int) (DensityUtils.dp2px(this, 72.0F) + StockApi.INSTANCE.getAxisWidth()))
                / (high / ChartConstants.DAY_CHART_DIVISOR);
        dayQuota.setChartCount(dayIndicatorNumber);
        // 日图指标
        dayChart.setEnableRefresh(true);
        // Pulling past the oldest stick fetches 240 older rows, anchored at the time (index 6) of
        // the current first row, with the current adjustment flag.
        dayChart.setOnRefreshListener(new GridChart.c_2() {
            @Override
            public void start() {
                Log.e("Client", "开始加载");
                new ApiTask<ArrayList<List<Long>>>(getNetTag()) {
                    @Override
                    public ArrayList<List<Long>> doInBackground() throws ApiException {
                        return StockGrpcClient.INSTANCE.getKline(stockCode, lineType, dayKlines.get(0).get(6).longValue(), 240,
                                true, adjustRights);
                    }

                    @Override
                    public void onPostExecute(ArrayList<List<Long>> stockDataList) {
                        List<IStickEntity> entities = null;
                        if (stockDataList != null && stockDataList.size() > 0) {
                            entities = new ArrayList<>(stockDataList.size());
                            for (List<Long> item : stockDataList) {
                                // Prices arrive multiplied by 1000, and volume is divided by 100
                                // with long division. Open 12345 becomes 12.345, and volume 12399
                                // becomes 123.
                                entities.add(new OHLCEntity(item.get(0) / 1000.0f
                                        , item.get(1) / 1000.0f
                                        , item.get(2) / 1000.0f
                                        , item.get(3) / 1000.0f
                                        , item.get(6).toString()
                                        , item.get(4) / 100));
                            }
                            // The current first row is removed and the whole fetched block is
                            // inserted in front of it. dayStickEntities gets the same treatment
                            // below so both lists stay aligned.
                            dayKlines.remove(0);
                            dayKlines.addAll(0, stockDataList);
                        }
                        // The refresh spinner is cleared even when nothing came back, so a failed
                        // or empty fetch does not leave the chart stuck in refresh state.
                        dayChart.setRefreshState(false);
                        if (mainChart != null) {
                            mainChart.setRefreshState(false);
                        }
                        Log.e("Client", "加载结束");

                        if (entities != null) {
                            dayStickEntities.remove(0);
                            dayStickEntities.addAll(0, entities);
                            // When more than one stick arrived, the display start moves forward by
                            // that count so the user keeps looking at the same bars; from 200 with
                            // 240 fetched becomes 440. A count of 0 or 1 passes 0, which jumps the
                            // view to the newest sticks.
                            updateDaySticks(dayStickEntities, entities.size() > 1 ? entities.size() : 0);
                            // The sub panel is rebuilt from the extended rows so it stays aligned
                            // with the sticks.
                            updateMinuteIndicator();
                        }
                    }
                }.run();

            }

        });
        StockApi.INSTANCE.configChart(stockCode, dayChart);
        dayChart.setDisplayNumber(dayIndicatorNumber);
        dayChart.setXFormatter(df);
        dayChart.setLinesData(dayLines);
        dayChart.setStickData(dayStickData);
        dayChart.setPointsData(dayPoints);
        // Restores the whole header from the cached quote values, recolors high, low and open
        // against preClose, and hides the ex-right date line.
        dayChart.setOnLongPressListener(new LongPressListener() {
            @Override
            public void onRelease() {
                StockUtil.colorBySign(changeText, new TextView[]{currentPriceView, incTodayView, incPercentView});
                currentPriceView.setText(priceText);
                incTodayView.setText(changeText);
                incPercentView.setText(percentText);
                StockUtil.compareAndColor(highPrice, preClose, null, new TextView[]{highView});
                StockUtil.compareAndColor(lowPrice, preClose, null, new TextView[]{lowTodayView});
                StockUtil.compareAndColor(openPrice, preClose, null, new TextView[]{openView});
                highView.setText(StockUtil.formatPrice(stockCode, highPrice));
                lowTodayView.setText(StockUtil.formatPrice(stockCode, lowPrice));
                openView.setText(StockUtil.formatPrice(stockCode, openPrice));
                volTitleView.setText(volText);
                amountView.setText(amountText);
                lbView.setText(lbText);
                dayTitleView.setText("");
                dayTitleFtView.setText("");
                dayFtDateView.setVisibility(View.GONE);
            }
        });
        dayQuota.getVolChart().setEnableRefresh(true);

        // Touching the volume panel shows the touched bar's volume in the day sub-title.
        dayQuota.getVolChart().setOnPositionChangedListener(new PositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                // While Q0 is true on dayChart, quoteTask skips its fetch and refreshRunnable
                // skips the day reload.
                dayChart.Q0 = true;
                IHasVol volEntity = (IHasVol) dayQuota.getVolList().get(position);
                if (volEntity != null) {
                    dayTitleFtView.setTextColor(Color.GRAY);
                    dayTitleFtView.setText("VOL:" + NumberUtil.formatVolume(volEntity.getVol()));
                }
            }
        });
        dayQuota.getMacdChart().setEnableRefresh(true);

        // What the shared MACD-style panel shows depends on daySubIndicator. 4 is MACD plus the
        // matching DLJG label, 10 is plain MACD, and 5 and 22 are three on/off flags.
        dayQuota.getMacdChart().setOnPositionChangedListener(new PositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                dayChart.Q0 = true;
                switch (daySubIndicator) {
                    case 4: {
                        MACDEntity entity = (MACDEntity) dayQuota.getMacdList().get(position);
                        List<DateValueObject> dateValueObjects = dayQuota.getMacdChart().getDljgList();
                        if (entity != null) {
                            DateValueObject dateValue = null;
                            if (dateValueObjects != null) {
                                // Linear search for the DLJG entry with the same date as the
                                // touched MACD bar. Without a match, only the three MACD values
                                // are shown.
                                for (DateValueObject item : dateValueObjects) {
                                    if (TextUtils.equals(item.getDate(), entity.getDate())) {
                                        dateValue = item;
                                        break;
                                    }
                                }
                            }
                            if (dateValue != null) {
                                dayTitleFtView.setText(Html.fromHtml("<font color='" + ChartConstants.MACD_DIF_COLOR + "'>DIF " + StockUtil.formatPrice(stockCode, entity.getDiff())
                                        + "</font>　"
                                        + "<font color='" + ChartConstants.MACD_DEA_COLOR + "'>DEA " + StockUtil.formatPrice(stockCode, entity.getDea())
                                        + "</font>　"
                                        + "<font color='" + ChartConstants.MACD_BAR_COLOR + "'>MACD "
                                        + StockUtil.formatPrice(stockCode, entity.getMacd()) + "</font>"
                                        + " <font color='" + dateValue.getColor() + "'>" + dateValue.getValue() + "</font>"
                                ));
                            } else {
                                dayTitleFtView.setText(Html.fromHtml("<font color='" + ChartConstants.MACD_DIF_COLOR + "'>DIF " + StockUtil.formatPrice(stockCode, entity.getDiff())
                                        + "</font>　"
                                        + "<font color='" + ChartConstants.MACD_DEA_COLOR + "'>DEA " + StockUtil.formatPrice(stockCode, entity.getDea())
                                        + "</font>　"
                                        + "<font color='" + ChartConstants.MACD_BAR_COLOR + "'>MACD "
                                        + StockUtil.formatPrice(stockCode, entity.getMacd()) + "</font>"
                                ));
                            }
                        }
                        break;
                    }
                    case 5: {
                        List<YylmEntity> yylmEntities = dayQuota.getMacdChart().getYylmList();
                        if (yylmEntities != null && yylmEntities.size() > 0) {
                            YylmEntity redYylmEntity = yylmEntities.get(position);
                            if (redYylmEntity != null) {
                                // Each flag shows 0 while its color is unset. Otherwise the first
                                // shows 1, the second 1.5 and the third 1.8.
                                dayTitleFtView.setText(Html.fromHtml("<font color='" + Color.parseColor("#3f8be1") + "'>一号 " + (redYylmEntity.color1 == 0 ? 0 : 1)
                                        + "</font>　"
                                        + "<font color='" + Color.parseColor("#e2db13") + "'>二号 " + (redYylmEntity.color2 != 0 ? 1.5 : 0.0)
                                        + "</font>　"
                                        + "<font color='" + Color.parseColor("#d03298") + "'>三号 "
                                        + (redYylmEntity.color3 != 0 ? 1.8 : 0.0) + "</font>"
                                ));
                            }
                        }
                        break;
                    }
                    case 10: {
                        MACDEntity entity = (MACDEntity) dayQuota.getMacdList().get(position);
                        if (entity != null) {
                            dayTitleFtView.setText(Html.fromHtml("<font color='" + ChartConstants.MACD_DIF_COLOR + "'>DIF " + StockUtil.formatPrice(stockCode, entity.getDiff())
                                    + "</font>　"
                                    + "<font color='" + ChartConstants.MACD_DEA_COLOR + "'>DEA " + StockUtil.formatPrice(stockCode, entity.getDea())
                                    + "</font>　"
                                    + "<font color='" + ChartConstants.MACD_BAR_COLOR + "'>MACD "
                                    + StockUtil.formatPrice(stockCode, entity.getMacd()) + "</font>"
                            ));
                        }
                        break;
                    }
                    case 22: {
                        List<YylmEntity> yylmEntities = dayQuota.getMacdChart().getYylmList();
                        if (yylmEntities != null && yylmEntities.size() > 0) {
                            YylmEntity redYylmEntity = yylmEntities.get(position);
                            if (redYylmEntity != null) {
                                // For code 22 all three flags show 1 when their color is set and 0
                                // otherwise.
                                dayTitleFtView.setText(Html.fromHtml("<font color='" + ChartConstants.LINE_COLOR_1 + "'>一号 " + (redYylmEntity.color1 != 0 ? 1 : 0)
                                        + "</font>　"
                                        + "<font color='" + ChartConstants.MACD_DEA_COLOR + "'>二号 " + (redYylmEntity.color2 != 0 ? 1 : 0)
                                        + "</font>　"
                                        + "<font color='" + ChartConstants.MACD_BAR_COLOR + "'>三号 "
                                        + (redYylmEntity.color3 == 0 ? 0 : 1) + "</font>"
                                ));
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }

            }
        });
        dayQuota.getLineChart().setEnableRefresh(true);

        // Builds one colored entry per line of the panel at the touched index. The first three
        // lines get fixed colors; any further line gets no color tag.
        dayQuota.getLineChart().setOnPositionChangedListener(new PositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                dayChart.Q0 = true;
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < dayQuota.getLineList().size(); i++) {
                    LineEntity<DateValueEntity> item = (LineEntity<DateValueEntity>) dayQuota.getLineList().get(i);

                    switch (i) {
                        case 0:
                            builder.append("<font color='#e627a0'>");
                            break;
                        case 1:
                            builder.append("<font color='#f1c016'>");
                            break;
                        case 2:
                            builder.append("<font color='#288eea'>");
                            break;
                    }
                    builder.append(item.getTitle());
                    builder.append(":");
                    // Every line's data is read at the same index, so all lines of the panel must
                    // be as long as the touched position.
                    builder.append(StockUtil.formatPrice(stockCode, item.getLineData().get(position).getValue()));
                    builder.append("</font>")
                            .append(" ");
                }

                dayTitleFtView.setText(Html.fromHtml(builder.toString()));
            }
        });
        dayQuota.getLineStickChart().setEnableRefresh(true);

        dayQuota.getLineStickChart().setOnPositionChangedListener(new PositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                // Shows F as a volume and K and W as decimals for the touched SLDD bar.
                dayChart.Q0 = true;
                SLDDEntity entity = (SLDDEntity) dayQuota.getSlddList().get(position);
                if (entity != null) {
                    dayTitleFtView.setText(Html.fromHtml("<font color='" + ChartConstants.INDEX_COLOR_1 + "'>F "
                            + NumberUtil.formatVolume(entity.getF()) + "</font>　"
                            + "<font color='" + ChartConstants.INDEX_COLOR_2 + "'>K "
                            + NumberUtil.formatDecimal(entity.getK()) + "</font>　"
                            + "<font color='" + ChartConstants.INDEX_COLOR_3 + "'>W "
                            + NumberUtil.formatDecimal(entity.getW()) + "</font>"
                    ));
                }
            }
        });
        // 分时指标
        minuteQuota.getVolChart().setOnPositionChangedListener(new PositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                // The minute panel listeners below mirror the day ones. They leave Q0 untouched,
                // and MACD values are formatted with NumberUtil.formatDecimal instead of the
                // stock's price format.
                IHasVol volEntity = (IHasVol) minuteQuota.getVolList().get(position);
                if (volEntity != null) {
                    minuteTitleFtView.setTextColor(Color.GRAY);
                    minuteTitleFtView.setText("VOL:" + NumberUtil.formatVolume(volEntity.getVol()));
                }
            }
        });
        minuteQuota.getMacdChart().setOnPositionChangedListener(new PositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                // Same code mapping as the day panel: 4 MACD with DLJG, 5 and 22 flags, 10 plain
                // MACD.
                switch (minuteSubIndicator) {
                    case 4: {
                        MACDEntity entity = (MACDEntity) minuteQuota.getMacdList().get(position);
                        List<DateValueObject> dateValueObjects = minuteQuota.getMacdChart().getDljgList();
                        if (entity != null) {
                            DateValueObject dateValue = null;
                            if (dateValueObjects != null) {
                                for (DateValueObject item : dateValueObjects) {
                                    if (TextUtils.equals(item.getDate(), entity.getDate())) {
                                        dateValue = item;
                                        break;
                                    }
                                }
                            }
                            if (dateValue != null) {
                                minuteTitleFtView.setText(Html.fromHtml("<font color='" + ChartConstants.MACD_DIF_COLOR + "'>DIF " + NumberUtil.formatDecimal(entity.getDiff())
                                        + "</font>　"
                                        + "<font color='" + ChartConstants.MACD_DEA_COLOR + "'>DEA " + NumberUtil.formatDecimal(entity.getDea())
                                        + "</font>　"
                                        + "<font color='" + ChartConstants.MACD_BAR_COLOR + "'>MACD "
                                        + NumberUtil.formatDecimal(entity.getMacd()) + "</font>"
                                        + " <font color='" + dateValue.getColor() + "'>" + dateValue.getValue() + "</font>"
                                ));
                            } else {
                                minuteTitleFtView.setText(Html.fromHtml("<font color='" + ChartConstants.MACD_DIF_COLOR + "'>DIF " + NumberUtil.formatDecimal(entity.getDiff())
                                        + "</font>　"
                                        + "<font color='" + ChartConstants.MACD_DEA_COLOR + "'>DEA " + NumberUtil.formatDecimal(entity.getDea())
                                        + "</font>　"
                                        + "<font color='" + ChartConstants.MACD_BAR_COLOR + "'>MACD "
                                        + NumberUtil.formatDecimal(entity.getMacd()) + "</font>"
                                ));
                            }
                        }
                        break;
                    }
                    case 5: {
                        List<YylmEntity> yylmEntities = minuteQuota.getMacdChart().getYylmList();
                        if (yylmEntities != null && yylmEntities.size() > 0) {
                            YylmEntity redYylmEntity = yylmEntities.get(position);
                            if (redYylmEntity != null) {
                                minuteTitleFtView.setText(Html.fromHtml("<font color='" + Color.parseColor("#3f8be1") + "'>一号 " + (redYylmEntity.color1 == 0 ? 0 : 1)
                                        + "</font>　"
                                        + "<font color='" + Color.parseColor("#e2db13") + "'>二号 " + (redYylmEntity.color2 != 0 ? 1.5 : 0.0)
                                        + "</font>　"
                                        + "<font color='" + Color.parseColor("#d03298") + "'>三号 "
                                        + (redYylmEntity.color3 != 0 ? 1.8 : 0.0) + "</font>"
                                ));
                            }
                        }
                        break;
                    }
                    case 10: {
                        MACDEntity entity = (MACDEntity) minuteQuota.getMacdList().get(position);
                        if (entity != null) {
                            minuteTitleFtView.setText(Html.fromHtml("<font color='" + ChartConstants.MACD_DIF_COLOR + "'>DIF " + NumberUtil.formatDecimal(entity.getDiff())
                                    + "</font>　"
                                    + "<font color='" + ChartConstants.MACD_DEA_COLOR + "'>DEA " + NumberUtil.formatDecimal(entity.getDea())
                                    + "</font>　"
                                    + "<font color='" + ChartConstants.MACD_BAR_COLOR + "'>MACD "
                                    + NumberUtil.formatDecimal(entity.getMacd()) + "</font>"
                            ));
                        }
                        break;
                    }
                    case 22: {
                        List<YylmEntity> yylmEntities = minuteQuota.getMacdChart().getYylmList();
                        if (yylmEntities != null && yylmEntities.size() > 0) {
                            YylmEntity redYylmEntity = yylmEntities.get(position);
                            if (redYylmEntity != null) {
                                minuteTitleFtView.setText(Html.fromHtml("<font color='" + ChartConstants.LINE_COLOR_1 + "'>一号 " + (redYylmEntity.color1 != 0 ? 1 : 0)
                                        + "</font>　"
                                        + "<font color='" + ChartConstants.MACD_DEA_COLOR + "'>二号 " + (redYylmEntity.color2 != 0 ? 1 : 0)
                                        + "</font>　"
                                        + "<font color='" + ChartConstants.MACD_BAR_COLOR + "'>三号 "
                                        + (redYylmEntity.color3 == 0 ? 0 : 1) + "</font>"
                                ));
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        // Same title building as the day line panel, written to the minute sub-title.
        minuteQuota.getLineChart().setOnPositionChangedListener(new PositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < minuteQuota.getLineList().size(); i++) {
                    LineEntity<DateValueEntity> item = (LineEntity<DateValueEntity>) minuteQuota.getLineList().get(i);

                    switch (i) {
                        case 0:
                            builder.append("<font color='#e627a0'>");
                            break;
                        case 1:
                            builder.append("<font color='#f1c016'>");
                            break;
                        case 2:
                            builder.append("<font color='#288eea'>");
                            break;
                    }
                    builder.append(item.getTitle());
                    builder.append(":");
                    builder.append(StockUtil.formatPrice(stockCode, item.getLineData().get(position).getValue()));
                    builder.append("</font>")
                            .append(" ");
                }

                minuteTitleFtView.setText(Html.fromHtml(builder.toString()));
            }
        });
        minuteQuota.getLineStickChart().setOnPositionChangedListener(new PositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                // Null entries leave the previous sub-title in place.
                SLDDEntity entity = (SLDDEntity) minuteQuota.getSlddList().get(position);
                if (entity != null) {
                    minuteTitleFtView.setText(Html.fromHtml("<font color='" + ChartConstants.INDEX_COLOR_1 + "'>F "
                            + NumberUtil.formatVolume(entity.getF()) + "</font>　"
                            + "<font color='" + ChartConstants.INDEX_COLOR_2 + "'>K "
                            + NumberUtil.formatDecimal(entity.getK()) + "</font>　"
                            + "<font color='" + ChartConstants.INDEX_COLOR_3 + "'>W "
                            + NumberUtil.formatDecimal(entity.getW()) + "</font>"
                    ));
                }
            }
        });
        // Both charts and both panels use the same y-axis position and hide their borders, so
        // their plotting areas line up.
        minuteChart.setAxisYPosition(4);
        minuteChart.setDisplayBorder(false);
        dayChart.setAxisYPosition(4);
        dayChart.setDisplayBorder(false);
        minuteQuota.setAxisYPosition(4);
        minuteQuota.setDisplayBorder(false);
        dayQuota.setAxisYPosition(4);
        dayQuota.setDisplayBorder(false);
    }

    /**
     * Overlay 1 on the candle chart: fetches band rows for dayKlines, turns each row into an
     * SlzyEnity band entry, and turns numbered rows into text markers in dayPoints.
     */
    private void loadTdsMarkers() {
        final int size = dayKlines.size();
        if (dayKlines != null && size > 0) {
            new ApiTask<List<TdsList>>(getNetTag()) {
                @Nullable
                @Override
                public List<TdsList> doInBackground() throws ApiException {
                    return StockApi.INSTANCE.getTds(stockCode, lineType, dayKlines);
                }

                @Override
                public void onPostExecute(@Nullable List<TdsList> tdsList) {
                    // An empty or missing reply leaves the previous overlay untouched.
                    if (tdsList == null || tdsList.size() <= 0) {
                        return;
                    }
                    int pcolorupColor = getResources().getColor(R.color.redcandle);
                    int pcolordownColor = getResources().getColor(R.color.greencandle);
                    List<SlzyEnity> zyhlwkList = new ArrayList<>();
                    List<PointEntity> pointEntities = new ArrayList<>();
                    for (TdsList item : tdsList) {
                        SlzyEnity zyhlwkEntity = new SlzyEnity();
                        zyhlwkEntity.setDate(item.Timestamp);
                        zyhlwkEntity.setUpColor(StockApi.INSTANCE.toColor(item.SGColor));
                        zyhlwkEntity.setDownColor(StockApi.INSTANCE.toColor(item.XGColor));
                        zyhlwkEntity.setHighP(item.SG);
                        zyhlwkEntity.setLowP(item.XG);
                        zyhlwkEntity.setFaceType(item.BiaoQing);
                        // PY and BL write the same three properties. When both are present, BL
                        // comes second and wins. Position 1 is chosen for the color "green" and 2
                        // for anything else.
                        if (!TextUtils.isEmpty(item.PY)) {
                            zyhlwkEntity.setPyText(item.PY);
                            zyhlwkEntity.setPyColor(StockApi.INSTANCE.toColor(item.PYColor));
                            zyhlwkEntity.setPosition(TextUtils.equals(item.PYColor, "green") ? 1 : 2);
                        }
                        if (!TextUtils.isEmpty(item.BL)) {
                            zyhlwkEntity.setPyText(item.BL);
                            zyhlwkEntity.setPyColor(StockApi.INSTANCE.toColor(item.BLColor));
                            zyhlwkEntity.setPosition(TextUtils.equals(item.BLColor, "green") ? 1 : 2);
                        }
                        zyhlwkList.add(zyhlwkEntity);
                        // Rows whose number is empty or "0" add only a band entry and no marker.
                        if (TextUtils.isEmpty(item.Number) || TextUtils.equals(item.Number, "0")) {
                            continue;
                        }
                        PointEntity pointEntity = new PointEntity();
                        pointEntity.setDate(zyhlwkEntity.getDate());
                        pointEntity.setContent(item.Number);
                        pointEntity.setDrawText(true);
                        // NoColor "0" selects one marker color; any other value selects the other.
                        if (TextUtils.equals(item.NoColor, "0")) {
                            pointEntity.setColor(Color.parseColor("#009944"));
                        } else {
                            pointEntity.setColor(Color.parseColor("#ec00ec"));
                        }
                        pointEntity.setUp(TextUtils.equals(item.NoPositon, "1"));
                        pointEntities.add(pointEntity);

                    }
                    // The result applies only if overlay 1 is still selected, so a reply that
                    // arrives after the user switched overlays is dropped.
                    if (dayIndicator == 1) {
                        dayPoints.clear();
                        dayPoints.addAll(pointEntities);
                        dayChart.setSlzyList(zyhlwkList);
                        dayChart.postInvalidate();
                    }
                }
            }.run();
        }
    }

    /**
     * Overlay 21: the same band conversion as loadTdsMarkers, but done in the background, without
     * face types or markers.
     */
    private void loadSlzyData() {
        final int size = dayKlines.size();
        if (dayKlines != null && size > 0) {
            new ApiTask<List<SlzyEnity>>(getNetTag()) {
                @Nullable
                @Override
                public List<SlzyEnity> doInBackground() throws ApiException {
                    List<TdsList> tdsList = null;
                    List<SlzyEnity> zyhlwkList = new ArrayList<>();
                    try {
                        // A failed fetch is printed and treated as an empty reply, so the chart
                        // receives an empty band list instead of an error.
                        tdsList = StockApi.INSTANCE.getSlzy(stockCode, lineType, dayKlines);
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }

                    if (tdsList == null || tdsList.size() <= 0) {
                        return zyhlwkList;
                    }

                    int pcolorupColor = getResources().getColor(R.color.redcandle);
                    int pcolordownColor = getResources().getColor(R.color.greencandle);
                    for (TdsList item : tdsList) {
                        SlzyEnity zyhlwkEntity = new SlzyEnity();
                        zyhlwkEntity.setDate(item.Timestamp);
                        zyhlwkEntity.setUpColor(StockApi.INSTANCE.toColor(item.SGColor));
                        zyhlwkEntity.setDownColor(StockApi.INSTANCE.toColor(item.XGColor));
                        zyhlwkEntity.setHighP(item.SG);
                        zyhlwkEntity.setLowP(item.XG);
                        // As in loadTdsMarkers, BL is written after PY and overwrites its
                        // position, text and color.
                        if (!TextUtils.isEmpty(item.PY)) {
                            zyhlwkEntity.setPosition(TextUtils.equals(item.PYColor, "green") ? 1 : 2);
                            zyhlwkEntity.setPyText(item.PY);
                            zyhlwkEntity.setPyColor(StockApi.INSTANCE.toColor(item.PYColor));
                        }
                        if (!TextUtils.isEmpty(item.BL)) {
                            zyhlwkEntity.setPosition(TextUtils.equals(item.BLColor, "green") ? 1 : 2);
                            zyhlwkEntity.setPyText(item.BL);
                            zyhlwkEntity.setPyColor(StockApi.INSTANCE.toColor(item.BLColor));
                        }
                        zyhlwkList.add(zyhlwkEntity);

                    }
                    return zyhlwkList;
                }

                @Override
                public void onPostExecute(@Nullable List<SlzyEnity> tdsList) {
                    // Applied only while overlay 21 is still selected. An empty list replaces the
                    // previous bands.
                    if (dayIndicator == 21) {
                        dayChart.setSlzyList(tdsList);
                        dayChart.postInvalidate();
                    }
                }
            }.run();
        }
    }

    /**
     * Reruns the minute load when that chart is visible, then the quote, without scheduling a
     * further round.
     */
    private void refreshVisibleData() {
        if (minuteDataTask != null && minuteContainer.getVisibility() == View.VISIBLE) {
            minuteDataTask.run();
        }
        if (quoteTask != null) {
            quoteTask.run();
        }
    }

    /**
     * Clears every overlay source on the candle chart and starts the loader for dayIndicator.
     * Codes without a loader just redraw the sticks. Each loader writes into the lists cleared
     * here when its reply arrives.
     */
    private void loadDayChartData() {
        dayLines.clear();
        dayPoints.clear();
        // Clearing first keeps the previous overlay off screen while the new one loads.
        dayChart.setDktdList(null);
        dayChart.setSlzyList(null);
        dayChart.setDktdDoubleList(null);
        dayChart.setHldList(null);
        dayChartLabel.setText(StockUtil.indexName(dayIndicator) + " " + StockUtil.indexParams(dayIndicator));
        switch (dayIndicator) {
            case 0:
                StockApi.INSTANCE.loadDktd(stockCode, dayKlines, lineType, dayChart);
                break;
            case 1:
                loadTdsMarkers();
                break;
            case 2:
                loadDayMaLinesAndRefresh();
                break;
            case 3:
                // pointsTask picks minute or day rows by lineType, which is not "time" whenever
                // this method runs for the candle chart.
                pointsTask.run();
                break;
            case 7:
                loadBollData(dayKlines);
                break;
            case 16:
                loadHldData();
                break;
            case 17:
                StockApi.INSTANCE.loadDktdDouble(stockCode, dayKlines, lineType, dayChart);
                break;
            case 21:
                loadSlzyData();
                break;
            default:
                Log.e("Client", "showDayIndex刷新");
                dayChart.postInvalidate();
                break;
        }
    }

    /**
     * Despite its name, it refreshes the lower panel of whichever chart lineType selects, and only
     * when that panel is visible. It updates the panel label and then loads minuteSubIndicator or
     * daySubIndicator.
     */
    private void updateMinuteIndicator() {
        if (TextUtils.equals(lineType, "time")) {
            if (minuteQuota.getVisibility() == View.VISIBLE) {
                minuteFtText.setText(StockUtil.indexName(minuteSubIndicator) + " "
                        + StockUtil.indexParams(minuteSubIndicator));
                loadIndicatorForType(minuteSubIndicator, minuteQuota);
            }
        } else if (dayQuota.getVisibility() == View.VISIBLE) {
            dayFtText.setText(StockUtil.indexName(daySubIndicator) + " "
                    + StockUtil.indexParams(daySubIndicator));
            loadIndicatorForType(daySubIndicator, dayQuota);
        }
    }

    /**
     * Runs at the end of buildMinuteLines, once minuteLines holds only the base lines. 7 appends
     * BOLL lines, 14 draws limit lines and face marks, 3 and 18 fetch points, and every other code
     * clears the limit and face layers and redraws.
     */
    private void applyMinuteIndicator() {
        minutePoints.clear();
        minuteChartLabel.setText(StockUtil.indexName(minuteIndicator) + " " +
                StockUtil.indexParams(minuteIndicator));
        switch (minuteIndicator) {
            case 7:
                minuteChart.setFaceEntityList(null);
                minuteChart.setLimitLineList(null);
                // loadBollData appends three lines after the base lines. bindMinuteChart reads the
                // last three for the BOLL title.
                loadBollData(minuteRawData);
                break;
            case 14:
                loadTltIndicator(minuteRawData);
                break;
            case 3:
            case 18:
                minuteChart.setFaceEntityList(null);
                minuteChart.setLimitLineList(null);
                pointsTask.run();
                break;
            default:
                minuteChart.setFaceEntityList(null);
                minuteChart.setLimitLineList(null);
                minuteChart.postInvalidate();
                break;
        }

    }

    /**
     * Bottom sheet for adding simulated candles after the last real stick. Every add writes to
     * moniEntities, dayStickEntities and dayKlines together, so the undo buttons can remove the
     * same count from the tail of each.
     */
    private void showMoniDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_kline_moni_land, rootLayout, false);
        EditText closeEdit = (EditText) view.findViewById(R.id.etClose);
        EditText highEdit = (EditText) view.findViewById(R.id.etHigh);
        EditText lowEdit = (EditText) view.findViewById(R.id.etLow);
        EditText openEdit = (EditText) view.findViewById(R.id.etOpen);
        view.findViewById(R.id.ivCloseLeft).setOnClickListener(v -> {
            // Each arrow shifts its field by 0.01 and reformats it with the stock's price format;
            // 12.34 with the left arrow becomes 12.33 before formatting.
            float value = NumberUtil.parseFloat(closeEdit.getText().toString()) - 0.01F;
            closeEdit.setText(StockUtil.formatPrice(stockCode, value));
        });
        view.findViewById(R.id.ivLowLeft).setOnClickListener(v -> {
            float value = NumberUtil.parseFloat(lowEdit.getText().toString()) - 0.01F;
            lowEdit.setText(StockUtil.formatPrice(stockCode, value));
        });
        view.findViewById(R.id.ivHighLeft).setOnClickListener(v -> {
            float value = NumberUtil.parseFloat(highEdit.getText().toString()) - 0.01F;
            highEdit.setText(StockUtil.formatPrice(stockCode, value));
        });
        view.findViewById(R.id.ivOpenLeft).setOnClickListener(v -> {
            float value = NumberUtil.parseFloat(openEdit.getText().toString()) - 0.01F;
            openEdit.setText(StockUtil.formatPrice(stockCode, value));
        });
        view.findViewById(R.id.ivCloseRight).setOnClickListener(v -> {
            float value = NumberUtil.parseFloat(closeEdit.getText().toString()) + 0.01F;
            closeEdit.setText(StockUtil.formatPrice(stockCode, value));
        });
        view.findViewById(R.id.ivLowRight).setOnClickListener(v -> {
            float value = NumberUtil.parseFloat(lowEdit.getText().toString()) + 0.01F;
            lowEdit.setText(StockUtil.formatPrice(stockCode, value));
        });
        view.findViewById(R.id.ivHighRight).setOnClickListener(v -> {
            float value = NumberUtil.parseFloat(highEdit.getText().toString()) + 0.01F;
            highEdit.setText(StockUtil.formatPrice(stockCode, value));
        });
        view.findViewById(R.id.ivOpenRight).setOnClickListener(v -> {
            float value = NumberUtil.parseFloat(openEdit.getText().toString()) + 0.01F;
            openEdit.setText(StockUtil.formatPrice(stockCode, value));
        });
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        view.findViewById(R.id.tvClose).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.tvCancelAll).setOnClickListener(v -> {
            // Removes as many tail entries as there are simulated sticks, resets the marker that
            // separates simulated sticks (-1), and jumps back to the newest real stick.
            int size = moniEntities.size();
            if (size > 0) {
                moniEntities.clear();
                // drop every simulated stick appended to the day data
                for (int i = 0; i < size; i++) {
                    dayStickEntities.remove(dayStickEntities.size() - 1);
                    dayKlines.remove(dayKlines.size() - 1);
                }
                dayChart.setDrawLineAfterStick(-1);
                updateDaySticks(dayStickEntities, 0);
                updateMinuteIndicator();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tvCancelLast).setOnClickListener(v -> {
            // Undoes only the newest simulated stick, from all three lists.
            int size = moniEntities.size();
            if (size > 0) {
                moniEntities.remove(size - 1);
                dayStickEntities.remove(dayStickEntities.size() - 1);
                dayKlines.remove(dayKlines.size() - 1);
                updateDaySticks(dayStickEntities, 0);
                updateMinuteIndicator();
            }
        });
        view.findViewById(R.id.tvAdd).setOnClickListener(v -> {
            // Unparseable fields come back from NumberUtil.parseFloat as whatever it returns; the
            // values are used as typed, with no high/low ordering check.
            float open = NumberUtil.parseFloat(openEdit.getText().toString());
            float high = NumberUtil.parseFloat(highEdit.getText().toString());
            float low = NumberUtil.parseFloat(lowEdit.getText().toString());
            float close = NumberUtil.parseFloat(closeEdit.getText().toString());
            OHLCEntity moniEntity = new OHLCEntity(open, high, low, close, "", 0.0);
            moniEntities.add(moniEntity);
            dayStickEntities.add(moniEntity);
            // Builds a raw row in the same layout as fetched rows so that indicator fetches can
            // use it: prices times 1000, truncated toward zero (12.5 gives 12500), then volume,
            // amount 0 and time 0.
            List<Long> item = new ArrayList<>();
            item.add(Long.valueOf((long) (moniEntity.getOpen() * 1000.0F)));
            item.add(Long.valueOf((long) (moniEntity.getHigh() * 1000.0F)));
            item.add(Long.valueOf((long) (moniEntity.getLow() * 1000.0F)));
            item.add(Long.valueOf((long) (moniEntity.getClose() * 1000.0F)));
            item.add(Long.valueOf((long) moniEntity.getVol()));
            Long zero = 0L;
            item.add(zero);
            item.add(zero);
            dayKlines.add(item);
            // Index of the first simulated stick. With 240 real sticks and 2 simulated ones this
            // is 242 minus 2, which is 240.
            dayChart.setDrawLineAfterStick(dayStickEntities.size() - moniEntities.size());
            updateDaySticks(dayStickEntities, 0);
            updateMinuteIndicator();
        });
        // The fields are prefilled from the last stick. After an add, that is the previous
        // simulated stick, so repeated adds start from it.
        if (dayStickEntities.size() > 0) {
            OHLCEntity lastEntity = (OHLCEntity) dayStickEntities.get(dayStickEntities.size() - 1);
            openEdit.setText("" + lastEntity.getOpen());
            highEdit.setText("" + lastEntity.getHigh());
            lowEdit.setText("" + lastEntity.getLow());
            closeEdit.setText("" + lastEntity.getClose());
        }
        // Limits the sheet's collapsed height to 150dp so the chart stays partly visible in
        // landscape.
        BottomSheetBehavior.from(dialog.getWindow().findViewById(R.id.design_bottom_sheet))
                .setPeekHeight(DensityUtils.dp2px(this, 150.0F));
        dialog.show();
    }

    /**
     * Copies AppConfig.stockList before handing it over, then closes this screen.
     */
    private void openStockListAndFinish() {
        // The list is copied element by element into a new ArrayList before being handed to
        // StockUtil.openStockList.
        ArrayList<KLineActivity.NameCodeObj> list = new ArrayList<>();
        for (KLineActivity.NameCodeObj obj : AppConfig.stockList) {
            list.add(obj);
        }
        StockUtil.openStockList(this, stockIndex, list);
        finish();
    }

    /**
     * Fetches SLDD values for the given rows and shows them in the line-stick panel. The panel is
     * rebound to the chart of the current period once the data is set.
     */
    private void loadSlddIndicator(List<List<Long>> rawData, QuotaView qv) {
        if (rawData != null && rawData.size() > 0) {
            new ApiTask<ArrayList<IStickEntity>>(getNetTag()) {
                @Nullable
                @Override
                public ArrayList<IStickEntity> doInBackground() throws ApiException {
                    // Each SLDD row becomes one SLDDEntity carrying its time as a string, so the
                    // touch listeners can index them in step with the sticks.
                    ArrayList entities = new ArrayList<>();
                    List<SlddList.DataBean> slddList = StockApi.INSTANCE.getSldd(stockCode, lineType, rawData);
                    if (slddList != null) {
                        for (SlddList.DataBean bean : slddList) {
                            entities.add(new SLDDEntity(bean.redValue, bean.greenValue, bean.f, bean.k, bean.w,
                                    "" + bean.time));
                        }
                    }
                    return entities;
                }

                @Override
                public void onPostExecute(@Nullable ArrayList<IStickEntity> entities) {
                    if (entities != null) {
                        qv.setSlddData(entities);
                        if (TextUtils.equals(lineType, "time")) {
                            bindMinuteChart(qv.getLineStickChart());
                        } else {
                            bindDayChart(qv.getLineStickChart());
                        }
                    }
                }
            }.run();
        }
    }

    /**
     * Fetches the three on/off flags per bar for sub-indicator 5. A flag equal to 1 stores a fixed
     * color; the touch listener shows 0 for any color left unset.
     */
    private void loadYylmIndicator(List<List<Long>> rawData, QuotaView qv) {
        if (rawData != null && rawData.size() > 0) {
            new ApiTask<ArrayList<YylmEntity>>(getNetTag()) {
                @Nullable
                @Override
                public ArrayList<YylmEntity> doInBackground() throws ApiException {
                    List<YylmList.DataBean> yylmList = StockApi.INSTANCE.getYylm(stockCode, lineType, rawData);
                    ArrayList<YylmEntity> entities = new ArrayList<>();
                    if (yylmList != null) {
                        for (YylmList.DataBean bean : yylmList) {
                            YylmEntity entity = new YylmEntity();
                            entity.time = String.valueOf(bean.Date);
                            if (bean.YH == 1) {
                                entity.color1 = Color.parseColor("#3f8be1");
                            }
                            if (bean.EH == 1) {
                                entity.color2 = Color.parseColor("#e2db13");
                            }
                            if (bean.SH == 1) {
                                entity.color3 = Color.parseColor("#d03298");
                            }
                            entity.isyylm = true;
                            entities.add(entity);
                        }
                    }
                    return entities;
                }

                @Override
                public void onPostExecute(@Nullable ArrayList<YylmEntity> entities) {
                    if (entities != null) {
                        // No binding here; loadIndicatorForType binds the MACD panel when it
                        // starts this load.
                        qv.setYylmData(entities);
                    }
                }
            }.run();
        }
    }

    /**
     * Called from onResume. It reloads the indicator list and period names, reapplies settings,
     * and checks the radio button matching lineType, whose listener then reloads the data.
     */
    private void updatePeriodButtons() {
        loadIndexBeans();
        ArrayList<String> period = AppGuard.INSTANCE.getPeriodList(false);
        periodNames.clear();
        periodNames.addAll(period);
        // With fewer than four period names the radios keep their layout text, and pickPeriodName
        // falls back to the fixed keys.
        if (periodNames.size() >= 4) {
            timeRadio.setText(StockUtil.periodName(periodNames.get(0)));
            dayRadio.setText(StockUtil.periodName(periodNames.get(1)));
            weekRadio.setText(StockUtil.periodName(periodNames.get(2)));
            monthRadio.setText(StockUtil.periodName(periodNames.get(3)));
        }
        // Reloads the adjustment flag and drawing options from AppConfig before the data is
        // reloaded below.
        adjustRights = AppConfig.fuquanType == 0;
        dayChart.setDrawMaxMin(AppConfig.drawMaxMin);
        dayChart.setDrawRedStickFill(AppConfig.redStickFillMode == 1);
        dayQuota.getVolChart().setDrawRedStickFill(AppConfig.redStickFillMode == 1);
        minuteQuota.getVolChart().setDrawRedStickFill(AppConfig.redStickFillMode == 1);
        int index = periodNames.indexOf(lineType);
        // clearCheck sends -1 to the radio listener, which resets lastChecked. The check below
        // then always counts as a change and reloads, even if the same button was checked before.
        periodRadioGroup.clearCheck();
        switch (index) {
            case 0:
                periodRadioGroup.check(R.id.rb_line0);
                break;
            case 1:
                periodRadioGroup.check(R.id.rb_line1);
                break;
            case 2:
                periodRadioGroup.check(R.id.rb_line2);
                break;
            case 3:
                periodRadioGroup.check(R.id.rb_line3);
                break;
            // A period outside the first four has no radio. The popup label is styled as selected
            // and the period is applied directly.
            default:
                minuteSelectView.setBackgroundResource(R.drawable.rb_indicator_24w);
                periodText.setTextColor(getResources().getColor(R.color.colorPrimary));
                periodText.setText(StockUtil.periodName(lineType));
                applyLineType(lineType);
                break;
        }
    }

    /**
     * Rebuilds the indicator list for the current period. Type 0 items are checked when they match
     * the main overlay and type 1 items when they match the sub panel, using the minute or day
     * pair depending on lineType.
     */
    private void loadIndexBeans() {
        ArrayList<IndexBean> data = AppGuard.INSTANCE.getIndexList(lineType, false);
        if (TextUtils.equals(lineType, "time")) {
            for (IndexBean item : data) {
                if (item.type == 0) {
                    item.checked = item.name == minuteIndicator;
                } else if (item.type == 1) {
                    item.checked = item.name == minuteSubIndicator;
                }
            }
        } else {
            for (IndexBean item : data) {
                if (item.type == 0) {
                    item.checked = item.name == dayIndicator;
                } else if (item.type == 1) {
                    item.checked = item.name == daySubIndicator;
                }
            }
        }
        indexBeans.clear();
        indexBeans.addAll(data);
        indexAdapter.notifyDataSetChanged();
    }

    /**
     * The current index goes both to AppConfig.landscapeIndex and to the result, so the caller
     * can show the same stock.
     */
    private void closeWithIndex() {
        // The current position goes both to AppConfig.landscapeIndex and to the result, as
        // described above.
        Logger.info("点击关闭" + System.currentTimeMillis());
        AppConfig.landscapeIndex = stockIndex;
        Intent intent = new Intent();
        intent.putExtra("index", stockIndex);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadDayMaLines() {
        // Same MA fetch as loadDayMaLinesAndRefresh, but it redraws whatever overlay is selected.
        if (dayKlines != null && dayKlines.size() > 0) {
            new ApiTask<List<LineEntity<DateValueEntity>>>(getNetTag()) {
                @Nullable
                @Override
                public List<LineEntity<DateValueEntity>> doInBackground() throws ApiException {
                    return StockApi.INSTANCE.getMaLines(dayKlines);
                }

                @Override
                public void onPostExecute(@Nullable List<LineEntity<DateValueEntity>> chartData) {
                    dayLines.clear();
                    if (chartData != null) {
                        dayLines.addAll(chartData);
                    }
                    dayChart.postInvalidate();
                }
            }.run();
        }
    }

    private void loadDayMaLinesAndRefresh() {
        if (dayKlines != null && dayKlines.size() > 0) {
            new ApiTask<List<LineEntity<DateValueEntity>>>(getNetTag()) {
                @Nullable
                @Override
                public List<LineEntity<DateValueEntity>> doInBackground() throws ApiException {
                    return StockApi.INSTANCE.getMaLines(dayKlines);
                }

                @Override
                public void onPostExecute(@Nullable List<LineEntity<DateValueEntity>> chartData) {
                    // dayLines is always refilled, but the redraw happens only while overlay 2 is
                    // still chosen.
                    dayLines.clear();
                    if (chartData != null) {
                        dayLines.addAll(chartData);
                    }
                    if (dayIndicator == 2) {
                        Log.e("Client", "initDayMA刷新");
                        dayChart.postInvalidate();
                    }
                }
            }.run();
        }
    }

    private void loadHldData() {
        // Overlay 16: the fetched list goes to the chart. A null reply leaves the cleared state
        // from loadDayChartData.
        if (dayKlines != null && dayKlines.size() > 0) {
            new ApiTask<List<HldEnity>>(getNetTag()) {
                @Nullable
                @Override
                public List<HldEnity> doInBackground() throws ApiException {
                    return StockApi.INSTANCE.getHld(stockCode, lineType, dayKlines);
                }

                @Override
                public void onPostExecute(@Nullable List<HldEnity> chartData) {
                    if (chartData != null) {
                        dayChart.setHldList(chartData);
                        dayChart.postInvalidate();
                    }
                }
            }.run();
        }
    }

    /**
     * Reads the stock handed over through EventBus, finds its index in AppConfig.stockList, fills
     * the header, builds the charts and loads the indicator choices. It also installs the rotation
     * watcher, which closes the screen when the device turns back.
     */
    @Override
    public void initData() {
        StockDataObject object = EventBus.e().c(StockDataObject.class);
        if (object != null) {
            stockName = object.getName();
            stockCode = object.getCode();
            boolean switchSB = object.isSwitchSB();
            String type = object.getLineType();
            if (!TextUtils.isEmpty(type)) {
                lineType = type;
            }
            // marketType is assigned inside the condition. A non-zero market hides the order book
            // and its toggle; market 0 follows the passed switch flag.
            if ((marketType = StockUtil.getMarketType(stockCode)) != 0) {
                soldAndBuyView.setVisibility(View.GONE);
                soldBuyToggleImage.setVisibility(View.GONE);
            } else if (switchSB) {
                soldBuyToggleImage.setImageResource(R.mipmap.close_sold_buy);
                soldAndBuyView.setVisibility(View.VISIBLE);
            } else {
                soldBuyToggleImage.setImageResource(R.mipmap.open_sold_buy);
                soldAndBuyView.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(stockCode)) {
            finish();
        }
        fromSource = getIntent().getIntExtra("from", 0);
        // 获取股票在列表里的index
        if (AppConfig.stockList != null) {
            // Linear search by code. When no entry matches, stockIndex keeps its current value.
            for (int i = 0; i < AppConfig.stockList.size(); i++) {
                KLineActivity.NameCodeObj mCodeObjs = AppConfig.stockList.get(i);
                if (TextUtils.equals(stockCode, mCodeObjs.getCodeText())) {
                    stockIndex = i;
                    break;
                }
            }
        }
        updatePrevNextButtons(stockIndex);
        setWatchButtonState(!StockCache.isFavorite(stockCode));
        nameText.setText(stockName);
        codeText.setText(StockUtil.formatCode(stockCode));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        indexRecycler.setLayoutManager(layoutManager);
        indexRecycler.setAdapter(indexAdapter);
        // setupCharts runs before the indicator fields are set. Its listeners only read those
        // fields later, when touches happen.
        setupCharts();
        minuteIndicator = AppConfig.minuteMainIndex;
        minuteSubIndicator = AppConfig.minuteSubIndex;
        dayIndicator = AppConfig.dayMainIndex;
        daySubIndicator = AppConfig.daySubIndex;
        if (orientationListener == null) {
            // lastOrientation starts at 1, so a close needs a change to another orientation first
            // and then a return to 1.
            orientationListener = new OrientationEventListener(this) {
                int lastOrientation = 1;

                @Override
                public void onOrientationChanged(int orientation) {
                    int curOrientation = AppGuard.INSTANCE.toOrientation(orientation);
                    // The value -1 from AppGuard.toOrientation is ignored, and so are repeats of
                    // the same orientation.
                    if (lastOrientation != curOrientation && curOrientation != -1) {
                        lastOrientation = curOrientation;
                        int lockRotate = 0;
                        try {
                            // Request rotation lock state
                            lockRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                        } catch (Settings.SettingNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (lockRotate == 1 && lastOrientation == 1) {
                            // fromSource 0 returns to the caller with the index. Any other source
                            // posts EventOwn(3) and opens the stock list before finishing.
                            if (fromSource == 0) {
                                closeWithIndex();
                            } else {
                                EventBus.e().c(new EventOwn(3));
                                openStockListAndFinish();
                            }
                        }
                    }
                }
            };
        }
        if (orientationListener != null) {
            orientationListener.enable();
        }

    }

    /**
     * Wires every user control: the order book toggle, the indicator list, period radios and
     * popup, indicator and adjustment selectors, prev/next, the watch-list button and indicator
     * taps.
     */
    @Override
    public void initListener() {
        soldBuyToggleImage.setOnClickListener(view -> {
            if (soldAndBuyView.getVisibility() == View.GONE) {
                soldBuyToggleImage.setImageResource(R.mipmap.close_sold_buy);
                soldAndBuyView.setVisibility(View.VISIBLE);
            } else {
                soldBuyToggleImage.setImageResource(R.mipmap.open_sold_buy);
                soldAndBuyView.setVisibility(View.GONE);
            }
        });


        // The switch only shows or hides the indicator list; it does not change any indicator.
        indexSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    indexRecycler.setVisibility(View.VISIBLE);
                } else {
                    indexRecycler.setVisibility(View.GONE);
                }
            }
        });
        // Settings changed in that screen take effect in onResume, through updatePeriodButtons.
        settingView.setOnClickListener(view -> startActivity(new Intent(KlineLandscapeActivity.this, KlineSettingActivity.class)));
        periodRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Remembers the last checked id, so a repeated check of the same button does not
            // reload.
            int lastChecked = -1;

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // -1 arrives from clearCheck. It resets the memory so the next real check always
                // counts.
                if (i == -1) {
                    lastChecked = -1;
                    return;
                }
                if (lastChecked == i) {
                    return;
                }
                lastChecked = i;
                minuteSelectView.setBackgroundColor(getResources().getColor(R.color.transparent));
                periodText.setTextAppearance(KlineLandscapeActivity.this, R.style.TextView_Color_Blue);
                periodText.setText("周期");
                switch (i) {
                    case R.id.rb_line0:
                        // Each radio maps to the period name at its position, or to the fixed key
                        // when the list is shorter.
                        lineType = pickPeriodName(0, "time");
                        break;
                    case R.id.rb_line1:
                        lineType = pickPeriodName(1, "day");
                        break;
                    case R.id.rb_line2:
                        lineType = pickPeriodName(2, "week");
                        break;
                    case R.id.rb_line3:
                        lineType = pickPeriodName(3, "month");
                        break;
                    default:
                        break;
                }
                applyLineType(lineType);

            }
        });
        minuteSelectView.setOnClickListener(view -> {
            // Built on first use from the period names after the first four. switchStock sets it
            // back to null so it is rebuilt.
            if (minuteSelectPopup == null) {
                List<String> items = new ArrayList<>();
                if (periodNames.size() > 4) {
                    items.addAll(periodNames.subList(4, periodNames.size()));
                }
                RecyclerView recyclerView = new RecyclerView(this);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                PeriodAdapter adapter = new PeriodAdapter(items);
                adapter.setOnItemClickListener((OnItemClickListener) (pos, holder) -> {
                    String selectedPeriod = items.get(pos);
                    periodRadioGroup.clearCheck();
                    minuteSelectView.setBackgroundResource(R.drawable.rb_indicator_24w);
                    periodText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    periodText.setText(StockUtil.periodName(selectedPeriod));
                    applyLineType(selectedPeriod);
                    if (minuteSelectPopup != null) {
                        minuteSelectPopup.dismiss();
                    }

                });
                recyclerView.setAdapter(adapter);
                minuteSelectPopup = new PopupWindow(recyclerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                minuteSelectPopup.setOutsideTouchable(true);
                minuteSelectPopup.setFocusable(true);
            }
            int[] location = new int[2];
            minuteSelectView.getLocationOnScreen(location);
            // The offset is measured from the screen bottom, so the popup's bottom edge sits at
            // the view's top. For a 1080px screen and a view top at 900 the offset is 180.
            int y = getResources().getDisplayMetrics().heightPixels - location[1];
            minuteSelectPopup.showAtLocation(minuteSelectView, Gravity.BOTTOM | Gravity.LEFT, location[0], y);
        });

        // The boolean marks the minute selector (true) or the day selector (false).
        ItemSelector<IndexBean> minuteSelector = new IndicatorSelector(this, true);
        ItemSelector<IndexBean> daySelector = new IndicatorSelector(this, false);
        FuquanSelector fuquanSelector = new FuquanSelector(this);
        // The selector receives the current label so it can show which adjustment is active.
        dayFuquanWrap.setOnClickListener(view -> fuquanSelector.show(dayFuquanText.getText().toString()));
        minuteSelector.setSelectListener(new ItemSelector.SelectListener() {
            @Override
            public void onSelected(Integer pos, boolean isTop) {
                // isTop means a main-chart overlay; otherwise the sub panel changes. The minute
                // overlay is applied by rebuilding the minute lines, which ends in
                // applyMinuteIndicator.
                if (isTop) {
                    minuteIndicator = pos.intValue();
                    buildMinuteLines(minuteRawData);
                } else {
                    minuteSubIndicator = pos.intValue();
                    updateMinuteIndicator();
                }
                // Refreshes the check marks in the side list after either choice.
                loadIndexBeans();
            }
        });
        daySelector.setSelectListener(new ItemSelector.SelectListener() {
            @Override
            public void onSelected(Integer pos, boolean isTop) {
                if (isTop) {
                    dayIndicator = pos.intValue();
                    loadDayChartData();
                } else {
                    daySubIndicator = pos.intValue();
                    updateMinuteIndicator();
                }
                loadIndexBeans();
            }
        });
        fuquanSelector.setSelectListener(new ItemSelector.SelectListener() {
            @Override
            public void onSelected(Integer integer, boolean b) {
                // 0 selects forward-adjusted prices and 1 unadjusted ones. Any other position
                // reruns the fetch with the current flag.
                if (integer.intValue() == 0) {
                    dayFuquanText.setText("前复权");
                    adjustRights = true;
                } else if (integer.intValue() == 1) {
                    adjustRights = false;
                    dayFuquanText.setText("不复权");
                }
                dayDataTask.run();
            }
        });
        prevButton.setOnClickListener(view -> {
            // At the first position the index stays at 0 and switchStock reloads the same stock.
            if (stockIndex > 0) {
                stockIndex--;
            }
            switchStock(stockIndex);
        });
        nextButton.setOnClickListener(view -> {
            if (stockIndex < AppConfig.stockList.size() - 1) {
                stockIndex++;
            }
            switchStock(stockIndex);
        });
        addWatchButton.setOnClickListener(view -> {
            // The button's state is kept in its content description: "del" means the stock is
            // already in the watch list.
            if (TextUtils.equals(addWatchButton.getContentDescription(), "del")) {
                StockCache.removeStock(KlineLandscapeActivity.this, stockCode, () -> {
                    ToastUtils.show(MyApplication.instance, "移除成功");
                    setWatchButtonState(true);
                });
            } else {
                StockCache.addStock(KlineLandscapeActivity.this, stockCode, stockName, 0L, () -> {
                    ToastUtils.show(MyApplication.instance, "添加成功");
                    setWatchButtonState(false);
                });
            }

        });
        indexAdapter.setOnItemClickListener((OnItemClickListener) (pos, holder) -> {
            IndexBean indexBean = indexBeans.get(pos);
            // Disabled entries ignore taps. For types 0 and 1, items of period 1 only act on the
            // candle chart and items of period 0 only on the minute chart.
            if (indexBean.disAble) {
                return;
            }
            if (indexBean.type == 0 || indexBean.type == 1) {
                if (TextUtils.equals(lineType, "time") && indexBean.period == 1) {
                    return;
                }
                if (!TextUtils.equals(lineType, "time") && indexBean.period == 0) {
                    return;
                }
            }
            // Code 20 opens the simulated-candle sheet; every other code goes to IndexSettingTask.
            if (indexBean.name == 20) {
                showMoniDialog();
                return;
            }
            new IndexSettingTask(KlineLandscapeActivity.this, getNetTag(), indexBean)
                    .run();
        });
    }

    /**
     * Builds the reusable tasks. Their background methods read the current fields at run time, so
     * a later stock or period switch is picked up without rebuilding them.
     */
    @Override
    public void initTasks() {
        // Fetches chart points for the visible data. It returns null when the matching rows are
        // empty, and nothing is applied then.
        pointsTask = new ApiTask<List<PointEntity>>(getNetTag()) {
            @Override
            public List<PointEntity> doInBackground() throws ApiException {
                if (lineType.equals("time")) {
                    if (minuteRawData.size() > 0) {
                        return StockApi.INSTANCE.getPoints(stockCode, lineType, minuteRawData);
                    }
                } else if (dayKlines.size() > 0) {
                    return StockApi.INSTANCE.getPoints(stockCode, lineType, dayKlines);
                }
                return null;
            }

            @Override
            public void onPostExecute(List<PointEntity> remotePoints) {
                if (remotePoints != null) {
                    if (lineType.equals("time")) {
                        minutePoints.clear();
                        minutePoints.addAll(remotePoints);
                        minuteChart.invalidate();
                    } else {
                        dayPoints.clear();
                        dayPoints.addAll(remotePoints);
                        dayChart.invalidate();
                    }
                }
            }
        };
        // Incremental intraday load. Empty data asks for a full reload from time 0. Fewer than
        // MINUTE_COUNT rows asks for rows from the last stored time. A full day reloads from 0
        // again.
        minuteDataTask = new ApiTask<DayLineObject>(getNetTag()) {
            @Override
            public DayLineObject doInBackground() throws ApiException {
                DayLineObject result = new DayLineObject();
                long time;
                boolean isRefresh;
                if (minuteRawData.isEmpty()) {
                    result.refresh = true;
                    time = 0L;
                    isRefresh = true;
                } else if (minuteRawData.size() < ChartConstants.MINUTE_COUNT) {
                    // continue from the last loaded point
                    result.refresh = false;
                    // Timestamp-first codes keep the time at index 0, others at index 6.
                    time = StockUtil.isTimestampFirst(stockCode)
                            ? minuteRawData.get(minuteRawData.size() - 1).get(0).longValue()
                            : minuteRawData.get(minuteRawData.size() - 1).get(6).longValue();
                    isRefresh = false;
                } else {
                    result.refresh = true;
                    time = 0L;
                    isRefresh = true;
                }
                // The two StockGrpcClient calls differ only in method; both ask for 240 rows of
                // "time" data with the refresh flag computed above.
                if (StockUtil.isTimestampFirst(stockCode)) {
                    ArrayList<List<Long>> minuteList = StockGrpcClient.INSTANCE.getKlineList(stockCode, "time", time, 240, isRefresh, true);
                    if (minuteList != null) {
                        result.data = minuteList;
                    }
                } else {
                    ArrayList<List<Long>> minuteList = StockGrpcClient.INSTANCE.getKline(stockCode, "time", time, 240, isRefresh, true);
                    if (minuteList != null) {
                        result.data = minuteList;
                    }
                }

                return result;
            }

            @Override
            public void onPostExecute(DayLineObject result) {
                if (result != null) {
                    // A full load replaces the rows, but only when data came back, so a failed
                    // reload keeps the old curve.
                    if (result.refresh) {
                        if (result.data != null) {
                            minuteRawData.clear();
                            minuteRawData.addAll(result.data);
                        }

                    } else if (result.data != null && minuteRawData.size() > 0 && result.data.size() > 0) {
                        long lastTime;
                        long first;
                        if (StockUtil.isTimestampFirst(stockCode)) {
                            lastTime = minuteRawData.get(minuteRawData.size() - 1).get(0);
                            first = result.data.get(0).get(0).longValue();
                        } else {
                            lastTime = minuteRawData.get(minuteRawData.size() - 1).get(6);
                            first = result.data.get(0).get(6).longValue();
                        }

                        // The last stored row is dropped and the block appended, so a block that
                        // starts at that row's time replaces it. With the last row at 600 and a
                        // block of 600 and 660, the list ends with the new 600 and 660. A block
                        // older than the last row is ignored.
                        if (first >= lastTime) {
                            minuteRawData.remove(minuteRawData.size() - 1);
                            minuteRawData.addAll(result.data);
                        }
                    }
                    // The lines and the sub panel are rebuilt after every reply, even when the
                    // data did not change.
                    buildMinuteLines(minuteRawData);
                    updateMinuteIndicator();
                }
            }
        };
        // Full candle load of 240 rows for the current period and adjustment, with the code
        // lowercased.
        dayDataTask = new ApiTask<ArrayList<List<Long>>>(getNetTag()) {
            @Override
            public ArrayList<List<Long>> doInBackground() throws ApiException {
                return StockGrpcClient.INSTANCE.getKline(stockCode.toLowerCase(), lineType, 0L, 240, true, adjustRights);
            }

            @Override
            public void onPostExecute(ArrayList<List<Long>> stockDataList) {
                List<IStickEntity> entities = null;
                // Any non-null reply replaces both lists, including an empty one. updateDaySticks
                // then leaves the chart's data as it was, because it skips empty lists.
                if (stockDataList != null) {
                    entities = new ArrayList<>(stockDataList.size());
                    for (List<Long> item : stockDataList) {
                        entities.add(new OHLCEntity(item.get(0) / 1000.0f
                                , item.get(1) / 1000.0f
                                , item.get(2) / 1000.0f
                                , item.get(3) / 1000.0f
                                , item.get(6).toString()
                                , item.get(4) / 100));
                    }
                    dayKlines.clear();
                    dayKlines.addAll(stockDataList);
                }
                if (entities != null) {
                    dayStickEntities.clear();
                    dayStickEntities.addAll(entities);
                    updateDaySticks(dayStickEntities, 0);
                    updateMinuteIndicator();
                }
            }
        };
        // Loads the live quote that fills the header and the order book.
        quoteTask = new ApiTask<Stock.Quote>(getNetTag()) {
            @Override
            public Stock.Quote doInBackground() throws ApiException {
                // Returns nothing while either chart has Q0 set, so a live quote does not
                // overwrite values shown for a touched bar.
                if (dayChart.Q0 || minuteChart.Q0) {
                    return null;
                }
                return StockGrpcClient.INSTANCE.getRealInfo(stockCode);
            }

            @Override
            public void onPostExecute(Stock.Quote quote) {
                if (quote != null) {
                    List<? extends Stock.AskBidOrBuilder> askBids = quote.getAskBidListOrBuilderList();
                    // Needs at least five levels. The contents run from ask 5 down to ask 1, then
                    // bid 1 to bid 5, then the previous close. Prices are divided by 1000 and
                    // volumes by 1000.
                    if (askBids != null && askBids.size() > 4) {
                        String[] contents = new String[]{NumberUtil.formatDecimal(askBids.get(4).getAsk() / 1000f),
                                NumberUtil.formatVolume((double) (askBids.get(4).getAskVolume() / 1000f)),
                                NumberUtil.formatDecimal(askBids.get(3).getAsk() / 1000f),
                                NumberUtil.formatVolume((double) (askBids.get(3).getAskVolume() / 1000f)),
                                NumberUtil.formatDecimal(askBids.get(2).getAsk() / 1000f),
                                NumberUtil.formatVolume((double) (askBids.get(2).getAskVolume() / 1000f)),
                                NumberUtil.formatDecimal(askBids.get(1).getAsk() / 1000f),
                                NumberUtil.formatVolume((double) (askBids.get(1).getAskVolume() / 1000f)),
                                NumberUtil.formatDecimal(askBids.get(0).getAsk() / 1000f),
                                NumberUtil.formatVolume((double) (askBids.get(0).getAskVolume() / 1000f)),
                                NumberUtil.formatDecimal(askBids.get(0).getBid() / 1000f),
                                NumberUtil.formatVolume((double) (askBids.get(0).getBidVolume() / 1000f)),
                                NumberUtil.formatDecimal(askBids.get(1).getBid() / 1000f),
                                NumberUtil.formatVolume((double) (askBids.get(1).getBidVolume() / 1000f)),
                                NumberUtil.formatDecimal(askBids.get(2).getBid() / 1000f),
                                NumberUtil.formatVolume((double) (askBids.get(2).getBidVolume() / 1000f)),
                                NumberUtil.formatDecimal(askBids.get(3).getBid() / 1000f),
                                NumberUtil.formatVolume((double) (askBids.get(3).getBidVolume() / 1000f)),
                                NumberUtil.formatDecimal(askBids.get(4).getBid() / 1000f),
                                NumberUtil.formatVolume((double) (askBids.get(4).getBidVolume() / 1000f)),
                                NumberUtil.formatDecimal(quote.getPreClose() / 1000f)};
                        soldAndBuyView.setContentText(contents);
                    }
                    // The quote's volume is divided by 100; the amount is formatted as it comes.
                    volText = NumberUtil.formatVolume((double) (quote.getVolume() / 100f));
                    amountText = NumberUtil.formatVolume((double) quote.getAmount());
                    volTitleView.setText(volText);
                    amountView.setText(amountText);
                    StockUtil.compareAndColor(quote.getHigh() / 1000f, quote.getPreClose() / 1000f, null, new TextView[]{highView});
                    StockUtil.compareAndColor(quote.getOpen() / 1000f, quote.getPreClose() / 1000f, null, new TextView[]{openView});
                    StockUtil.compareAndColor(quote.getLow() / 1000f, quote.getPreClose() / 1000f, null, new TextView[]{lowTodayView});
                    StockUtil.colorByIncrease(quote.getIncrease(), new TextView[]{currentPriceView, incPercentView, incTodayView});
                    priceText = StockUtil.formatPrice(stockCode, quote.getClose() / 1000f);
                    currentPriceView.setText(priceText);
                    // The increase is scaled by 1e6, so a raw 1,250,000 becomes 1.25 before
                    // formatting and the percent sign.
                    percentText = NumberUtil.formatRate(quote.getIncrease() / 1E06F) + "%";
                    incPercentView.setText(percentText);
                    // The change is computed from raw values. A close of 12500 and a previous
                    // close of 12000 give 500 / 1000, which is 0.5.
                    changeText = StockUtil.formatPrice(stockCode, (quote.getClose() - quote.getPreClose()) / 1000f);
                    incTodayView.setText(changeText);
                    turnoverRate = (long) quote.getToRate();
                    preClose = quote.getPreClose() / 1000f;
                    lowPrice = quote.getLow() / 1000f;
                    highPrice = quote.getHigh() / 1000f;
                    openPrice = quote.getOpen() / 1000f;
                    highView.setText(StockUtil.formatPrice(stockCode, highPrice));
                    lowTodayView.setText(StockUtil.formatPrice(stockCode, lowPrice));
                    openView.setText(StockUtil.formatPrice(stockCode, openPrice));
                    lbText = NumberUtil.formatDecimal(quote.getQtRate() / 1000f);
                    lbView.setText(lbText);
                }
            }
        };
    }

    /**
     * Sub-indicator 22: each bar's three "y" flags become fixed colors. The list is set even when
     * empty, which clears the panel, and the MACD panel is then bound to the current chart.
     */
    private void loadSlcdIndicator(List<List<Long>> rawData, QuotaView qv) {
        if (rawData != null && rawData.size() > 0) {
            new ApiTask<List<SlcdObject>>(getNetTag()) {
                @Nullable
                @Override
                public List<SlcdObject> doInBackground() throws ApiException {
                    return StockApi.INSTANCE.getSlcd(stockCode, lineType, rawData);
                }

                @Override
                public void onPostExecute(@Nullable List<SlcdObject> slcdList) {
                    ArrayList<YylmEntity> entities = new ArrayList<>();
                    if (slcdList != null) {
                        for (SlcdObject item : slcdList) {
                            YylmEntity entity = new YylmEntity();
                            entity.time = String.valueOf(item.Timestamp);
                            if (TextUtils.equals(item.YiHao, "y")) {
                                entity.color1 = ChartConstants.LINE_COLOR_1;
                            }
                            if (TextUtils.equals(item.ErHao, "y")) {
                                entity.color2 = ChartConstants.LINE_COLOR_2;
                            }
                            if (TextUtils.equals(item.SanHao, "y")) {
                                entity.color3 = ChartConstants.LINE_COLOR_3;
                            }
                            entities.add(entity);
                        }
                    }
                    qv.setYylmData(entities);
                    if (TextUtils.equals(lineType, "time")) {
                        bindMinuteChart(qv.getMacdChart());
                    } else {
                        bindDayChart(qv.getMacdChart());
                    }
                }
            }.run();
        }
    }

    /**
     * Switches the period. It refreshes the indicator list, drops chart points, shows the matching
     * container and reruns its data task. An unknown key only updates lineType and the list.
     */
    private void applyLineType(String chartType) {
        lineType = chartType;
        loadIndexBeans();
        minutePoints.clear();
        dayPoints.clear();
        switch (chartType) {
            case "time":
                // Each branch records an analytics event named after the period before loading.
                MobclickAgent.onEvent(this, "quote_detail", "kline_min");
                dayContainer.setVisibility(View.GONE);
                minuteContainer.setVisibility(View.VISIBLE);
                minuteDataTask.run();
                break;
            case "day":
                MobclickAgent.onEvent(this, "quote_detail", "kline_day");
                minuteContainer.setVisibility(View.GONE);
                dayContainer.setVisibility(View.VISIBLE);
                dayDataTask.run();
                break;
            case "week":
                MobclickAgent.onEvent(this, "quote_detail", "kline_week");
                minuteContainer.setVisibility(View.GONE);
                dayContainer.setVisibility(View.VISIBLE);
                dayDataTask.run();
                break;
            case "month":
                MobclickAgent.onEvent(this, "quote_detail", "kline_month");
                minuteContainer.setVisibility(View.GONE);
                dayContainer.setVisibility(View.VISIBLE);
                dayDataTask.run();
                break;
            case "m3":
                MobclickAgent.onEvent(this, "quote_detail", "kline_3");
                minuteContainer.setVisibility(View.GONE);
                dayContainer.setVisibility(View.VISIBLE);
                dayDataTask.run();
                break;
            case "m5":
                MobclickAgent.onEvent(this, "quote_detail", "kline_5");
                minuteContainer.setVisibility(View.GONE);
                dayContainer.setVisibility(View.VISIBLE);
                dayDataTask.run();
                break;
            case "m15":
                MobclickAgent.onEvent(this, "quote_detail", "kline_15");
                minuteContainer.setVisibility(View.GONE);
                dayContainer.setVisibility(View.VISIBLE);
                dayDataTask.run();
                break;
            case "m30":
                MobclickAgent.onEvent(this, "quote_detail", "kline_30");
                minuteContainer.setVisibility(View.GONE);
                dayContainer.setVisibility(View.VISIBLE);
                dayDataTask.run();
                break;
            case "m60":
                MobclickAgent.onEvent(this, "quote_detail", "kline_60");
                minuteContainer.setVisibility(View.GONE);
                dayContainer.setVisibility(View.VISIBLE);
                dayDataTask.run();
                break;
            case "m90":
                MobclickAgent.onEvent(this, "quote_detail", "kline_90");
                minuteContainer.setVisibility(View.GONE);
                dayContainer.setVisibility(View.VISIBLE);
                dayDataTask.run();
                break;
            case "m120":
                MobclickAgent.onEvent(this, "quote_detail", "kline_120");
                minuteContainer.setVisibility(View.GONE);
                dayContainer.setVisibility(View.VISIBLE);
                dayDataTask.run();
                break;
            default:
                break;
        }
    }

    /**
     * Builds intraday volume bars from row 1 onward. Each bar's open is the previous row's close
     * (0 for the first bar) and its close is this row's close; high and low are 0. Row 0 is
     * skipped because buildMinuteLines uses it only for the mid value.
     */
    private void loadVolumeOhlc(List<List<Long>> rawData, QuotaView quotaView) {
        if (rawData != null && rawData.size() > 0) {
            List<IStickEntity> yjyj = new ArrayList<>();
            int j = rawData.size();
            if (marketType == 1 && StockUtil.isTimestampFirst(stockCode)) {
                float prevVolValue = 0;
                for (int i = 1; i < j; i++) {
                    List<Long> itemData = rawData.get(i);
                    String date = String.valueOf(itemData.get(0));
                    float value = itemData.get(3) / 1000f;
                    yjyj.add(new OHLCEntity(prevVolValue, 0, 0, value, date, itemData.get(4).longValue()));
                    prevVolValue = value;

                }
            } else {
                rawData.get(0).get(3).longValue();
                float prevVolValue = 0;
                for (int i = 1; i < j; i++) {
                    List<Long> itemData = rawData.get(i);
                    float value = itemData.get(3) / 1000f;
                    String date = String.valueOf(itemData.get(6));
                    yjyj.add(new OHLCEntity(prevVolValue, 0, 0, value, date, itemData.get(4).longValue()));
                    prevVolValue = value;
                }
            }
            // Binds the volume panel to the minute chart whatever the period, because this method
            // is only called while the minute chart is shown.
            quotaView.setVolData(yjyj);
            bindMinuteChart(quotaView.getVolChart());
        }
    }

    /**
     * Fetches BOLL values and builds three lines: "M" from the middle value, "U" from the upper
     * and "L" from the lower. On the minute chart they are appended after the base lines; on the
     * candle chart they replace dayLines.
     */
    private void loadBollData(List<List<Long>> rawData) {
        new ApiTask<List<BollList.DataBean>>(getNetTag()) {
            @Nullable
            @Override
            public List<BollList.DataBean> doInBackground() throws ApiException {
                return StockApi.INSTANCE.getBoll(stockCode, lineType, rawData);
            }

            @Override
            public void onPostExecute(@Nullable List<BollList.DataBean> bollList) {
                if (bollList != null && bollList.size() > 0) {
                    List<DateValueEntity> ml, l, u;
                    ml = new ArrayList<>(bollList.size());
                    l = new ArrayList<>(bollList.size());
                    u = new ArrayList<>(bollList.size());
                    for (BollList.DataBean bollItem : bollList) {
                        boolean isShow = true;
                        // A row whose three values are all 0 is kept for index alignment but
                        // marked as not shown.
                        if (bollItem.middle == 0 && bollItem.upper == 0 && bollItem.lower == 0) {
                            isShow = false;
                        }
                        ml.add(new DateValueEntity(bollItem.middle, String.valueOf(bollItem.time), isShow));
                        l.add(new DateValueEntity(bollItem.upper, String.valueOf(bollItem.time), isShow));
                        u.add(new DateValueEntity(bollItem.lower, String.valueOf(bollItem.time), isShow));
                    }
                    LineEntity<DateValueEntity> minuteLine = new LineEntity<>();
                    minuteLine.setTitle("M");
                    minuteLine.setLineColor(ChartConstants.LINE_COLOR_1);
                    minuteLine.setLineData(ml);
                    LineEntity<DateValueEntity> fuchiLine = new LineEntity<>();
                    fuchiLine.setTitle("U");
                    fuchiLine.setLineColor(ChartConstants.LINE_COLOR_2);
                    fuchiLine.setLineData(l);
                    LineEntity<DateValueEntity> pqLine = new LineEntity<>();
                    pqLine.setTitle("L");
                    pqLine.setLineColor(ChartConstants.LINE_COLOR_3);
                    pqLine.setLineData(u);
                    if (TextUtils.equals(lineType, "time")) {
                        minuteLines.add(minuteLine);
                        minuteLines.add(fuchiLine);
                        minuteLines.add(pqLine);
                        minuteChart.postInvalidate();
                    } else {
                        dayLines.clear();
                        dayLines.add(minuteLine);
                        dayLines.add(fuchiLine);
                        dayLines.add(pqLine);
                        dayChart.postInvalidate();
                    }

                }
            }
        }.run();
    }

    /**
     * Without a login token, it shows a login prompt with a button to LoginActivity. Otherwise it
     * fetches the function info for the indicator; when info exists, a dialog offers its detail
     * page, and otherwise a toast reports missing permission.
     */
    private void checkIndicatorPermission(int indexType) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            new AlertDialog.Builder(this).a("登录之后才可以使用该指标")
                    .c("去登陆", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(new Intent(KlineLandscapeActivity.this, LoginActivity.class));
                        }

                    }).a("随便逛逛", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            })
                    .c();
        } else {
            new ApiTask<FunctionAllListObject.InfoEntity>(getNetTag()) {
                @Nullable
                @Override
                public FunctionAllListObject.InfoEntity doInBackground() throws ApiException {
                    return AppGuard.INSTANCE.getFunctionInfo(indexType);
                }

                @Override
                public void onPostExecute(@Nullable FunctionAllListObject.InfoEntity info) {
                    if (info != null) {
                        new AlertDialog.Builder(KlineLandscapeActivity.this)
                                .a("您还没有该指标的权限")
                                .c("想了解", (dialog1, which1) -> {
                                    // The detail page address is the function URL prefix followed
                                    // by the app id, ".html" and the app id again as a query
                                    // parameter.
                                    String instroUrl = ApiHost.INSTANCE.getFunctionUrlPrefix() + info.app_id + ".html?appid=" + info.app_id;
                                    WebViewActivity.start(KlineLandscapeActivity.this, instroUrl, "功能详情");
                                }).a("取消", (dialog1, which1) -> dialog1.dismiss()).c();
                    } else {
                        ToastUtils.show(KlineLandscapeActivity.this, "没有权限");
                    }
                }
            }.run();
        }
    }

    /**
     * Fetches ROC and ROCMA for the rows. An empty reply sets an empty line list, which clears the
     * panel.
     */
    private void loadRocIndicator(List<List<Long>> rawData, QuotaView qv) {
        if (rawData != null && rawData.size() > 0) {
            new ApiTask<List<RocList.DataBean>>(getNetTag()) {
                @Nullable
                @Override
                public List<RocList.DataBean> doInBackground() throws ApiException {
                    return StockApi.INSTANCE.getRoc(stockCode, lineType, rawData);
                }

                @Override
                public void onPostExecute(@Nullable List<RocList.DataBean> rocList) {
                    List lines = new ArrayList<>();
                    if (rocList != null && rocList.size() > 0) {
                        List rocValues = new ArrayList<>(rocList.size());
                        List rocmaValues = new ArrayList<>(rocList.size());
                        for (RocList.DataBean bean : rocList) {
                            rocValues.add(new DateValueEntity(bean.roc, String.valueOf(bean.time)));
                            rocmaValues.add(new DateValueEntity(bean.rocma, String.valueOf(bean.time)));
                        }
                        LineEntity rocLine = new LineEntity<>();
                        rocLine.setTitle("ROC");
                        rocLine.setLineColor(ChartConstants.LINE_COLOR_1);
                        rocLine.setLineData(rocValues);
                        lines.add(rocLine);
                        LineEntity rocmaLine = new LineEntity<>();
                        rocmaLine.setTitle("ROCMA");
                        rocmaLine.setLineColor(ChartConstants.LINE_COLOR_2);
                        rocmaLine.setLineData(rocmaValues);
                        lines.add(rocmaLine);
                    } else {
                        lines.clear();
                    }
                    qv.setLineData(lines);
                }
            }.run();
        }
    }

    /**
     * Fetches three RSI series into lines titled RSI6, RSI12 and RSI24. An empty reply clears the
     * panel.
     */
    private void loadRsiIndicator(List<List<Long>> rawData, QuotaView qv) {
        if (rawData != null && rawData.size() > 0) {
            new ApiTask<List<RsiList.DataBean>>(getNetTag()) {
                @Nullable
                @Override
                public List<RsiList.DataBean> doInBackground() throws ApiException {
                    return StockApi.INSTANCE.getRsi(stockCode, lineType, rawData);
                }

                @Override
                public void onPostExecute(@Nullable List<RsiList.DataBean> rsiList) {
                    List lines = new ArrayList<>();
                    if (rsiList != null && rsiList.size() > 0) {
                        List values1 = new ArrayList<>(rsiList.size());
                        List values2 = new ArrayList<>(rsiList.size());
                        List values3 = new ArrayList<>(rsiList.size());
                        for (RsiList.DataBean bean : rsiList) {
                            values1.add(new DateValueEntity(bean.a, String.valueOf(bean.time)));
                            values2.add(new DateValueEntity(bean.b, String.valueOf(bean.time)));
                            values3.add(new DateValueEntity(bean.c, String.valueOf(bean.time)));
                        }
                        LineEntity line1 = new LineEntity<>();
                        line1.setTitle("RSI6");
                        line1.setLineColor(ChartConstants.LINE_COLOR_1);
                        line1.setLineData(values1);
                        lines.add(line1);
                        LineEntity line2 = new LineEntity<>();
                        line2.setTitle("RSI12");
                        line2.setLineColor(ChartConstants.LINE_COLOR_2);
                        line2.setLineData(values2);
                        lines.add(line2);
                        LineEntity line3 = new LineEntity<>();
                        line3.setTitle("RSI24");
                        line3.setLineColor(ChartConstants.LINE_COLOR_3);
                        line3.setLineData(values3);
                        lines.add(line3);
                    } else {
                        lines.clear();
                    }
                    qv.setLineData(lines);
                }
            }.run();
        }
    }

    /**
     * Restores the stock and period saved in onSaveInstanceState and finds all views. Errors while
     * reading the bundle are printed and ignored.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                stockName = savedInstanceState.getString("name");
                stockCode = savedInstanceState.getString("code");
                lineType = savedInstanceState.getString("lineType");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        minuteChart = (MinuteLineChart) findViewById(R.id.minuteChart);
        dayChart = (MASlipCandleStickChart) findViewById(R.id.dayChart);
        nameText = (TextView) findViewById(R.id.tv_name);
        codeText = (TextView) findViewById(R.id.tv_code);
        indexSwitch = findViewById(R.id.switchIndex);
        settingView = findViewById(R.id.ivSetting);
        minuteContainer = findViewById(R.id.ll_minute);
        periodText = (TextView) findViewById(R.id.tv_minute);
        dayContainer = findViewById(R.id.ll_day);
        incTodayView = (TextView) findViewById(R.id.tv_inc_today);
        incPercentView = (TextView) findViewById(R.id.tv_inc_percent);
        lowTodayView = (TextView) findViewById(R.id.tv_low_today);
        lbView = (TextView) findViewById(R.id.tvLb);
        minuteTitleView = (TextView) findViewById(R.id.tv_minute_title);
        minuteTitleFtView = (TextView) findViewById(R.id.tv_minute_title_ft);
        dayTitleView = (TextView) findViewById(R.id.tv_day_title);
        dayTitleFtView = (TextView) findViewById(R.id.tv_day_title_ft);
        currentPriceView = (TextView) findViewById(R.id.tv_current_price);
        volTitleView = (TextView) findViewById(R.id.tv_vol_title);
        highView = (TextView) findViewById(R.id.tv_high_today);
        openView = (TextView) findViewById(R.id.tv_open_oday);
        amountView = (TextView) findViewById(R.id.tv_amount);
        rootLayout = findViewById(R.id.llRoot);
        soldAndBuyView = findViewById(R.id.soldAndBuy);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithIndex();
            }
        });
        dayFtDateView = (TextView) findViewById(R.id.tv_ex);
        periodRadioGroup = (RadioGroup) findViewById(R.id.rg_kline);
        timeRadio = findViewById(R.id.rb_line0);
        dayRadio = findViewById(R.id.rb_line1);
        weekRadio = findViewById(R.id.rb_line2);
        monthRadio = findViewById(R.id.rb_line3);
        minuteQuota = findViewById(R.id.qvMinute);
        dayQuota = findViewById(R.id.qvDay);
        minuteFtText = (TextView) findViewById(R.id.tv_minute_ft);
        dayFtText = (TextView) findViewById(R.id.tv_day_ft);
        minuteChartLabel = (TextView) findViewById(R.id.tv_minute_chart);
        dayChartLabel = (TextView) findViewById(R.id.tv_day_chart);
        minuteSelectView = findViewById(R.id.ll_minute_select);
        addWatchButton = findViewById(R.id.tvKlineAdd);
        dayFuquanText = (TextView) findViewById(R.id.tv_day_fuquan);
        minuteChartWrap = findViewById(R.id.fl_wrap_minute_chart);
        minuteFtWrap = findViewById(R.id.fl_wrap_minute_ft);
        dayChartWrap = findViewById(R.id.fl_wrap_day_chart);
        dayFuquanWrap = findViewById(R.id.fl_wrap_day_fuquan);
        dayFtWrap = findViewById(R.id.fl_wrap_day_ft);
        indexRecycler = findViewById(R.id.rvIndex);
        nextButton = findViewById(R.id.tvNext);
        prevButton = findViewById(R.id.tvPre);
        soldBuyToggleImage = findViewById(R.id.ivSwitchSB);
        // From API 28 on, the window is kept out of the display cutout, so chart edges are not
        // hidden behind it in landscape.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Makes the given panel chart the current mainChart and installs the candle chart's touch
     * listener. That listener rewrites the header and the overlay title for the touched stick.
     */
    private void bindDayChart(GridChart volChart) {
        volChart.a();
        volChart.a(dayChart);
        dayChart.a();
        dayChart.a(volChart);
        mainChart = volChart;
        dayChart.setOnPositionChangedListener(new PositionChangedListener() {
            @Override
            public void onPositionChanged(int pos) {
                // Positions outside the stick data are ignored.
                if (pos >= 0 && pos < dayStickData.size()) {
                    OHLCEntity entity = (OHLCEntity) dayStickData.get(pos);
                    if (entity != null) {
                        // The change is measured against the previous stick's close, or against
                        // preClose for the first stick. A close of 10.5 after 10.0 gives a change
                        // of 0.5.
                        float prevPrice = pos > 0 ? ((OHLCEntity) dayStickData.get(pos - 1)).getClose() : preClose;
                        float[] values = StockUtil.compareAndColor(entity.getClose(), prevPrice, null,
                                new TextView[]{currentPriceView, incPercentView, incTodayView});
                        currentPriceView.setText(StockUtil.formatPrice(stockCode, entity.getClose()));
                        incTodayView.setText(StockUtil.formatPrice(stockCode, values[0]));
                        incPercentView.setText(StockUtil.formatRatio(stockCode, values[1], true) + "%");
                        // Stick dates and exDates are both epoch-second strings. A match shows the
                        // date and the ex-right text under the header.
                        int fqIndex = exDates.indexOf(entity.getDate());
                        if (fqIndex != -1 && fqIndex < fuquanEntities.size()) {
                            dayFtDateView.setText(dayDateFormat.format(new Date(Long.valueOf(entity.getDate()).longValue() * 1000L)) + " " + fuquanEntities.get(fqIndex).getText());
                            dayFtDateView.setVisibility(View.VISIBLE);
                        } else {
                            dayFtDateView.setVisibility(View.GONE);
                        }
                        openView.setText(StockUtil.formatPrice(stockCode, entity.getOpen()));
                        highView.setText(StockUtil.formatPrice(stockCode, entity.getHigh()));
                        lowTodayView.setText(StockUtil.formatPrice(stockCode, entity.getLow()));
                        volTitleView.setText(NumberUtil.formatVolume(entity.getVol()));
                        // For market 0 the ratio field shows "-" while a stick is touched.
                        if (marketType == 0) {
                            lbView.setText("-");
                        }
                        // The amount comes from index 5 of the aligned raw row.
                        List<Long> volFtList = dayKlines.get(pos);
                        if (volFtList != null) {
                            amountView.setText(NumberUtil.formatVolume((double) volFtList.get(5).longValue()));
                        }
                    }
                    // The overlay title follows dayIndicator. 1 shows the two band values, 2 shows
                    // MA5, MA10 and MA20 from the first three dayLines, and 7 shows M, U and L.
                    switch (dayIndicator) {
                        case 1:
                            if (dayChart.getSlzyList() == null || pos >= dayChart.getSlzyList().size()) {
                                break;
                            }
                            dayTitleView.setText(Html.fromHtml("<font color='" + ChartConstants.INDEX_COLOR_1 + "'>上轨 "
                                    + NumberUtil.formatDecimal(((SlzyEnity) dayChart.getSlzyList().get(pos)).getHighP())
                                    + "</font>　"
                                    + "<font color='" + ChartConstants.INDEX_COLOR_2 + "'>下轨 "
                                    + NumberUtil.formatDecimal(((SlzyEnity) dayChart.getSlzyList().get(pos)).getLowP())
                                    + "</font>"));
                            break;
                        case 2:
                            if (dayLines.size() > 2) {
                                dayTitleView.setText(Html.fromHtml("<font color='" + ChartConstants.LINE_COLOR_1 + "'>MA5 " + StockUtil.formatPrice(stockCode, dayLines.get(0).getLineData().get(pos).getValue())
                                        + "</font>　"
                                        + "<font color='" + ChartConstants.LINE_COLOR_2 + "'>MA10 "
                                        + StockUtil.formatPrice(stockCode, dayLines.get(1).getLineData().get(pos).getValue())
                                        + "</font>　"
                                        + "<font color='" + ChartConstants.LINE_COLOR_3 + "'>MA20 "
                                        + StockUtil.formatPrice(stockCode, dayLines.get(2).getLineData().get(pos).getValue()) + "</font>"));
                            }
                            break;
                        case 7:
                            if (dayLines.size() > 2) {
                                dayTitleView.setText(Html.fromHtml("<font color='" + ChartConstants.LINE_COLOR_1 + "'>M "
                                        + StockUtil.formatPrice(stockCode, dayLines.get(0).getLineData().get(pos).getValue())
                                        + "</font>　"
                                        + "<font color='" + ChartConstants.LINE_COLOR_2 + "'>U "
                                        + StockUtil.formatPrice(stockCode, dayLines.get(1).getLineData().get(pos).getValue())
                                        + "</font>　"
                                        + "<font color='" + ChartConstants.LINE_COLOR_3 + "'>L "
                                        + StockUtil.formatPrice(stockCode, dayLines.get(2).getLineData().get(pos).getValue())
                                        + "</font>"));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });

    }

    /**
     * Overlay 14 on the minute chart. The first row's rl and sl become two fixed-color entries in
     * the limit list. Rows flagged with rl_pt or sl_pt add a face entry for their time: 1 when
     * sl_pt is set, else 2. An empty reply clears both layers.
     */
    private void loadTltIndicator(List<List<Long>> rawData) {
        if (rawData != null && rawData.size() > 0) {
            new ApiTask<List<TltList.DataBean>>(getNetTag()) {
                @Nullable
                @Override
                public List<TltList.DataBean> doInBackground() throws ApiException {
                    return StockApi.INSTANCE.getTlt(stockCode, lineType, rawData);
                }

                @Override
                public void onPostExecute(@Nullable List<TltList.DataBean> tltList) {
                    List<MinuteLineChart.b_2> faceEntities = new ArrayList<>();
                    List<MinuteLineChart.a_2> faceTypeEntities = new ArrayList<>();
                    if (tltList != null && tltList.size() > 0) {
                        TltList.DataBean topItem = tltList.get(0);
                        MinuteLineChart.b_2 uplLimitLine = new MinuteLineChart.b_2();
                        uplLimitLine.a = topItem.rl;
                        uplLimitLine.b = Color.parseColor("#2a6f19");
                        faceEntities.add(uplLimitLine);
                        MinuteLineChart.b_2 downLimitLine = new MinuteLineChart.b_2();
                        downLimitLine.a = topItem.sl;
                        downLimitLine.b = Color.parseColor("#00047f");
                        faceEntities.add(downLimitLine);

                        for (TltList.DataBean item : tltList) {
                            if (item.rl_pt == 1 || item.sl_pt == 1) {
                                MinuteLineChart.a_2 faceEntity = new MinuteLineChart.a_2();
                                faceEntity.a = String.valueOf(item.time);
                                faceEntity.b = item.sl_pt == 1 ? 1 : 2;
                                faceTypeEntities.add(faceEntity);
                            }
                        }
                    }
                    minuteChart.setFaceEntityList(faceTypeEntities);
                    minuteChart.setLimitLineList(faceEntities);
                    minuteChart.postInvalidate();
                }
            }.run();
        }
    }

    /**
     * Fetches K, D and J series. An empty reply sets an empty list and clears the panel.
     */
    private void loadKdjIndicator(List<List<Long>> rawData, QuotaView qv) {
        if (rawData != null && rawData.size() > 0) {
            new ApiTask<List<KdjList.DataBean>>(getNetTag()) {
                @Nullable
                @Override
                public List<KdjList.DataBean> doInBackground() throws ApiException {
                    return StockApi.INSTANCE.getKdj(stockCode, lineType, rawData);
                }

                @Override
                public void onPostExecute(@Nullable List<KdjList.DataBean> kdjList) {
                    List lines = new ArrayList<>();
                    if (kdjList != null && kdjList.size() > 0) {
                        List kValues = new ArrayList<>(kdjList.size());
                        List dValues = new ArrayList<>(kdjList.size());
                        List jValues = new ArrayList<>(kdjList.size());
                        for (KdjList.DataBean bean : kdjList) {
                            kValues.add(new DateValueEntity(bean.k, String.valueOf(bean.time)));
                            dValues.add(new DateValueEntity(bean.d, String.valueOf(bean.time)));
                            jValues.add(new DateValueEntity(bean.j, String.valueOf(bean.time)));
                        }
                        LineEntity kLine = new LineEntity<>();
                        kLine.setTitle("K");
                        kLine.setLineColor(ChartConstants.LINE_COLOR_1);
                        kLine.setLineData(kValues);
                        lines.add(kLine);
                        LineEntity dLine = new LineEntity<>();
                        dLine.setTitle("D");
                        dLine.setLineColor(ChartConstants.LINE_COLOR_2);
                        dLine.setLineData(dValues);
                        lines.add(dLine);
                        LineEntity jLine = new LineEntity<>();
                        jLine.setTitle("J");
                        jLine.setLineColor(ChartConstants.LINE_COLOR_3);
                        jLine.setLineData(jValues);
                        lines.add(jLine);
                    } else {
                        lines.clear();
                    }
                    qv.setLineData(lines);
                }
            }.run();
        }
    }

    /**
     * Sub-indicator 19 does not depend on the loaded rows; it fetches by stock code only and hands
     * over whatever comes back, null included.
     */
    private void loadJzzsIndicator(QuotaView qv) {
        new ApiTask<JzzsObject>(getNetTag(), false) {
            @Nullable
            @Override
            public JzzsObject doInBackground() throws ApiException {
                return FuquanApi.getJzzs(stockCode);
            }

            @Override
            public void onPostExecute(@Nullable JzzsObject data) {
                qv.setJzzsData(data);
            }
        }.run();
    }

    /**
     * One CCI line. An empty reply clears the panel.
     */
    private void loadCciIndicator(List<List<Long>> rawData, QuotaView qv) {
        if (rawData != null && rawData.size() > 0) {
            new ApiTask<List<CciList.DataBean>>(getNetTag()) {
                @Nullable
                @Override
                public List<CciList.DataBean> doInBackground() throws ApiException {
                    return StockApi.INSTANCE.getCci(stockCode, lineType, rawData);
                }

                @Override
                public void onPostExecute(@Nullable List<CciList.DataBean> cciList) {
                    List lines = new ArrayList<>();
                    if (cciList != null && cciList.size() > 0) {
                        List cciValues = new ArrayList<>(cciList.size());
                        for (CciList.DataBean bean : cciList) {
                            cciValues.add(new DateValueEntity(bean.cci, String.valueOf(bean.time)));
                        }
                        LineEntity cciLine = new LineEntity<>();
                        cciLine.setTitle("CCI");
                        cciLine.setLineColor(ChartConstants.LINE_COLOR_1);
                        cciLine.setLineData(cciValues);
                        lines.add(cciLine);
                    } else {
                        lines.clear();
                    }
                    qv.setLineData(lines);
                }
            }.run();
        }
    }

    /**
     * Switches to another stock in the list. It drops all raw data and ex-right dates, resets the
     * header to "-", then loads the quote and the current period for the new code. Out-of-range
     * positions are ignored.
     */
    private void switchStock(int pos) {
        if (pos >= 0 && pos < AppConfig.stockList.size()) {
            updatePrevNextButtons(pos);
            // The popup is rebuilt on next use so it reflects the current period list.
            minuteSelectPopup = null;
            minuteRawData.clear();
            dayKlines.clear();
            exDates.clear();
            fuquanEntities.clear();
            currentPriceView.setText("-");
            incTodayView.setText("-");
            incPercentView.setText("-");
            highView.setText("-");
            lowTodayView.setText("-");
            openView.setText("-");
            volTitleView.setText("-");
            amountView.setText("-");
            lbView.setText("-");
            dayTitleView.setText("");
            dayTitleFtView.setText("");
            KLineActivity.NameCodeObj mCodeObjs = AppConfig.stockList.get(pos);
            stockName = mCodeObjs.getNameText();
            stockCode = mCodeObjs.getCodeText();
            marketType = StockUtil.getMarketType(stockCode);
            nameText.setText(stockName);
            codeText.setText(StockUtil.formatCode(stockCode));
            setWatchButtonState(!StockCache.isFavorite(stockCode));
            quoteTask.run();
            applyLineType(lineType);
        }
    }

    private String pickPeriodName(int index, String fallback) {
        // Returns the name at index when the list is long enough, otherwise the fixed key; with
        // three names, index 3 gives "month".
        return periodNames.size() > index ? periodNames.get(index) : fallback;
    }

    /**
     * Turns minute rows into the base lines and sets the chart's mid value, then applies the main
     * overlay. Empty input leaves everything as it was.
     */
    private void buildMinuteLines(List<List<Long>> rawData) {
        if (rawData == null || rawData.size() <= 0) {
            return;
        }
        List<DateValueEntity> dateValueEntities = new ArrayList<>();
        List<DateValueEntity> ols;
        List<DateValueEntity> olsType2;
        minuteLines.clear();
        float midValue;
        // Market 1 with timestamp-first codes reads the time from index 0. It draws the close,
        // adds a second line from the high column, and passes the low column to setMacdLine.
        if (marketType == 1 && StockUtil.isTimestampFirst(stockCode)) {
            ols = new ArrayList<>();
            olsType2 = new ArrayList<>();
            // Row 0 only supplies the reference price for the mid value; drawing starts at row 1.
            midValue = rawData.get(0).get(3) / 1000f;
            int j = rawData.size();
            for (int i = 1; i < j; i++) {
                List<Long> itemData = rawData.get(i);
                String date = String.valueOf(itemData.get(0));
                float value = itemData.get(3) / 1000f;
                float value2 = itemData.get(2) / 1000f;
                float value3 = itemData.get(1) / 1000f;
                dateValueEntities.add(new DateValueEntity(value, date));
                ols.add(new DateValueEntity(value2, date));
                olsType2.add(new DateValueEntity(value3, date));

            }
            LineEntity<DateValueEntity> minuteLine = new LineEntity<>();
            minuteLine.setTitle("MINUTE");
            minuteLine.setLineColor(MyApplication.instance.getResources().getColor(R.color.minute_line_color));
            minuteLine.setLineData(dateValueEntities);
            minuteLines.add(minuteLine);
            LineEntity<DateValueEntity> fuchiLine = new LineEntity<>();
            fuchiLine.setTitle("yellow");
            fuchiLine.setLineColor(MyApplication.instance.getResources().getColor(R.color.minute_fold_color));
            fuchiLine.setLineData(olsType2);
            minuteLines.add(fuchiLine);

            minuteChart.setMacdLine(ols);
        } else {
            minuteChart.setMacdLine(null);
            ols = new ArrayList<>();
            midValue = rawData.get(0).get(3) / 1000f;
            int j = rawData.size();
            float totalVol = 0;
            // 总成交金额
            float totalPrice = 0;
            // 价格平均值
            float avgPrice = 0;
            // Running volume-weighted average. Rows of 10.0 with volume 100 and then 10.2 with
            // volume 300 give 10.0, then (1000 + 3060) / 400 = 10.15.
            for (int i = 1; i < j; i++) {
                List<Long> itemData = rawData.get(i);
                float value = itemData.get(3) / 1000f;
                float curVol = itemData.get(4);
                totalVol += curVol;
                totalPrice += curVol * value;
                // Zero volume so far would divide by zero, so the average keeps its old value.
                // While it is still 0, the price itself is used.
                if (totalVol != 0) {
                    avgPrice = totalPrice / totalVol;
                }
                String date = String.valueOf(itemData.get(6));
                dateValueEntities.add(new DateValueEntity(value, date));
                if (avgPrice == 0) {
                    avgPrice = value;
                }
                ols.add(new DateValueEntity(avgPrice, date));

            }

            LineEntity<DateValueEntity> minuteLine = new LineEntity<>();
            minuteLine.setTitle("MINUTE");
            minuteLine.setLineColor(MyApplication.instance.getResources().getColor(R.color.minute_line_color));
            minuteLine.setLineData(dateValueEntities);
            minuteLines.add(minuteLine);
            // The average line is drawn only for markets 0 and 5.
            if (marketType == 0 || marketType == 5) {
                LineEntity<DateValueEntity> fuchiLine = new LineEntity<>();
                fuchiLine.setTitle("FOLD");
                fuchiLine.setLineColor(MyApplication.instance.getResources().getColor(R.color.minute_fold_color));
                fuchiLine.setLineData(ols);
                minuteLines.add(fuchiLine);
            }
        }
        minutePoints.clear();
        // bindMinuteChart compares touched prices against this mid value.
        minuteChart.setMidValue(midValue);
        applyMinuteIndicator();
    }

    /**
     * Installs the minute chart's touch listener. It shows the touched price and its change
     * against the mid value, plus the overlay title for codes 3 and 7.
     */
    private void bindMinuteChart(GridChart volChart) {
        volChart.a();
        volChart.a(minuteChart);
        minuteChart.a();
        minuteChart.a(volChart);
        minuteChart.setOnPositionChangedListener(new PositionChangedListener() {
            @Override
            public void onPositionChanged(int pos) {
                DateValueEntity priceEntity;
                if (minuteLines.size() > 0) {
                    priceEntity = minuteLines.get(0).getLineData().get(pos);
                } else {
                    priceEntity = null;
                }
                IStickEntity stickEntity = (IStickEntity) minuteStickData.get(pos);
                if (priceEntity != null) {
                    // A price of 10.3 against a mid of 10.0 gives a change of 0.3, about 3%.
                    float[] values = StockUtil.compareAndColor(priceEntity.getValue(), (float) minuteChart.getMidValue(), null,
                            new TextView[]{currentPriceView, incPercentView, incTodayView});
                    currentPriceView.setText(StockUtil.formatPrice(stockCode, priceEntity.getValue()));
                    incTodayView.setText(StockUtil.formatPrice(stockCode, values[0]));
                    incPercentView.setText(StockUtil.formatRatio(stockCode, values[1], true) + "%");
                }
                switch (minuteIndicator) {
                    case 3:
                        // Code 3 shows the average line, which is the second entry of minuteLines.
                        if (minuteLines.size() > 1) {
                            DateValueEntity avgEntity = minuteLines.get(1).getLineData().get(pos);
                            if (avgEntity != null) {
                                minuteTitleView.setTextColor(getResources().getColor(R.color.day_10));
                                minuteTitleView.setText(String.format("均价  %s",
                                        StockUtil.formatPrice(stockCode, avgEntity.getValue())));
                            }
                        }
                        break;
                    case 7:
                        // Code 7 needs more than three lines and reads the last three, which
                        // loadBollData appended after the base lines.
                        if (minuteLines.size() > 3) {
                            minuteTitleView.setText(Html.fromHtml("<font color='" + ChartConstants.LINE_COLOR_1 + "'>M "
                                    + StockUtil.formatPrice(stockCode, minuteLines.get(minuteLines.size() - 3).getLineData().get(pos).getValue())
                                    + "</font>　"
                                    + "<font color='" + ChartConstants.LINE_COLOR_2 + "'>U "
                                    + StockUtil.formatPrice(stockCode, minuteLines.get(minuteLines.size() - 2).getLineData().get(pos).getValue())
                                    + "</font>　"
                                    + "<font color='" + ChartConstants.LINE_COLOR_3 + "'>L "
                                    + StockUtil.formatPrice(stockCode, minuteLines.get(minuteLines.size() - 1).getLineData().get(pos).getValue())
                                    + "</font>"));
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Hands the sticks to the chart, positions the visible window, loads ex-right dates for market
     * 0, and then starts the day overlay. Null or empty input changes nothing.
     */
    private void updateDaySticks(List<IStickEntity> sticks, int addedCount) {
        if (sticks != null && sticks.size() > 0) {
            dayStickData.setDatas(sticks);
            if (addedCount == 0) {
                int from;
                // With addedCount 0 the window ends at the newest stick: 300 sticks and 60 visible
                // gives a start of 240, and 40 sticks gives 0.
                if (sticks.size() - dayChart.getDisplayNumber() > 0) {
                    from = sticks.size() - dayChart.getDisplayNumber();
                } else {
                    from = 0;
                }
                dayChart.setDisplayFrom(from);
                Log.e("Client", "initDayChart from =" + from);
            } else {
                // A positive count shifts the start by that many sticks, to keep prepended history
                // off screen.
                int from = dayChart.getDisplayFrom() + addedCount;
                dayChart.setDisplayFrom(dayChart.getDisplayFrom() + addedCount);
                Log.e("Client", "initDayChart from =" + from);
            }
            if (fuquanTask == null) {
                // The dates are parsed only while exDates is empty. switchStock empties it, so
                // every stock is parsed once.
                fuquanTask = new ApiTask<List<String>>(getNetTag()) {
                    @Override
                    public List<String> doInBackground() throws ApiException {
                        List<FuquanObject.DataEntity> fuquanList = FuquanApi.getFuquanList(stockCode, 0);
                        if (fuquanList != null) {
                            fuquanEntities.clear();
                            fuquanEntities.addAll(fuquanList);
                        }
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                        if (fuquanEntities != null && exDates.size() == 0) {
                            for (FuquanObject.DataEntity entity : fuquanEntities) {
                                // Only dates longer than 8 characters count. Their first 8
                                // characters are read as yyyyMMdd in the device time zone and
                                // converted to epoch seconds.
                                if (entity.getDate().length() > 8) {
                                    Date date = DateUtil2.parse(entity.getDate().substring(0, 8), format);
                                    if (date != null) {
                                        exDates.add(String.valueOf(date.getTime() / 1000L));
                                    }
                                }
                            }
                        }
                        return exDates;
                    }

                    @Override
                    public void onPostExecute(List<String> dates) {
                        if (dates != null) {
                            dayChart.setExDateList(dates);
                            Log.e("Client", "netFuquan刷新");
                            dayChart.invalidate();
                        }
                    }
                };
            }
            if (marketType == 0) {
                fuquanTask.run();
            }
            // The overlay is loaded last so that it uses the dayKlines that match the sticks just
            // set.
            loadDayChartData();
        }
    }

    /**
     * Fetches DLJG labels for the rows of the visible period and gives them to the panel. A null
     * reply keeps the previous labels.
     */
    private void loadDljgData(QuotaView qv) {
        new ApiTask<List<DateValueObject>>(getNetTag()) {
            @Nullable
            @Override
            public List<DateValueObject> doInBackground() throws ApiException {
                return TextUtils.equals(lineType, "time")
                        ? StockApi.INSTANCE.getDljg(stockCode, lineType, minuteRawData)
                        : StockApi.INSTANCE.getDljg(stockCode, lineType, dayKlines);
            }

            @Override
            public void onPostExecute(@Nullable List<DateValueObject> dljgList) {
                if (dljgList != null) {
                    qv.setDljgData(dljgList);
                }
            }
        }.run();
    }

    /**
     * Fetches MACD bars for the rows. withDljg (code 4) also loads DLJG labels. Otherwise (code
     * 10) the labels are cleared so that the touch listener shows plain MACD.
     */
    private void loadMacdIndicator(List<List<Long>> rawData, boolean withDljg, QuotaView qv) {
        if (rawData != null && rawData.size() > 0) {
            new ApiTask<List<IStickEntity>>(getNetTag()) {
                @Nullable
                @Override
                public List<IStickEntity> doInBackground() throws ApiException {
                    List entities = new ArrayList<>();
                    List<MacdList.DataBean> macdList = StockApi.INSTANCE.getMacd(stockCode, lineType, rawData);
                    if (macdList != null) {
                        for (MacdList.DataBean bean : macdList) {
                            entities.add(new MACDEntity(bean.slow, bean.fast, bean.signal, "" + bean.time));
                        }
                    }
                    return entities;
                }

                @Override
                public void onPostExecute(@Nullable List<IStickEntity> entities) {
                    if (entities != null) {
                        // The DLJG fetch starts only after the MACD bars are back and completes on
                        // its own.
                        if (withDljg) {
                            loadDljgData(qv);
                        } else {
                            qv.getMacdChart().setDljgList(null);
                        }
                        qv.setMacdData(entities);
                    }
                }
            }.run();
        }
    }

    /**
     * Starts the sub-indicator load for the visible chart and binds the matching panel chart to it
     * before the data arrives. Codes 19 and 22 bind nothing here; 22 binds in its loader.
     */
    private void loadIndicatorForType(int indType, QuotaView qv) {
        boolean minuteVisible = minuteContainer.getVisibility() == View.VISIBLE;
        // A copy is taken on the UI thread so that the background fetch reads rows that later
        // reloads do not modify.
        List<List<Long>> rawData = new ArrayList<>();
        if (minuteVisible) {
            rawData.addAll(minuteRawData);
        } else {
            rawData.addAll(dayKlines);
        }
        switch (indType) {
            case 4:
                loadMacdIndicator(rawData, true, qv);
                if (minuteVisible) {
                    bindMinuteChart(qv.getMacdChart());
                } else {
                    bindDayChart(qv.getMacdChart());
                }
                break;
            case 5:
                loadYylmIndicator(rawData, qv);
                if (minuteVisible) {
                    bindMinuteChart(qv.getMacdChart());
                } else {
                    bindDayChart(qv.getMacdChart());
                }
                break;
            case 6:
                loadBiasIndicator(rawData, qv);
                if (minuteVisible) {
                    bindMinuteChart(qv.getLineChart());
                } else {
                    bindDayChart(qv.getLineChart());
                }
                break;
            case 8:
                loadCciIndicator(rawData, qv);
                if (minuteVisible) {
                    bindMinuteChart(qv.getLineChart());
                } else {
                    bindDayChart(qv.getLineChart());
                }
                break;
            case 9:
                loadKdjIndicator(rawData, qv);
                if (minuteVisible) {
                    bindMinuteChart(qv.getLineChart());
                } else {
                    bindDayChart(qv.getLineChart());
                }
                break;
            case 10:
                loadMacdIndicator(rawData, false, qv);
                if (minuteVisible) {
                    bindMinuteChart(qv.getMacdChart());
                } else {
                    bindDayChart(qv.getMacdChart());
                }
                break;
            case 11:
                loadRocIndicator(rawData, qv);
                if (minuteVisible) {
                    bindMinuteChart(qv.getLineChart());
                } else {
                    bindDayChart(qv.getLineChart());
                }
                break;
            case 12:
                loadRsiIndicator(rawData, qv);
                if (minuteVisible) {
                    bindMinuteChart(qv.getLineChart());
                } else {
                    bindDayChart(qv.getLineChart());
                }
                break;
            // Volume bars come from raw rows on the minute chart and from the sticks on the candle
            // chart.
            case 13:
                if (minuteVisible) {
                    loadVolumeOhlc(rawData, qv);
                } else {
                    loadVolumeBarsFromStick(dayStickEntities, qv);
                }
                break;
            case 19:
                loadJzzsIndicator(qv);
                break;
            case 22:
                loadSlcdIndicator(rawData, qv);
                break;
            case 23:
                loadSlddIndicator(rawData, qv);
                if (minuteVisible) {
                    bindMinuteChart(qv.getLineStickChart());
                } else {
                    bindDayChart(qv.getLineStickChart());
                }
                break;
            default:
                break;
        }
        // The sub-title is emptied so that it does not show values from the previous indicator.
        if (minuteVisible) {
            minuteTitleFtView.setText("");
        } else {
            dayTitleFtView.setText("");
        }
    }

    /**
     * Day volume bars. The first stick is used as it is; each later bar opens at the previous
     * close and keeps its own high, low, close, date and volume. A previous close of 10 and a
     * close of 10.5 give a bar from 10 to 10.5.
     */
    private void loadVolumeBarsFromStick(List<IStickEntity> stickEntities, QuotaView quotaView) {
        if (stickEntities == null || stickEntities.size() <= 0) {
            return;
        }
        List<IStickEntity> minuteEntities = new ArrayList<>();
        int j = stickEntities.size();
        for (int i = 0; i < j; i++) {
            if (i > 0) {
                OHLCEntity item = (OHLCEntity) stickEntities.get(i);
                OHLCEntity lastItem = (OHLCEntity) stickEntities.get(i - 1);
                minuteEntities.add(new OHLCEntity(lastItem.getClose(), item.getHigh(), item.getLow(), item.getClose(),
                        item.getDate(), item.getVol()));
            } else {
                minuteEntities.add(stickEntities.get(i));
            }

        }
        quotaView.setVolData(minuteEntities);
        bindDayChart(quotaView.getVolChart());
    }

    /**
     * With one stock or none, both buttons are dimmed and disabled; otherwise the first and last
     * positions disable their own direction. AppConfig.stockList must not be null here.
     */
    private void updatePrevNextButtons(int pos) {
        if (AppConfig.stockList.size() > 1) {
            if (pos == 0) {
                prevButton.setAlpha(0.5f);
                prevButton.setEnabled(false);
            } else {
                prevButton.setAlpha(1f);
                prevButton.setEnabled(true);
            }
            if (pos == AppConfig.stockList.size() - 1) {
                nextButton.setAlpha(0.5f);
                nextButton.setEnabled(false);
            } else {
                nextButton.setAlpha(1f);
                nextButton.setEnabled(true);
            }
        } else {
            prevButton.setAlpha(0.5f);
            prevButton.setEnabled(false);
            nextButton.setAlpha(0.5f);
            nextButton.setEnabled(false);
        }
    }

    /**
     * BIAS rows reuse the RSI bean shape. Its three values become lines BIAS1 to BIAS3, and an
     * empty reply clears the panel.
     */
    private void loadBiasIndicator(List<List<Long>> rawData, QuotaView qv) {
        if (rawData != null && rawData.size() > 0) {
            new ApiTask<List<RsiList.DataBean>>(getNetTag()) {
                @Nullable
                @Override
                public List<RsiList.DataBean> doInBackground() throws ApiException {
                    return StockApi.INSTANCE.getBias(stockCode, lineType, rawData);
                }

                @Override
                public void onPostExecute(@Nullable List<RsiList.DataBean> biasList) {
                    List lines = new ArrayList<>();
                    if (biasList != null && biasList.size() > 0) {
                        List values1 = new ArrayList<>(biasList.size());
                        List values2 = new ArrayList<>(biasList.size());
                        List values3 = new ArrayList<>(biasList.size());
                        for (RsiList.DataBean bean : biasList) {
                            values1.add(new DateValueEntity(bean.a, String.valueOf(bean.time)));
                            values2.add(new DateValueEntity(bean.b, String.valueOf(bean.time)));
                            values3.add(new DateValueEntity(bean.c, String.valueOf(bean.time)));
                        }
                        LineEntity line1 = new LineEntity<>();
                        line1.setTitle("BIAS1");
                        line1.setLineColor(ChartConstants.LINE_COLOR_1);
                        line1.setLineData(values1);
                        lines.add(line1);
                        LineEntity line2 = new LineEntity<>();
                        line2.setTitle("BIAS2");
                        line2.setLineColor(ChartConstants.LINE_COLOR_2);
                        line2.setLineData(values2);
                        lines.add(line2);
                        LineEntity line3 = new LineEntity<>();
                        line3.setTitle("BIAS3");
                        line3.setLineColor(ChartConstants.LINE_COLOR_3);
                        line3.setLineData(values3);
                        lines.add(line3);
                    } else {
                        lines.clear();
                    }
                    qv.setLineData(lines);
                }
            }.run();
        }
    }

    /**
     * true shows the add style and sets the description to "add"; false shows the remove style
     * with "del", which the click listener reads.
     */
    private void setWatchButtonState(boolean isAdd) {
        if (isAdd) {
            addWatchButton.setBackgroundResource(R.drawable.bg_k_blue_radio);
            addWatchButton.setTextColor(getResources().getColor(R.color.blue_common));
            addWatchButton.setContentDescription("add");
            addWatchButton.setText("加自选");
        } else {
            addWatchButton.setBackgroundResource(R.drawable.bg_blue_radio24);
            addWatchButton.setTextColor(Color.WHITE);
            addWatchButton.setContentDescription("del");
            addWatchButton.setText("删自选");
        }
    }

    private void placeholderHook(List<List<Long>> positionList) {
    }

    @Override
    public boolean applyThemeUI() {
        // Returns true unconditionally.
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_kline_landscape;
    }

    /**
     * Side list of indicators. Checked items use the primary color, and disabled ones are drawn at
     * half alpha.
     */
    public class IndexAdapter extends BaseRecyclerViewAdapter<IndexBean> {

        public IndexAdapter(@NonNull List<IndexBean> data) {
            super(data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, int position, IndexBean bean, int type) {
            TextView tvName = (TextView) holder.getView(R.id.tvName);
            if (bean.checked) {
                tvName.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                tvName.setTextColor(getResources().getColor(R.color.text_color_6));
            }
            if (bean.disAble) {
                tvName.setAlpha(0.5f);
            } else {
                tvName.setAlpha(1f);
            }
            tvName.setText(StockUtil.indexName(bean.name));

        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public int getLayoutId(int type) {
            return R.layout.item_land_index;
        }
    }

    /**
     * Rows of the extra-period popup, labelled with StockUtil.periodName.
     */
    public class PeriodAdapter extends BaseRecyclerViewAdapter<String> {

        public PeriodAdapter(@NonNull List<String> data) {
            super(data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, int position, String item, int type) {
            holder.setText(R.id.tv_name, StockUtil.periodName(item));

        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public int getLayoutId(int type) {
            return R.layout.item_period;
        }
    }
}
