package com.syvenex.jrwx.activity.market;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ce.l_2;
import ce.p_2;
import ce.q_2;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.OHLCEntity;
import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.view.MASlipCandleStickChart;
import cn.limc.androidcharts.view.MinuteLineChart;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.market.quota.BDListResp;
import com.syvenex.jrwx.view.QuotaView;
import app.util.ApiTask;
import g.i0_2;
import app.common.StockUtils;
import app.common.ScreenUtils;
import app.common.NumberFormatUtils;
import app.dialog.GroupNameDialog;
import app.quota.AppConfig;
import app.quota.KlinePeriodConfig;
import app.quota.KlineQuota;
import app.quota.KLineChartBuilder;
import app.cache.StockCache;
import com.syvenex.jrwx.activity.base.BaseActivity;
import app.exception.ApiException;
import popup.SearchPopup;
import java.util.ArrayList;
import java.util.List;

import jd.g2_2;

/**
 * Landscape K-line screen holding a minute chart and a candle chart, their indicator panels,
 * period tabs and a sheet for simulated candles.
 */
public class KlineLandscapeActivity extends BaseActivity {

    public LinearLayout rootLayout;

    public MinuteLineChart minuteChart;
    public MASlipCandleStickChart candleChart;

    public View overlayView;
    public View landscapePanel;
    public TextView nameText;
    public TextView priceView;
    public TextView currentPriceView;
    public TextView changePercentText;
    public TextView amountText;

    public TextView amountView2;
    public TextView changeView;
    public TextView closeView2;
    public TextView closeView;

    public TextView ma10Text;
    public TextView indicatorLegendView;
    public View indicatorIndicatorView;

    public TextView dateLabel;
    public TextView dayFtView;
    public TextView dayChartTab;

    public TextView btnPrevDay;
    public TextView btnNextDay;

    public WindowManager windowManager;
    public GroupNameDialog optionsDialog;

    public RadioGroup periodGroup;
    public RadioButton lineRadio0;
    public RadioButton lineRadio1;
    public RadioButton lineRadio2;
    public RadioButton lineRadio3;

    public QuotaView dayQuotaView;
    public QuotaView quotaView;

    public int chartMode;

    public int cursorIndex;
    public int minuteIndex;
    public int dayIndex;
    public int dayIndexDate;

    public ApiTask fuquanTask;
    public ApiTask bdListTask;

    public List<List<Long>> dayRawData = new ArrayList<>();
    public List<IStickEntity> stickEntities = new ArrayList<>();
    public List<List<Long>> dayRows = new ArrayList<>();
    public List<LineEntity<DateValueEntity>> candleLines = new ArrayList<>();
    public List<PointEntity> minutePoints = new ArrayList<>();
    public List<PointEntity> dayPoints = new ArrayList<>();

    public String stockCode;
    /**
     * "time" selects the minute-chart branch in refreshIndexQuota. Any other value uses the day
     * panels.
     */
    public String lineType = "time";

    public int marketType;
    /**
     * Computed once here and refreshed in refreshIndicatorTabs.
     */
    public boolean isDayMode = AppConfig.dayModeFlag == 0;
    public ArrayList<String> indexLabels = new ArrayList<>();
    /**
     * Stays -1 unless assigned, and is passed as is to StockUtils.startKLine.
     */
    public long stockId = -1;
    public SearchPopup dataProvider;
    public List<BDListResp> bdListResults = new ArrayList<>();
    /**
     * Simulated candles from the bottom sheet, in the order added. They always mirror the tail of
     * stickEntities and dayRawData.
     */
    public List<OHLCEntity> addedCandles = new ArrayList<>();

    public int selectedGroupIndex = 0;

    /**
     * fuquanTask runs only while the landscape panel is visible. bdListTask runs whenever it
     * exists. A null task is skipped.
     */
    private void runRefreshCallbacks() {
        if (fuquanTask != null) {
            if (landscapePanel.getVisibility() == View.VISIBLE) {
                fuquanTask.run();
            }
        }
        if (bdListTask != null) {
            bdListTask.run();
        }
    }

