package com.syvenex.jrwx.activity.market;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.api.StockGrpcClient;
import com.syvenex.jrwx.activity.base.BaseActivity;
import chartconfig.ChartColors;
import chartevent.OnLongPressListener;
import chartevent.OnPositionChangedListener;
import chartevent.XFormatter;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.DateValueObject;
import cn.limc.androidcharts.entity.IHasVol;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.MACDEntity;
import cn.limc.androidcharts.entity.OHLCEntity;
import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.entity.SLDDEntity;
import cn.limc.androidcharts.entity.YylmEntity;
import cn.limc.androidcharts.view.GridChart;
import cn.limc.androidcharts.view.MASlipCandleStickChart;
import cn.limc.androidcharts.view.MinuteLineChart;
import com.syvenex.jrwx.view.ColorsStickChart;
import com.syvenex.jrwx.view.QuotaView;
import app.common.ColorUtils;
import app.common.NumberFormatUtils;
import app.common.ScreenUtils;
import app.common.StockUtils;
import app.exception.ApiException;
import popup.SearchPopup;
import app.quota.KLineChartBuilder;
import app.util.ApiTask;
import app.log.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Landscape quote screen with a minute chart and a candlestick chart, each tied to a QuotaView of
 * indicator sub-charts whose cursor values are written into text views.
 */