    /**
     * Removes the overlay at once and nulls the field, so a second call is a no-op.
     */
    private void removeOverlayView() {
        if (overlayView != null) {
            windowManager.removeViewImmediate(overlayView);
            overlayView = null;
        }
    }

    /**
     * Both day buttons are dimmed to half opacity and disabled together.
     */
    private void disableNavButtons() {
        btnPrevDay.setAlpha(0.5f);
        btnPrevDay.setEnabled(false);
        btnNextDay.setAlpha(0.5f);
        btnNextDay.setEnabled(false);
    }

    /**
     * Clears every overlay list that any day indicator might have set before loading the one for
     * dayIndex. Without this, lines from the previously chosen indicator would stay on the chart.
     */
    private void reloadDayData() {
        bdListResults.clear();
        candleLines.clear();
        dayPoints.clear();
        candleChart.setDktdList(null);
        candleChart.setSlzyList(null);
        candleChart.setDktdDoubleList(null);
        candleChart.setHldList(null);
        candleChart.setColorLinesData(null);
        candleChart.setcdtdList(null);
        candleChart.setzListData(null);
        // The tab caption is set before the switch, so it changes even for indexes that fall to
        // the default branch.
        dayChartTab.setText(StockUtils.getIndexName(dayIndex) + " " + StockUtils.getIndexDesc(dayIndex));
        switch (dayIndex) {
            case 0:
                KLineChartBuilder.instance.loadCandleChart(stockCode, dayRawData, lineType, candleChart);
                break;
            case 1:
                KlineQuota.instance.initDLJG(stockCode, dayRawData, lineType, candleChart, new l_2<ArrayList<PointEntity>, g2_2>() {

                    @Override
                    public g2_2 c( ArrayList<PointEntity> result) {
                        // Callbacks replace the points instead of appending, so repeated reloads
                        // do not stack results.
                        KlineLandscapeActivity.getCandlePoints(KlineLandscapeActivity.this).clear();
                        KlineLandscapeActivity.getCandlePoints(KlineLandscapeActivity.this).addAll(result);
                        return null;
                    }
                });
                break;
            case 2:
                KlineQuota.instance.initDayBandCallback(stockCode, dayRawData, lineType, candleChart, new l_2<List<? extends LineEntity<DateValueEntity>>, g2_2>() {

                    @Override
                    public g2_2 c( List<? extends LineEntity<DateValueEntity>> result) {
                        KlineLandscapeActivity.getCandleLines(KlineLandscapeActivity.this).clear();
                        // A null result leaves the line list empty rather than failing in addAll.
                        if (result != null) {
                            KlineLandscapeActivity.getCandleLines(KlineLandscapeActivity.this).addAll(result);
                        }
                        return null;
                    }
                });
                break;
            case 3:
                KlineQuota.instance.initMinuteT(stockCode, dayRawData, lineType, new l_2<List<? extends PointEntity>, g2_2>() {

                    @Override
                    public g2_2 c( List<? extends PointEntity> result) {
                        KlineLandscapeActivity.getCandlePoints(KlineLandscapeActivity.this).clear();
                        KlineLandscapeActivity.getCandlePoints(KlineLandscapeActivity.this).addAll(result);
                        KlineLandscapeActivity.getCandleChart(KlineLandscapeActivity.this).invalidate();
                        return null;
                    }
                });
                break;
            case 7:
                KlineQuota.instance.initMacdChart(stockCode, dayRawData, lineType, new q_2<LineEntity<DateValueEntity>, LineEntity<DateValueEntity>, LineEntity<DateValueEntity>, g2_2>() {

                    @Override
                    public g2_2 b( LineEntity<DateValueEntity> lineEntity,  LineEntity<DateValueEntity> lineEntity2,  LineEntity<DateValueEntity> lineEntity3) {
                        // MACD delivers exactly three lines, and they replace whatever lines were
                        // there before.
                        KlineLandscapeActivity.getCandleLines(KlineLandscapeActivity.this).clear();
                        KlineLandscapeActivity.getCandleLines(KlineLandscapeActivity.this).add(lineEntity);
                        KlineLandscapeActivity.getCandleLines(KlineLandscapeActivity.this).add(lineEntity2);
                        KlineLandscapeActivity.getCandleLines(KlineLandscapeActivity.this).add(lineEntity3);
                        return null;
                    }
                });
                break;
            case 16:
                KlineQuota.instance.initSlddChart(stockCode, dayRawData, lineType, candleChart);
                break;
            case 17:
                KLineChartBuilder.instance.loadDayChart(stockCode, dayRawData, lineType, candleChart);
                break;
            case 21:
                KlineQuota.instance.initDayBand(stockCode, dayRawData, lineType, candleChart);
                break;
            case 27:
                // Same loader as the next case, only the first argument differs. Both store the
                // list results and the points.
                KlineQuota.instance.initBD(false, stockCode, dayRawData, lineType, candleChart, new p_2<List<? extends BDListResp>, ArrayList<PointEntity>, g2_2>() {

                    @Override
                    public g2_2 c( List<? extends BDListResp> bdListResps, ArrayList<PointEntity> list) {
                        KlineLandscapeActivity.getBdListResults(KlineLandscapeActivity.this).clear();
                        KlineLandscapeActivity.getBdListResults(KlineLandscapeActivity.this).addAll(bdListResps);
                        KlineLandscapeActivity.getCandlePoints(KlineLandscapeActivity.this).clear();
                        KlineLandscapeActivity.getCandlePoints(KlineLandscapeActivity.this).addAll(list);
                        return null;
                    }
                });
                break;
            case 28:
                KlineQuota.instance.initBD(true, stockCode, dayRawData, lineType, candleChart, new p_2<List<? extends BDListResp>, ArrayList<PointEntity>, g2_2>() {

                    @Override
                    public g2_2 c( List<? extends BDListResp> bdListResps,  ArrayList<PointEntity> list) {
                        KlineLandscapeActivity.getBdListResults(KlineLandscapeActivity.this).clear();
                        KlineLandscapeActivity.getBdListResults(KlineLandscapeActivity.this).addAll(bdListResps);
                        KlineLandscapeActivity.getCandlePoints(KlineLandscapeActivity.this).clear();
                        KlineLandscapeActivity.getCandlePoints(KlineLandscapeActivity.this).addAll(list);
                        return null;
                    }
                });
                break;
            case 31:
                KlineQuota.instance.initSlcd(stockCode, dayRawData, lineType, candleChart, new l_2<List<? extends LineEntity<DateValueEntity>>, g2_2>() {

                    @Override
                    public g2_2 c( List<? extends LineEntity<DateValueEntity>> lineEntities) {
                        KlineLandscapeActivity.getCandleLines(KlineLandscapeActivity.this).clear();
                        if (lineEntities != null) {
                            KlineLandscapeActivity.getCandleLines(KlineLandscapeActivity.this).addAll(lineEntities);
                        }
                        return null;
                    }
                });
                break;
            // Indexes without a loader here only log and request a redraw, with the overlays
            // already cleared above.
            default:
                Log.e("Client", "showDayIndex刷新");
                candleChart.postInvalidate();
                break;
        }

    }

    // Redraws the indicator panel of whichever chart is currently shown.
    private void refreshIndexQuota() {
        // In "time" mode the date panel is driven by dayIndexDate. In every other mode the quota
        // panel is driven by minuteIndex. A hidden panel is skipped, so its label and chart stay
        // as they were.
        if (TextUtils.equals(lineType, "time")) {
            if (dayQuotaView.getVisibility() == View.VISIBLE) {
                dateLabel.setText(StockUtils.getIndexName(dayIndexDate) + " " + StockUtils.getIndexDesc(dayIndexDate));
                drawIndicatorChart(dayIndexDate, dayQuotaView);
            }
        } else {
            if (quotaView.getVisibility() == View.VISIBLE) {
                dayFtView.setText(StockUtils.getIndexName(minuteIndex) + " " + StockUtils.getIndexDesc(minuteIndex));
                drawIndicatorChart(minuteIndex, quotaView);
            }
        }
    }

    /**
     * Resets the minute chart overlays and loads the indicator selected by cursorIndex. Indexes 3
     * and 18 share the same loader.
     */
    private void reloadMinuteData() {
        minutePoints.clear();
        minuteChart.setFaceEntityList(null);
        minuteChart.setLimitLineList(null);
        changeView.setText(StockUtils.getIndexName(cursorIndex) + " " + StockUtils.getIndexDesc(cursorIndex));

        switch (cursorIndex) {
            case 3:
                minuteChart.setFaceEntityList(null);
                minuteChart.setLimitLineList(null);
                KlineQuota.instance.initMinuteT(stockCode, dayRows, lineType, new l_2<List<? extends PointEntity>, g2_2>() {

                    @Override
                    public g2_2 c(List<? extends PointEntity> result) {
                        KlineLandscapeActivity.getMinutePoints(KlineLandscapeActivity.this).clear();
                        KlineLandscapeActivity.getMinutePoints(KlineLandscapeActivity.this).addAll(result);
                        KlineLandscapeActivity.getMinuteChart(KlineLandscapeActivity.this).invalidate();
                        return null;
                    }
                });
                break;
            case 7:
                minuteChart.setFaceEntityList(null);
                minuteChart.setLimitLineList(null);
                KlineQuota.instance.initMacdChart(stockCode, dayRows, lineType, new q_2<LineEntity<DateValueEntity>, LineEntity<DateValueEntity>, LineEntity<DateValueEntity>, g2_2>() {

                    @Override
                    public g2_2 b( LineEntity<DateValueEntity> lineEntity,  LineEntity<DateValueEntity> lineEntity2,  LineEntity<DateValueEntity> lineEntity3) {
                        KlineLandscapeActivity.getMinuteLines(KlineLandscapeActivity.this).add(lineEntity);
                        KlineLandscapeActivity.getMinuteLines(KlineLandscapeActivity.this).add(lineEntity2);
                        KlineLandscapeActivity.getMinuteLines(KlineLandscapeActivity.this).add(lineEntity3);
                        return null;
                    }
                });
                break;
            case 14:
                KlineQuota.instance.initgdpd(stockCode, lineType, dayRows, minuteChart);
                break;
            case 18:
                minuteChart.setFaceEntityList(null);
                minuteChart.setLimitLineList(null);
                KlineQuota.instance.initMinuteT(stockCode, dayRows, lineType, new l_2<List<? extends PointEntity>, g2_2>() {

                    @Override
                    public g2_2 c(List<? extends PointEntity> result) {
                        KlineLandscapeActivity.getMinutePoints(KlineLandscapeActivity.this).clear();
                        KlineLandscapeActivity.getMinutePoints(KlineLandscapeActivity.this).addAll(result);
                        KlineLandscapeActivity.getMinuteChart(KlineLandscapeActivity.this).invalidate();
                        return null;
                    }
                });
                break;
            case 26:
                KlineQuota.instance.initSjzqChart(stockCode, lineType, dayRows, minuteChart, new p_2<ArrayList<LineEntity<DateValueEntity>>, ArrayList<PointEntity>, g2_2>() {

                    @Override
                    public g2_2 c( ArrayList<LineEntity<DateValueEntity>> lineEntities,  ArrayList<PointEntity> pointEntities) {
                        KlineLandscapeActivity.getMinuteLines(KlineLandscapeActivity.this).addAll(lineEntities);
                        KlineLandscapeActivity.getMinutePoints(KlineLandscapeActivity.this).clear();
                        KlineLandscapeActivity.getMinutePoints(KlineLandscapeActivity.this).addAll(pointEntities);
                        return null;
                    }
                });
                break;
            default:
                minuteChart.setFaceEntityList(null);
                minuteChart.setLimitLineList(null);
                // Unhandled indexes just redraw the minute chart with its overlays already
                // cleared.
                minuteChart.postInvalidate();
                break;
        }
    }