public class KlineLandscapeActivity extends BaseActivity {
    public TextView titleView;
    public TextView subtitleView;
    public TextView priceLabelView;
    public TextView changeLabelView;
    public TextView favoriteButton;
    public View dayFuquanWrap;
    public View dayChartWrap;
    public View minuteChartWrap;
    public View timeTab;
    public View dayTab;
    public View weekTab;
    public View monthTab;
    public View indicatorTab;
    public MinuteLineChart minuteChart;
    public View loadingView;
    public MASlipCandleStickChart candleChart;
    public ImageView financeIcon;
    public QuotaView dayQuotaView;
    public ImageView fullscreenIcon;
    public QuotaView quotaView;
    public ImageView backIcon;
    public ImageView settingIcon;
    public RecyclerView chartList;
    public View indicatorPanel;
    public TextView periodView;
    public TextView fuquanView;
    public TextView maTitleView;
    public TextView indicatorTitleView;
    public TextView dateView;
    public TextView volTitleView;
    public TextView statusView;
    public String stockName;
    public PopupWindow popupWindow;
    public String stockCode;
    public SearchPopup dataProvider;
    public List<List<Long>> dayRawData = new ArrayList<>();
    public List<IStickEntity> stickEntities = new ArrayList<>();
    public List<List<Long>> dayRows = new ArrayList<>();
    public List<LineEntity<DateValueEntity>> maLines = new ArrayList<>();
    public List<LineEntity<DateValueEntity>> candleLines = new ArrayList<>();
    public ListChartData<IStickEntity> chartData2 = new ListChartData<>();
    public List<PointEntity> minutePoints = new ArrayList<>();
    public List<PointEntity> dayPoints = new ArrayList<>();
    public String lineType = "time";
    /**
     * These formatters are shared by both charts' axis labels. SimpleDateFormat is not
     * thread-safe, so calls should stay on one thread.
     */
    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    public SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);

    /**
     * Sets up both charts, the pull-to-load of earlier candles, and one position listener per
     * sub-chart. Every value listener picks its entry with the cursor index i, so each list read
     * by index must hold at least i + 1 items.
     */
    private void initCharts() {
        // Axis labels are epoch seconds in text form. The format depends on lineType at the moment
        // the label is drawn, so changing lineType changes the labels without rebuilding the
        // formatter.
        XFormatter xformat = value -> {
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            String lineType2 = lineType;
            // 65535 matches no case below, so any lineType other than the four names uses the full
            // date-time format.
            char c = 65535;
            switch (lineType2.hashCode()) {
                case 99228:
                    if (lineType2.equals("day")) {
                        c = 1;
                        break;
                    }
                    break;
                case 3560141:
                    if (lineType2.equals("time")) {
                        c = 0;
                        break;
                    }
                    break;
                case 3645428:
                    if (lineType2.equals("week")) {
                        c = 2;
                        break;
                    }
                    break;
                case 104080000:
                    if (lineType2.equals("month")) {
                        c = 3;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    // Seconds become milliseconds, so a value of "90" gives 90000 ms. Minute
                    // charts show only the time of day.
                    return sdf2.format(new Date(NumberFormatUtils.parseLongSafe(value) * 1000L));
                case 1:
                case 2:
                case 3:
                    // Day, week and month candles show only the date.
                    return sdf.format(new Date(NumberFormatUtils.parseLongSafe(value) * 1000L));
                default:
                    return sdf3.format(new Date(NumberFormatUtils.parseLongSafe(value) * 1000L));
            }
        };
        KLineChartBuilder.instance.styleMinuteChart(stockCode, minuteChart);
        minuteChart.setXFormatter(xformat);
        // With zoom off, the minute chart always shows its full point set.
        minuteChart.setEnableZoom(false);
        minuteChart.setLinesData(maLines);
        minuteChart.setPointsData(minutePoints);
        minuteChart.setOnLongPressListener(new OnLongPressListener() {
            @Override
            public void onLongPress() {
                DebugLog.log((Object) "end~~");
                // Redraws the header price, change and volume views from the stored texts, colored
                // by the price text, and blanks the turnover and info views.
                StockUtils.setColorByValue(KlineLandscapeActivity.getPriceText(KlineLandscapeActivity.this),
                        new TextView[]{KlineLandscapeActivity.getPriceView(KlineLandscapeActivity.this),
                        KlineLandscapeActivity.getChangeView(KlineLandscapeActivity.this),
                        KlineLandscapeActivity.getVolumeView(KlineLandscapeActivity.this)});
                KlineLandscapeActivity.getPriceView(KlineLandscapeActivity.this)
                        .setText(KlineLandscapeActivity.getChangeText(KlineLandscapeActivity.this));
                KlineLandscapeActivity.getChangeView(KlineLandscapeActivity.this)
                        .setText(KlineLandscapeActivity.getPriceText(KlineLandscapeActivity.this));
                KlineLandscapeActivity.getVolumeView(KlineLandscapeActivity.this)
                        .setText(KlineLandscapeActivity.getVolumeText(KlineLandscapeActivity.this));
                KlineLandscapeActivity.getTurnoverView(KlineLandscapeActivity.this).setText("");
                KlineLandscapeActivity.getInfoView(KlineLandscapeActivity.this).setText("");
            }
        });
        // The minute chart binds with true and the candle chart with false, so the two quota views
        // handle their charts differently.
        this.dayQuotaView.bindChart(stockCode, minuteChart, true);
        this.quotaView.bindChart(stockCode, candleChart, false);
        DisplayMetrics display = getResources().getDisplayMetrics();
        int widthPixels = display.widthPixels;
        // The usable grid width is the screen width minus 72 dp and the Y-axis width. For example,
        // 1920 px wide, 72 dp at density 3 (216 px) and an axis of 100 px give 1604.
        int gridWidth = widthPixels - (int) (ScreenUtils.dipToPx(this, 72.0f) + KLineChartBuilder.instance.getAxisYWidth());
        // This is the width of one candle slot, derived from the screen height. It must not be
        // zero, or the next line throws ArithmeticException. This happens when CANDLES_PER_HEIGHT
        // exceeds heightPixels.
        int mainHeight = display.heightPixels / ChartColors.CANDLES_PER_HEIGHT;
        // Integer division drops the remainder: 1604 / 27 gives 59 candles.
        int gridNum = gridWidth / mainHeight;
        quotaView.setChartCount(gridNum);
        candleChart.setEnableRefresh(true);
        // Pull-to-load: fetches a batch of older candles and prepends it to the row list and the
        // stick list.
        candleChart.setOnRefreshListener(new GridChart.c_2() {
            @Override
            public void start() {
                Log.e("Client", "\u5f00\u59cb\u52a0\u8f7d");
                new ApiTask<ArrayList<List<Long>>>(KlineLandscapeActivity.getActivityContext(KlineLandscapeActivity.this)) {
                    @Override
                    public ArrayList<List<Long>> doInBackground() throws ApiException {
                        return StockGrpcClient.INSTANCE.getKline(KlineLandscapeActivity.getMarketType(KlineLandscapeActivity.this),
                                KlineLandscapeActivity.getPeriodParam(KlineLandscapeActivity.this),
                                ((Long) ((List) KlineLandscapeActivity.getDayRows(KlineLandscapeActivity.this).get(0)).get(6))
                                .longValue(), 240, true, KlineLandscapeActivity.isFuquan(KlineLandscapeActivity.this));
                    }

                    @Override
                    public void onResult(ArrayList<List<Long>> dayArray) {
                        // This stays null when the batch is null or empty, so both lists are left
                        // untouched.
                        ArrayList<IStickEntity> moreStickEntities = null;
                        if (dayArray != null && dayArray.size() > 0) {
                            moreStickEntities = new ArrayList<>(dayArray.size());
                            for (List<Long> oldRow : dayArray) {
                                // Row layout: columns 0–3 are prices scaled by 1000, column 4 is
                                // volume, and column 6 is the time key used as the date text. For
                                // example, 12345 becomes 12.345f.
                                moreStickEntities.add(new OHLCEntity(oldRow.get(0) / 1000.0f, oldRow.get(1) / 1000.0f, oldRow.get(2) / 1000.0f, oldRow.get(3) / 1000.0f, oldRow.get(6).toString(), oldRow.get(4).longValue()));
                            }
                            KlineLandscapeActivity.getDayRows(KlineLandscapeActivity.this).remove(0);
                            KlineLandscapeActivity.getDayRows(KlineLandscapeActivity.this).addAll(0, dayArray);
                        }
                        // The refresh state is cleared whatever the result, so an empty or null
                        // batch still ends the loading state on both charts.
                        KlineLandscapeActivity.getMainChart(KlineLandscapeActivity.this).setRefreshState(false);
                        if (KlineLandscapeActivity.getVolChart(KlineLandscapeActivity.this) != null) {
                            KlineLandscapeActivity.getVolChart(KlineLandscapeActivity.this).setRefreshState(false);
                        }
                        Log.e("Client", "\u52a0\u8f7d\u7ed3\u675f");
                        if (moreStickEntities != null) {
                            // This must mirror the row-list update above. If only one of them
                            // changes, indices into the two lists point to different candles.
                            KlineLandscapeActivity.getDayStickList(KlineLandscapeActivity.this).remove(0);
                            KlineLandscapeActivity.getDayStickList(KlineLandscapeActivity.this).addAll(0, moreStickEntities);
                            KlineLandscapeActivity activity = KlineLandscapeActivity.this;
                            // The shift is the batch size. A batch of 240 shifts by 240, but a
                            // single-row batch passes 0, since that row only replaces the dropped
                            // one.
                            KlineLandscapeActivity.refreshIndex(activity, KlineLandscapeActivity.getDayStickList(activity),
                                    moreStickEntities.size() > 1 ? moreStickEntities.size() : 0);
                            KlineLandscapeActivity.refreshPanel(KlineLandscapeActivity.this);
                        }
                    }
                }.run();
            }
        });
        KLineChartBuilder.instance.styleSlipCandleChart(stockCode, candleChart);
        candleChart.setDisplayNumber(gridNum);
        candleChart.setXFormatter(xformat);
        candleChart.setLinesData(candleLines);
        candleChart.setStickData(chartData2);
        candleChart.setPointsData(dayPoints);
        // Redraws the header and the open, high and low views, each colored by its change against
        // the close. Then blanks the bid and line-info views and hides the tip views.
        candleChart.setOnLongPressListener(new OnLongPressListener() {
            @Override
            public void onLongPress() {
                StockUtils.setColorByValue(KlineLandscapeActivity.getPriceText(KlineLandscapeActivity.this),
                        new TextView[]{KlineLandscapeActivity.getPriceView(KlineLandscapeActivity.this),
                        KlineLandscapeActivity.getChangeView(KlineLandscapeActivity.this),
                        KlineLandscapeActivity.getVolumeView(KlineLandscapeActivity.this)});
                KlineLandscapeActivity.getPriceView(KlineLandscapeActivity.this)
                        .setText(KlineLandscapeActivity.getChangeText(KlineLandscapeActivity.this));
                KlineLandscapeActivity.getChangeView(KlineLandscapeActivity.this)
                        .setText(KlineLandscapeActivity.getPriceText(KlineLandscapeActivity.this));
                KlineLandscapeActivity.getVolumeView(KlineLandscapeActivity.this)
                        .setText(KlineLandscapeActivity.getVolumeText(KlineLandscapeActivity.this));
                StockUtils.calcChange(KlineLandscapeActivity.getOpenValue(KlineLandscapeActivity.this),
                        KlineLandscapeActivity.getCloseValue(KlineLandscapeActivity.this), null,
                        new TextView[]{KlineLandscapeActivity.getOpenView(KlineLandscapeActivity.this)});
                StockUtils.calcChange(KlineLandscapeActivity.getHighValue(KlineLandscapeActivity.this),
                        KlineLandscapeActivity.getCloseValue(KlineLandscapeActivity.this), null,
                        new TextView[]{KlineLandscapeActivity.getHighView(KlineLandscapeActivity.this)});
                StockUtils.calcChange(KlineLandscapeActivity.getLowValue(KlineLandscapeActivity.this),
                        KlineLandscapeActivity.getCloseValue(KlineLandscapeActivity.this), null,
                        new TextView[]{KlineLandscapeActivity.getLowView(KlineLandscapeActivity.this)});
                KlineLandscapeActivity.getOpenView(KlineLandscapeActivity.this)
                        .setText(StockUtils.formatChange(KlineLandscapeActivity.getMarketType(KlineLandscapeActivity.this),
                        KlineLandscapeActivity.getOpenValue(KlineLandscapeActivity.this)));
                KlineLandscapeActivity.getHighView(KlineLandscapeActivity.this)
                        .setText(StockUtils.formatChange(KlineLandscapeActivity.getMarketType(KlineLandscapeActivity.this),
                        KlineLandscapeActivity.getHighValue(KlineLandscapeActivity.this)));
                KlineLandscapeActivity.getLowView(KlineLandscapeActivity.this)
                        .setText(StockUtils.formatChange(KlineLandscapeActivity.getMarketType(KlineLandscapeActivity.this),
                        KlineLandscapeActivity.getLowValue(KlineLandscapeActivity.this)));
                KlineLandscapeActivity.getTurnoverLabel(KlineLandscapeActivity.this)
                        .setText(KlineLandscapeActivity.getTurnoverValue(KlineLandscapeActivity.this));
                KlineLandscapeActivity.getAmountLabel(KlineLandscapeActivity.this)
                        .setText(KlineLandscapeActivity.getAmountValue(KlineLandscapeActivity.this));
                KlineLandscapeActivity.getVolumeLabel(KlineLandscapeActivity.this)
                        .setText(KlineLandscapeActivity.getVolumeValue(KlineLandscapeActivity.this));
                KlineLandscapeActivity.getBidView(KlineLandscapeActivity.this).setText("");
                KlineLandscapeActivity.getLineInfoView(KlineLandscapeActivity.this).setText("");
                // 8 is View.GONE, so the tips take no layout space.
                KlineLandscapeActivity.getTipsView(KlineLandscapeActivity.this).setVisibility(8);
                KlineLandscapeActivity.getTipsArrowView(KlineLandscapeActivity.this).setVisibility(8);
            }
        });
        this.quotaView.getVolChart().setEnableRefresh(true);
        this.quotaView.getVolChart().setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int i) {
                KlineLandscapeActivity.getMainChart(KlineLandscapeActivity.this).R0 = true;
                IHasVol stickEntity = (IHasVol) KlineLandscapeActivity.getQuotaView(KlineLandscapeActivity.this).getVolList().get(i);
                if (stickEntity != null) {
                    // -7829368 is 0xFF888888, the value of Color.GRAY.
                    KlineLandscapeActivity.getLineInfoView(KlineLandscapeActivity.this).setTextColor(-7829368);
                    KlineLandscapeActivity.getLineInfoView(KlineLandscapeActivity.this).setText("VOL:" + NumberFormatUtils.formatFloatWithUnit(stickEntity.getVol()));
                }
            }
        });
        this.quotaView.getMacdChart().setEnableRefresh(true);
        this.quotaView.getMacdChart().setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int i) {
                KlineLandscapeActivity.getMainChart(KlineLandscapeActivity.this).R0 = true;
                // Only indicator types 4, 5, 10 and 22 write to the line-info view. Any other type
                // leaves its text unchanged.
                switch (KlineLandscapeActivity.getIndicatorType(KlineLandscapeActivity.this)) {
                    case 4:
                        MACDEntity macdEntity = (MACDEntity) KlineLandscapeActivity.getQuotaView(KlineLandscapeActivity.this).getMacdList().get(i);
                        List<DateValueObject> list_djgc = KlineLandscapeActivity.getQuotaView(KlineLandscapeActivity.this).getMacdChart().getDljgList();
                        if (macdEntity != null) {
                            DateValueObject valueObject = null;
                            if (list_djgc != null) {
                                Iterator iterator = list_djgc.iterator();
                                while (true) {
                                    if (iterator.hasNext()) {
                                        DateValueObject djgcObj = (DateValueObject) iterator.next();
                                        if (TextUtils.equals(djgcObj.getDate(), macdEntity.getDate())) {
                                            valueObject = djgcObj;
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            String marketType = KlineLandscapeActivity.getMarketType(KlineLandscapeActivity.this);
                            if (valueObject != null) {
                                // The full-width space between segments is the visible separator.
                                // The extra segment, in its own color, is appended only when a
                                // date match was found.
                                KlineLandscapeActivity.getLineInfoView(KlineLandscapeActivity.this).setText(Html.fromHtml(new StringBuilder().append("<font color='").append(ChartColors.DIF_COLOR).append("'>DIF ").append(StockUtils.formatChange(marketType, macdEntity.getDiff())).append("</font>　").append("<font color='").append(ChartColors.DEA_COLOR).append("'>DEA ").append(StockUtils.formatChange(marketType, macdEntity.getDea())).append("</font>　").append("<font color='").append(ChartColors.MACD_COLOR).append("'>MACD ").append(StockUtils.formatChange(marketType, macdEntity.getMacd())).append("</font> ").append("<font color='").append(valueObject.getColor()).append("'>").append(valueObject.getValue()).append("</font>").toString()));
                                return;
                            }
                            KlineLandscapeActivity.getLineInfoView(KlineLandscapeActivity.this).setText(Html.fromHtml(new StringBuilder().append("<font color='").append(ChartColors.DIF_COLOR).append("'>DIF ").append(StockUtils.formatChange(marketType, macdEntity.getDiff())).append("</font>　").append("<font color='").append(ChartColors.DEA_COLOR).append("'>DEA ").append(StockUtils.formatChange(marketType, macdEntity.getDea())).append("</font>　").append("<font color='").append(ChartColors.MACD_COLOR).append("'>MACD ").append(StockUtils.formatChange(marketType, macdEntity.getMacd())).append("</font>").toString()));
                            return;
                        }
                        return;
                    case 5:
                        List<YylmEntity> yylmList = KlineLandscapeActivity.getQuotaView(KlineLandscapeActivity.this).getMacdChart().getYylmList();
                        if (yylmList != null && yylmList.size() > 0) {
                            // Only emptiness is checked here, so i must still be a valid index
                            // into the list.
                            YylmEntity yylmEntity = yylmList.get(i);
                            if (yylmEntity != null) {
                                // Each flag is shown as a fixed number: color1 as 0 or 1, color2
                                // as 0.0 or 1.5, color3 as 0.0 or 1.8. Type 22 below shows all
                                // three as 0 or 1, with other colors.
                                KlineLandscapeActivity.getLineInfoView(KlineLandscapeActivity.this).setText(Html.fromHtml(new StringBuilder().append("<font color='").append(Color.parseColor("#3f8be1")).append("'>一号 ").append(yylmEntity.color1 == 0 ? 0 : 1).append("</font>　<font color='").append(Color.parseColor("#e2db13")).append("'>二号 ").append(yylmEntity.color2 == 0 ? 0.0d : 1.5d).append("</font>　<font color='").append(Color.parseColor("#d03298")).append("'>三号 ").append(yylmEntity.color3 == 0 ? 0.0d : 1.8d).append("</font>").toString()));
                                return;
                            }
                            return;
                        }
                        return;
                    case 10:
                        MACDEntity macdEntity2 = (MACDEntity) KlineLandscapeActivity.getQuotaView(KlineLandscapeActivity.this).getMacdList().get(i);
                        if (macdEntity2 != null) {
                            String marketType = KlineLandscapeActivity.getMarketType(KlineLandscapeActivity.this);
                            // Same three values as type 4, with no date lookup and no extra
                            // segment.
                            KlineLandscapeActivity.getLineInfoView(KlineLandscapeActivity.this).setText(Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF " + StockUtils.formatChange(marketType, macdEntity2.getDiff()) + "</font>　" + "<font color='" + ChartColors.DEA_COLOR + "'>DEA " + StockUtils.formatChange(marketType, macdEntity2.getDea()) + "</font>　" + "<font color='" + ChartColors.MACD_COLOR + "'>MACD " + StockUtils.formatChange(marketType, macdEntity2.getMacd()) + "</font>"));
                            return;
                        }
                        return;
                    case 22:
                        List<YylmEntity> yylmList2 = KlineLandscapeActivity.getQuotaView(KlineLandscapeActivity.this).getMacdChart().getYylmList();
                        if (yylmList2 != null && yylmList2.size() > 0) {
                            YylmEntity yylmEntity2 = yylmList2.get(i);
                            if (yylmEntity2 != null) {
                                KlineLandscapeActivity.getLineInfoView(KlineLandscapeActivity.this).setText(Html.fromHtml(new StringBuilder().append("<font color='").append(ChartColors.YYLM_FIRST_COLOR).append("'>一号 ").append(yylmEntity2.color1 == 0 ? 0 : 1).append("</font>　<font color='").append(ChartColors.DEA_COLOR).append("'>二号 ").append(yylmEntity2.color2 == 0 ? 0 : 1).append("</font>　<font color='").append(ChartColors.MACD_COLOR).append("'>三号 ").append(yylmEntity2.color3 == 0 ? 0 : 1).append("</font>").toString()));
                                return;
                            }
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
        this.quotaView.getLineChart().setEnableRefresh(true);
        this.quotaView.getLineChart().setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int i) {
                KlineLandscapeActivity.getMainChart(KlineLandscapeActivity.this).R0 = true;
                StringBuilder content = new StringBuilder();
                // Only the first three lines get an opening color tag. Any later line is appended
                // without one, though its closing tag is still written.
                for (int j = 0; j < KlineLandscapeActivity.getQuotaView(KlineLandscapeActivity.this).getLineList().size(); j++) {
                    LineEntity<DateValueEntity> entity = (LineEntity) KlineLandscapeActivity.getQuotaView(KlineLandscapeActivity.this).getLineList().get(j);
                    switch (j) {
                        case 0:
                            content.append("<font color='#e627a0'>");
                            break;
                        case 1:
                            content.append("<font color='#f1c016'>");
                            break;
                        case 2:
                            content.append("<font color='#288eea'>");
                            break;
                    }
                    content.append(entity.getTitle()).append(":");
                    // Every line must hold at least i + 1 points.
                    content.append(StockUtils.formatChange(KlineLandscapeActivity.getMarketType(KlineLandscapeActivity.this), entity.getLineData().get(i).getValue()));
                    content.append("</font> ");
                }
                KlineLandscapeActivity.getLineInfoView(KlineLandscapeActivity.this).setText(Html.fromHtml(content.toString()));
            }
        });
        this.quotaView.getLineStickChart().setEnableRefresh(true);
        this.quotaView.getLineStickChart().setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int i) {
                KlineLandscapeActivity.getMainChart(KlineLandscapeActivity.this).R0 = true;
                SLDDEntity sLDDEntity = (SLDDEntity) KlineLandscapeActivity.getQuotaView(KlineLandscapeActivity.this).getSlddList().get(i);
                if (sLDDEntity != null) {
                    KlineLandscapeActivity.getLineInfoView(KlineLandscapeActivity.this).setText(Html.fromHtml("<font color='" + ChartColors.SLDD_F_COLOR + "'>F " + NumberFormatUtils.formatFloat3(sLDDEntity.getF()) + "</font>　" + "<font color='" + ChartColors.SLDD_K_COLOR + "'>K " + NumberFormatUtils.formatFloat2(sLDDEntity.getK()) + "</font>　" + "<font color='" + ChartColors.SLDD_W_COLOR + "'>W " + NumberFormatUtils.formatFloat2(sLDDEntity.getW()) + "</font>"));
                }
            }
        });
        this.quotaView.getColorsStickChart().setEnableRefresh(true);
        this.quotaView.getColorsStickChart().setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int i) {
                KlineLandscapeActivity.getMainChart(KlineLandscapeActivity.this).R0 = true;
                switch (KlineLandscapeActivity.getIndicatorType(KlineLandscapeActivity.this)) {
                    case 29:
                        List<LineEntity<DateValueEntity>> linesData = KlineLandscapeActivity.getQuotaView(KlineLandscapeActivity.this).getColorsStickChart().getLinesData();
                        if (linesData != null && linesData.size() > 0) {
                            StringBuilder content = new StringBuilder();
                            for (int j = 0; j < linesData.size(); j++) {
                                LineEntity<DateValueEntity> lineEntity = linesData.get(j);
                                // Each line's color is written into the tag as given by
                                // getLineColor().
                                content.append("<font color='" + lineEntity.getLineColor() + "'>");
                                content.append(lineEntity.getTitle()).append(":");
                                content.append((lineEntity.getLineData().get(i)).getValue());
                                content.append("</font> ");
                            }
                            // append returns the same builder, so content2 and content are one
                            // object. The trend value is read from the name-and-face list at index
                            // i.
                            StringBuilder content2 = content.append("<font color='").append(ColorUtils.YELLOW).append("'>").append("强庄强势").append(":").append(((ColorsStickChart.NameAndFace) KlineLandscapeActivity.getQuotaView(KlineLandscapeActivity.this).getColorsStickChart().getNameAndFaceList().get(i)).getTrendValue()).append("</font> ");
                            KlineLandscapeActivity.getLineInfoView(KlineLandscapeActivity.this).setText(Html.fromHtml(content2.toString()));
                            return;
                        }
                        return;
                    case 30:
                        List<ColorsStickChart.GdpdItem> gdpdList = KlineLandscapeActivity.getQuotaView(KlineLandscapeActivity.this).getColorsStickChart().getGdpd();
                        // Unlike the other cases, an index past the end of the list is skipped
                        // here, leaving the text unchanged.
                        if (gdpdList != null && i < gdpdList.size()) {
                            ColorsStickChart.GdpdItem gdpdEntity = gdpdList.get(i);
                            if (gdpdEntity != null) {
                                // The color attribute here is the signed decimal form of
                                // Color.GRAY.
                                KlineLandscapeActivity.getLineInfoView(KlineLandscapeActivity.this).setText(Html.fromHtml("<font color='-7829368'>偏离 " + gdpdEntity.getDeviation() + "</font>　" + "<font color='-7829368'>反弹 " + gdpdEntity.getRebound() + "</font>　" + "<font color='" + ColorUtils.YELLOW + "'>调整 " + gdpdEntity.getAdjustment() + "</font>"));
                                return;
                            }
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
        // The minute-side listeners read through getIndicatorQuotaView and write to the info view,
        // not the line-info view. They neither set the main-chart flag nor enable refresh.
        this.dayQuotaView.getVolChart().setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int i) {
                IHasVol stickEntity = (IHasVol) KlineLandscapeActivity.getIndicatorQuotaView(KlineLandscapeActivity.this).getVolList().get(i);
                if (stickEntity != null) {
                    KlineLandscapeActivity.getInfoView(KlineLandscapeActivity.this).setTextColor(-7829368);
                    KlineLandscapeActivity.getInfoView(KlineLandscapeActivity.this).setText("VOL:" + NumberFormatUtils.formatFloatWithUnit(stickEntity.getVol()));
                }
            }
        });
        this.dayQuotaView.getMacdChart().setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int i) {
                // Selected by the day indicator type, which is separate from the candle side's
                // type. Only 4, 5, 10 and 22 produce text.
                switch (KlineLandscapeActivity.getDayIndicatorType(KlineLandscapeActivity.this)) {
                    case 4:
                        MACDEntity macdEntity = (MACDEntity) KlineLandscapeActivity.getIndicatorQuotaView(KlineLandscapeActivity.this).getMacdList().get(i);
                        List<DateValueObject> list_djgc = KlineLandscapeActivity.getIndicatorQuotaView(KlineLandscapeActivity.this).getMacdChart().getDljgList();
                        if (macdEntity != null) {
                            DateValueObject valueObject = null;
                            if (list_djgc != null) {
                                Iterator iterator = list_djgc.iterator();
                                while (true) {
                                    if (iterator.hasNext()) {
                                        DateValueObject djgcObj = (DateValueObject) iterator.next();
                                        if (TextUtils.equals(djgcObj.getDate(), macdEntity.getDate())) {
                                            valueObject = djgcObj;
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            String marketType = KlineLandscapeActivity.getMarketType(KlineLandscapeActivity.this);
                            if (valueObject != null) {
                                KlineLandscapeActivity.getInfoView(KlineLandscapeActivity.this).setText(Html.fromHtml(new StringBuilder().append("<font color='").append(ChartColors.DIF_COLOR).append("'>DIF ").append(StockUtils.formatChange(marketType, macdEntity.getDiff())).append("</font>　").append("<font color='").append(ChartColors.DEA_COLOR).append("'>DEA ").append(StockUtils.formatChange(marketType, macdEntity.getDea())).append("</font>　").append("<font color='").append(ChartColors.MACD_COLOR).append("'>MACD ").append(StockUtils.formatChange(marketType, macdEntity.getMacd())).append("</font> ").append("<font color='").append(valueObject.getColor()).append("'>").append(valueObject.getValue()).append("</font>").toString()));
                                return;
                            }
                            KlineLandscapeActivity.getInfoView(KlineLandscapeActivity.this).setText(Html.fromHtml(new StringBuilder().append("<font color='").append(ChartColors.DIF_COLOR).append("'>DIF ").append(StockUtils.formatChange(marketType, macdEntity.getDiff())).append("</font>　").append("<font color='").append(ChartColors.DEA_COLOR).append("'>DEA ").append(StockUtils.formatChange(marketType, macdEntity.getDea())).append("</font>　").append("<font color='").append(ChartColors.MACD_COLOR).append("'>MACD ").append(StockUtils.formatChange(marketType, macdEntity.getMacd())).append("</font>").toString()));
                            return;
                        }
                        return;
                    case 5:
                        List<YylmEntity> yylmList = KlineLandscapeActivity.getIndicatorQuotaView(KlineLandscapeActivity.this).getMacdChart().getYylmList();
                        if (yylmList != null && yylmList.size() > 0) {
                            YylmEntity yylmEntity = yylmList.get(i);
                            if (yylmEntity != null) {
                                KlineLandscapeActivity.getInfoView(KlineLandscapeActivity.this).setText(Html.fromHtml(new StringBuilder().append("<font color='").append(Color.parseColor("#3f8be1")).append("'>一号 ").append(yylmEntity.color1 == 0 ? 0 : 1).append("</font>　<font color='").append(Color.parseColor("#e2db13")).append("'>二号 ").append(yylmEntity.color2 == 0 ? 0.0d : 1.5d).append("</font>　<font color='").append(Color.parseColor("#d03298")).append("'>三号 ").append(yylmEntity.color3 == 0 ? 0.0d : 1.8d).append("</font>").toString()));
                                return;
                            }
                            return;
                        }
                        return;
                    case 10:
                        MACDEntity macdEntity2 = (MACDEntity) KlineLandscapeActivity.getIndicatorQuotaView(KlineLandscapeActivity.this).getMacdList().get(i);
                        if (macdEntity2 != null) {
                            String marketType = KlineLandscapeActivity.getMarketType(KlineLandscapeActivity.this);
                            KlineLandscapeActivity.getInfoView(KlineLandscapeActivity.this).setText(Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF " + StockUtils.formatChange(marketType, macdEntity2.getDiff()) + "</font>　" + "<font color='" + ChartColors.DEA_COLOR + "'>DEA " + StockUtils.formatChange(marketType, macdEntity2.getDea()) + "</font>　" + "<font color='" + ChartColors.MACD_COLOR + "'>MACD " + StockUtils.formatChange(marketType, macdEntity2.getMacd()) + "</font>"));
                            return;
                        }
                        return;
                    case 22:
                        List<YylmEntity> yylmList2 = KlineLandscapeActivity.getIndicatorQuotaView(KlineLandscapeActivity.this).getMacdChart().getYylmList();
                        if (yylmList2 != null && yylmList2.size() > 0) {
                            YylmEntity yylmEntity2 = yylmList2.get(i);
                            if (yylmEntity2 != null) {
                                KlineLandscapeActivity.getInfoView(KlineLandscapeActivity.this).setText(Html.fromHtml(new StringBuilder().append("<font color='").append(ChartColors.YYLM_FIRST_COLOR).append("'>一号 ").append(yylmEntity2.color1 == 0 ? 0 : 1).append("</font>　<font color='").append(ChartColors.DEA_COLOR).append("'>二号 ").append(yylmEntity2.color2 == 0 ? 0 : 1).append("</font>　<font color='").append(ChartColors.MACD_COLOR).append("'>三号 ").append(yylmEntity2.color3 == 0 ? 0 : 1).append("</font>").toString()));
                                return;
                            }
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
        // Refresh is enabled on this chart, but no position listener is attached to it.
        this.quotaView.getSjzqChart().setEnableRefresh(true);
        this.dayQuotaView.getLineChart().setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int i) {
                StringBuilder content = new StringBuilder();
                for (int j = 0; j < KlineLandscapeActivity.getIndicatorQuotaView(KlineLandscapeActivity.this).getLineList().size(); j++) {
                    LineEntity<DateValueEntity> entity = (LineEntity) KlineLandscapeActivity.getIndicatorQuotaView(KlineLandscapeActivity.this).getLineList().get(j);
                    switch (j) {
                        case 0:
                            content.append("<font color='#e627a0'>");
                            break;
                        case 1:
                            content.append("<font color='#f1c016'>");
                            break;
                        case 2:
                            content.append("<font color='#288eea'>");
                            break;
                    }
                    content.append(entity.getTitle()).append(":");
                    content.append(StockUtils.formatChange(KlineLandscapeActivity.getMarketType(KlineLandscapeActivity.this), entity.getLineData().get(i).getValue()));
                    content.append("</font> ");
                }
                KlineLandscapeActivity.getInfoView(KlineLandscapeActivity.this).setText(Html.fromHtml(content.toString()));
            }
        });
        this.dayQuotaView.getLineStickChart().setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int i) {
                SLDDEntity sLDDEntity = (SLDDEntity) KlineLandscapeActivity.getIndicatorQuotaView(KlineLandscapeActivity.this).getSlddList().get(i);
                if (sLDDEntity != null) {
                    KlineLandscapeActivity.getInfoView(KlineLandscapeActivity.this).setText(Html.fromHtml("<font color='" + ChartColors.SLDD_F_COLOR + "'>F " + NumberFormatUtils.formatFloat3(sLDDEntity.getF()) + "</font>　" + "<font color='" + ChartColors.SLDD_K_COLOR + "'>K " + NumberFormatUtils.formatFloat2(sLDDEntity.getK()) + "</font>　" + "<font color='" + ChartColors.SLDD_W_COLOR + "'>W " + NumberFormatUtils.formatFloat2(sLDDEntity.getW()) + "</font>"));
                }
            }
        });
        this.dayQuotaView.getColorsStickChart().setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int i) {
                // Only type 29 is handled on the minute side. Type 30 is not handled here.
                switch (KlineLandscapeActivity.getDayIndicatorType(KlineLandscapeActivity.this)) {
                    case 29:
                        List<LineEntity<DateValueEntity>> linesData = KlineLandscapeActivity.getIndicatorQuotaView(KlineLandscapeActivity.this).getColorsStickChart().getLinesData();
                        if (linesData != null && linesData.size() > 0) {
                            StringBuilder content = new StringBuilder();
                            for (int j = 0; j < linesData.size(); j++) {
                                LineEntity<DateValueEntity> lineEntity = linesData.get(j);
                                content.append("<font color='" + lineEntity.getLineColor() + "'>");
                                content.append(lineEntity.getTitle()).append(":");
                                content.append((lineEntity.getLineData().get(i)).getValue());
                                content.append("</font> ");
                            }
                            StringBuilder content2 = content.append("<font color='").append(ColorUtils.YELLOW).append("'>").append("强庄强势").append(":").append(((ColorsStickChart.NameAndFace) KlineLandscapeActivity.getIndicatorQuotaView(KlineLandscapeActivity.this).getColorsStickChart().getNameAndFaceList().get(i)).getTrendValue()).append("</font> ");
                            KlineLandscapeActivity.getInfoView(KlineLandscapeActivity.this).setText(Html.fromHtml(content2.toString()));
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
        // All four chart areas get the same axis position and no border, so their plotting areas
        // keep matching widths.
        this.minuteChart.setAxisYPosition(4);
        this.minuteChart.setDisplayBorder(false);
        this.candleChart.setAxisYPosition(4);
        this.candleChart.setDisplayBorder(false);
        this.dayQuotaView.setAxisYPosition(4);
        this.dayQuotaView.setDisplayBorder(false);
        this.quotaView.setAxisYPosition(4);
        this.quotaView.setDisplayBorder(false);
    }

}