    /**
     * Bottom sheet for appending hypothetical candles to the day chart and undoing them. Each
     * change redraws the candle chart and the visible indicator panel.
     */
    private void showSimulateDialog() {
        View simView = LayoutInflater.from(this).inflate(R.layout.dialog_kline_moni_land, rootLayout, false);
        EditText currentPriceInput = simView.findViewById(R.id.etClose);
        EditText highPriceInput = simView.findViewById(R.id.etHigh);
        EditText lowPriceInput = simView.findViewById(R.id.etLow);
        EditText openPriceInput = simView.findViewById(R.id.etOpen);

        // Each arrow button steps its field by 0.01. StockUtils.formatPrice decides how many
        // decimals are shown.
        simView.findViewById(R.id.ivCloseLeft).setOnClickListener(v -> {
            String closeStr = currentPriceInput.getText().toString();
            float closeVal = NumberFormatUtils.toFloat(closeStr) - 0.01f;
            currentPriceInput.setText(StockUtils.formatPrice(stockCode, closeVal));
        });

        simView.findViewById(R.id.ivLowLeft).setOnClickListener(v -> {
            String lowStr = lowPriceInput.getText().toString();
            float lowVal = NumberFormatUtils.toFloat(lowStr) - 0.01f;
            lowPriceInput.setText(StockUtils.formatPrice(stockCode,lowVal));
        });

        simView.findViewById(R.id.ivHighLeft).setOnClickListener(v -> {
            String highStr = highPriceInput.getText().toString();
            float highVal = NumberFormatUtils.toFloat(highStr) - 0.01f;
            highPriceInput.setText(StockUtils.formatPrice(stockCode,highVal));
        });

        simView.findViewById(R.id.ivOpenLeft).setOnClickListener(v -> {
            String openStr = openPriceInput.getText().toString();
            float openVal = NumberFormatUtils.toFloat(openStr) - 0.01f;
            openPriceInput.setText(StockUtils.formatPrice(stockCode,openVal));
        });

        simView.findViewById(R.id.ivCloseRight).setOnClickListener(v -> {
            String closeStr = currentPriceInput.getText().toString();
            float closeVal = NumberFormatUtils.toFloat(closeStr) + 0.01f;
            currentPriceInput.setText(StockUtils.formatPrice(stockCode,closeVal));
        });

        simView.findViewById(R.id.ivLowRight).setOnClickListener(v -> {
            String lowStr = lowPriceInput.getText().toString();
            float lowVal = NumberFormatUtils.toFloat(lowStr) + 0.01f;
            lowPriceInput.setText(StockUtils.formatPrice(stockCode,lowVal));
        });

        simView.findViewById(R.id.ivHighRight).setOnClickListener(v -> {
            String highStr = highPriceInput.getText().toString();
            float highVal = NumberFormatUtils.toFloat(highStr) + 0.01f;
            highPriceInput.setText(StockUtils.formatPrice(stockCode,highVal));
        });

        simView.findViewById(R.id.ivOpenRight).setOnClickListener(v -> {
            String openStr = openPriceInput.getText().toString();
            float openVal = NumberFormatUtils.toFloat(openStr) + 0.01f;
            openPriceInput.setText(StockUtils.formatPrice(stockCode,openVal));
        });

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(simView);

        simView.findViewById(R.id.tvClose).setOnClickListener(v -> bottomSheetDialog.dismiss());
        // The dialog closes only when there was something to remove. With no simulated candles,
        // the press does nothing.
        simView.findViewById(R.id.tvCancelAll).setOnClickListener(v -> {
            int sz = addedCandles.size();
            if (sz > 0) {
                addedCandles.clear();
                // Simulated candles are always the last entries of both stickEntities and
                // dayRawData, added one-for-one. Removing sz items from each tail therefore drops
                // exactly the simulated ones. Adding a candle any other way would break this.
                for (int i = 0; i < sz; i++) {
                    stickEntities.remove(stickEntities.size() - 1);
                    dayRawData.remove(dayRawData.size() - 1);
                }
                // Clears the split index that the add button sets. Only this cancel-all path
                // resets it to -1.
                candleChart.setDrawLineAfterStick(-1);
                refreshCandleChart(stickEntities, 0);
                refreshIndexQuota();
                bottomSheetDialog.dismiss();
            }
        });

        // No split-index update is needed here. Both stickEntities and addedCandles shrink by one,
        // so the difference stays fixed. With 100 loaded candles plus 3 added, the index is
        // 103-3=100, and after one undo it is 102-2=100.
        simView.findViewById(R.id.tvCancelLast).setOnClickListener(v -> {
            int sz = addedCandles.size();
            if (sz > 0) {
                addedCandles.remove(sz - 1);
                stickEntities.remove(stickEntities.size() - 1);
                dayRawData.remove(dayRawData.size() - 1);
                refreshCandleChart(stickEntities, 0);
                refreshIndexQuota();
            }
        });

        // Reads all four inputs at press time. No ordering check is made between open, high, low
        // and close.
        simView.findViewById(R.id.tvAdd).setOnClickListener(v -> {
            float openVal = NumberFormatUtils.toFloat(openPriceInput.getText().toString());
            float highVal = NumberFormatUtils.toFloat(highPriceInput.getText().toString());
            float lowVal = NumberFormatUtils.toFloat(lowPriceInput.getText().toString());
            float closeVal = NumberFormatUtils.toFloat(currentPriceInput.getText().toString());
            OHLCEntity ohlc = new OHLCEntity(openVal, highVal, lowVal, closeVal, "",0d);
            addedCandles.add(ohlc);
            stickEntities.add(ohlc);
            // Raw rows keep prices scaled by 1000.
            List<Long> rowItem = new ArrayList<>();
            // The cast truncates rather than rounds. An open of 12.3456 is stored as 12345.
            rowItem.add((long) (ohlc.getOpen() * 1000));
            rowItem.add((long) (1000 * ohlc.getHigh()));
            rowItem.add((long) (ohlc.getLow() * 1000));
            rowItem.add((long) (ohlc.getClose() * 1000));
            // Simulated candles are built with volume 0d, so this entry is always 0. The two
            // trailing fields are also always 0 for these rows.
            rowItem.add((long) ohlc.getVol());
            rowItem.add(0L);
            rowItem.add(0L);
            dayRawData.add(rowItem);
            // Both lists were grown above, so this difference is the position of the first
            // simulated candle. With 120 loaded candles, the first add gives 121-1=120, and later
            // adds keep 120.
            candleChart.setDrawLineAfterStick(stickEntities.size() - addedCandles.size());
            refreshCandleChart(stickEntities, 0);
            refreshIndexQuota();
        });

        // Pre-fills the inputs with the last candle on the chart. The cast assumes every stick
        // entity is an OHLCEntity. When there are no candles, the inputs keep their layout
        // defaults.
        if (stickEntities.size() > 0) {
            OHLCEntity lastStick = (OHLCEntity) stickEntities.get(stickEntities.size() - 1);
            openPriceInput.setText("" + lastStick.getOpen());
            highPriceInput.setText("" + lastStick.getHigh());
            lowPriceInput.setText("" + lastStick.getLow());
            currentPriceInput.setText("" + lastStick.getClose());
        }

        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) bottomSheetDialog.getWindow().
                findViewById(R.id.design_bottom_sheet));
        // A 150dp peek height makes the sheet open partly expanded. design_bottom_sheet is the
        // Material container id that BottomSheetBehavior attaches to.
        behavior.setPeekHeight(ScreenUtils.dp2px(this, 150.0f));
        bottomSheetDialog.show();
    }

    /**
     * The dialog and its dismiss listener are created once and reused. On dismiss, the refresh
     * task runs only when the popup window exists and is showing.
     */
    private void showOptionsDialog() {
        if (optionsDialog == null) {
            optionsDialog = new GroupNameDialog(this);
            optionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (KlineLandscapeActivity.getPopupWindow(KlineLandscapeActivity.this) != null
                            && KlineLandscapeActivity.getPopupWindow(KlineLandscapeActivity.this).isShowing()) {
                        KlineLandscapeActivity.getRefreshTask(KlineLandscapeActivity.this).run();
                    }
                }
            });
        }
        optionsDialog.show();
    }

    /**
     * Looks up the cache off the main thread. A null or false result is treated as not cached and
     * calls refreshWatchlist with true.
     */
    private void loadPermission() {

        new ApiTask<Boolean>() {

            @Override
            @i0_2
            public Boolean doInBackground() throws ApiException {
                return StockCache.isInGroup(KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this), 0L);
            }

            @Override
            public  void onResult(@i0_2 Boolean isCached) {
                if (isCached != null && isCached) {
                    refreshWatchlist(KlineLandscapeActivity.this, false);
                } else {
                    refreshWatchlist(KlineLandscapeActivity.this, true);
                }
            }
        }.run();
    }

    /**
     * Copies AppConfig.kLineStocks into a new list, opens the K-line screen with it and the
     * current chartMode and stockId, then finishes this activity.
     */
    private void finishWithList() {
        ArrayList<KLineActivity.NameCodeObj> kLineList = new ArrayList<>();
        for (KLineActivity.NameCodeObj ncObj : AppConfig.kLineStocks) {
            kLineList.add(ncObj);
        }
        StockUtils.startKLine(this, chartMode, kLineList, false, stockId);
        finish();
    }

    public static void refreshWatchlist(KlineLandscapeActivity activity, boolean show) {
        activity.updateWatchlistButton(show);
    }

    public static void switchKlineTypeFor(KlineLandscapeActivity activity, String lineType) {
        activity.switchKlineType(lineType);
    }

    /**
     * These static setters return the value they store, so they can be used inside expressions in
     * callbacks.
     */
    public static int setDayIndex(KlineLandscapeActivity activity, int index) {
        activity.dayIndex = index;
        return index;
    }

    public static int setMinuteIndex(KlineLandscapeActivity activity, int index) {
        activity.minuteIndex = index;
        return index;
    }

    public static int setSelectedGroupIndex(KlineLandscapeActivity activity, int index) {
        activity.selectedGroupIndex = index;
        return index;
    }

    public static int setChartMode(KlineLandscapeActivity activity, int mode) {
        activity.chartMode = mode;
        return mode;
    }

    public static void switchStockFor(KlineLandscapeActivity activity, int position) {
        activity.switchStockAt(position);
    }

    /**
     * Rebuilds the period tabs and chart style flags from current config, then selects the tab for
     * lineType.
     */
    private void refreshIndicatorTabs() {
        refreshIndexChecked();
        KlinePeriodConfig periodConfig = KlinePeriodConfig.instance;
        ArrayList<String> periods = periodConfig.getPeriodList(false);
        indexLabels.clear();
        indexLabels.addAll(periods);

        // With fewer than four periods, the radio buttons keep their previous captions.
        if (indexLabels.size() >= 4) {
            lineRadio0.setText(StockUtils.getPeriodName(indexLabels.get(0)));
            lineRadio1.setText(StockUtils.getPeriodName(indexLabels.get(1)));
            lineRadio2.setText(StockUtils.getPeriodName(indexLabels.get(2)));
            lineRadio3.setText(StockUtils.getPeriodName(indexLabels.get(3)));
        }

        // Re-read here because the config may have changed since the field was first initialised.
        isDayMode = AppConfig.dayModeFlag == 0;
        candleChart.setDrawMaxMin(AppConfig.drawMaxMinFlag);

        candleChart.setDrawRedStickFill(AppConfig.redStickFillMode == 1);
        quotaView.getVolChart().setDrawRedStickFill(AppConfig.redStickFillMode == 1);
        dayQuotaView.getVolChart().setDrawRedStickFill(AppConfig.redStickFillMode == 1);
        quotaView.getColorsStickChart().setDrawRedStickFill(AppConfig.redStickFillMode == 1);

        int checkedIndex = indexLabels.indexOf(lineType);
        // RadioGroup.check ignores a button that is already checked. Clearing first makes the
        // following check take effect even for the same button.
        periodGroup.clearCheck();
        switch (checkedIndex) {
            case 0:
                periodGroup.check(R.id.rb_line0);
                break;
            case 1:
                periodGroup.check(R.id.rb_line1);
                break;
            case 2:
                periodGroup.check(R.id.rb_line2);
                break;
            case 3:
                periodGroup.check(R.id.rb_line3);
                break;
            // lineType is not one of the first four periods (indexOf returned -1 or 4 or more).
            // The extra tab is highlighted with its name, and the chart is switched directly
            // because no radio button is checked.
            default:
                indicatorIndicatorView.setBackgroundResource(R.drawable.rb_indicator_24w);
                ma10Text.setTextColor(getResources().getColor(R.color.colorPrimary));
                ma10Text.setText(StockUtils.getPeriodName(lineType));
                switchKlineType(lineType);
                break;
        }
    }
}
