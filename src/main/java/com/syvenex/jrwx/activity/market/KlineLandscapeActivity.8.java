package com.syvenex.jrwx.activity.market;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import app.api.QuoteApi;
import com.syvenex.jrwx.activity.base.BaseActivity;
import cn.limc.androidcharts.event.OnPositionChangedListener;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.OHLCEntity;
import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.entity.zb.SlzyEnity;
import cn.limc.androidcharts.view.GridChart;
import cn.limc.androidcharts.view.MASlipCandleStickChart;
import cn.limc.androidcharts.view.MinuteLineChart;
import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.FuquanObject;
import com.syvenex.jrwx.model.market.quota.BDListResp;
import com.syvenex.jrwx.model.market.quota.CciList;
import com.syvenex.jrwx.model.market.quota.FSZTJZResp;
import com.syvenex.jrwx.model.market.quota.JzzsObject;
import com.syvenex.jrwx.model.market.quota.KdjList;
import com.syvenex.jrwx.view.QuotaView;
import app.quota.KLineChartBuilder;
import app.quota.AppConfig;
import g.i0_2;

import app.exception.ApiException;
import popup.SearchPopup;
import app.util.ApiTask;
import theme.ChartColors;
import app.common.ColorUtils;
import utils.DateUtils;
import utils.NumberUtils;
import app.common.StockUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KlineLandscapeActivity extends BaseActivity {
    public ApiTask klineTask;
    public ApiTask indicatorTaskA;
    public TextView codeText;
    public TextView nameText;
    public TextView currentPriceView;
    public TextView btnPrevDay;
    public TextView btnNextDay;
    public TextView addGroupView2;
    public View dayChartWrap;
    public View dayFtWrap;
    public View dayFuquanWrap;
    public MASlipCandleStickChart candleChart;
    public ImageView ivIndex;
    public QuotaView quotaView;
    public GridChart gridChart;
    public ImageView fullscreenIcon;
    public TextView favoriteButton;
    public TextView amountText;
    public TextView indicatorLegendView;
    public TextView dayFtView;
    public TextView volView2;
    public String stockCode;
    public String stockName;
    public SearchPopup dataProvider;
    public TextView amountView2;
    public TextView infoText;
    public ApiTask getCurrentIndex;
    public RadioGroup periodGroup;
    public ApiTask bdListTask;
    public ApiTask fuquanTask;
    public List<List<Long>> dayRawData = new ArrayList<>();
    public List<List<Long>> dayRows = new ArrayList<>();
    public ListChartData<IStickEntity> chartData = new ListChartData<>();

    private void bindGridChart(GridChart chart) {
        GridChart chart1 = chart;
        chart1.clearLinkedCharts();
        chart1.addLinkedChart(this.candleChart);
        this.candleChart.clearLinkedCharts();
        candleChart.addLinkedChart(chart1);
        // The chart is kept so that later code can reach the volume chart bound here.
        this.gridChart = chart1;
        // Moving the selection on the candle chart refreshes the price row, the date labels and
        // the indicator legend for the selected candle.
        candleChart.setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int selectedIndex) {
                // A touch outside the candle range changes nothing in the info row.
                if (selectedIndex < 0 || selectedIndex >= KlineLandscapeActivity.this.candleEntities.size())
                    return;
                OHLCEntity entity = (OHLCEntity) KlineLandscapeActivity.this.candleEntities.get(selectedIndex);
                if (entity != null) {
                    // The first candle has no neighbour, so it is measured against the activity's
                    // prevClose; any later candle is measured against the close of the candle
                    // before it, e.g. index 3 against index 2.
                    float prevClose = KlineLandscapeActivity.this.prevClose;
                    if (selectedIndex > 0) {
                        OHLCEntity prev = (OHLCEntity) KlineLandscapeActivity.this.candleEntities.get(selectedIndex - 1);
                        prevClose = prev.getClose();
                    }
                    // cp[0] is shown as the absolute change and cp[1] as the percent change.
                    float[] cp = StockUtils.calcChange(entity.getClose(), prevClose, null, new TextView[]{KlineLandscapeActivity.this.priceView, KlineLandscapeActivity.this.percentView, KlineLandscapeActivity.this.changeView});
                    KlineLandscapeActivity.this.priceView.setText(StockUtils.formatPrice(marketCode, entity.getClose()));
                    KlineLandscapeActivity.this.changeView.setText(StockUtils.formatPrice(marketCode, cp[0]));
                    KlineLandscapeActivity.this.percentView.setText(NumberUtils.formatDecimal((double) cp[1]) + "%");

                    //填充日期数据
                    int datePosition = KlineLandscapeActivity.this.dateList.indexOf(entity.getDate());
                    // The label is shown only when the date is found and that position exists in
                    // fuquanList. Otherwise it is hidden.
                    if (datePosition != -1 && datePosition < KlineLandscapeActivity.this.fuquanList.size()) {
                        FuquanObject.DataEntity dataEntity = (FuquanObject.DataEntity) KlineLandscapeActivity.this.fuquanList.get(datePosition);
                        // Candle dates are seconds since the epoch, so they are multiplied by 1000
                        // to get the milliseconds that Date takes. Long.valueOf throws if the date
                        // string is not numeric.
                        KlineLandscapeActivity.this.dateLabel.setText(KlineLandscapeActivity.this.dateFormat.format(new Date(Long.valueOf(entity.getDate()) * 1000L)) + " " + dataEntity.getText());
                        KlineLandscapeActivity.this.dateLabel.setVisibility(View.VISIBLE);
                    } else {
                        KlineLandscapeActivity.this.dateLabel.setVisibility(View.GONE);
                    }
                    long timeMs = NumberUtils.parseLong(entity.getDate()) * 1000L;
                    Date date = new Date(timeMs);
                    String timeStr = KlineLandscapeActivity.this.dateFormat.format(date);
                    String rs = DateUtils.getDayLabel(timeStr);
                    timeStr = timeStr + " " + rs;
                    KlineLandscapeActivity.this.dateInfoView.setText(timeStr);
                    KlineLandscapeActivity.this.dateInfoView.setVisibility(View.VISIBLE);
                    KlineLandscapeActivity.this.openView.setText(StockUtils.formatPrice(marketCode, entity.getOpen()));
                    KlineLandscapeActivity.this.highView.setText(StockUtils.formatPrice(marketCode, entity.getHigh()));
                    KlineLandscapeActivity.this.lowView.setText(StockUtils.formatPrice(marketCode, entity.getLow()));
                    // 成交量
                    KlineLandscapeActivity.this.volView.setText(NumberUtils.formatVolume(entity.getVol()));
                    // Only periods 0 and 6 reset this field to "-". Other periods keep whatever it
                    // last showed.
                    if (periodIndex == 0 || periodIndex == 6) {
                        KlineLandscapeActivity.this.dayFtText.setText("-");
                    }
                    // 获取对应的数据
                    List<?> data = (List<?>) KlineLandscapeActivity.this.rawRows.get(selectedIndex);
                    if (data != null) {
                        KlineLandscapeActivity.this.amountView.setText(NumberUtils.formatVolume(((Long) data.get(5)).longValue()));
                    }
                }
                // 按当前指标显示对应数值
                switch (period) {
                    // The support/resistance list is read at the candle's index, so it must be at
                    // least as long as the candle list.
                    case 1:
                        indicatorTextView.setText(Html.fromHtml(
                            "<font color='" + ChartColors.UPPER_COLOR +
								"'>上轨 " + NumberUtils.formatDecimal(((SlzyEnity) slzyData.getSlzyList().get(selectedIndex)).getHighP()) +
								"</font>" +
								"　<font color='" + ChartColors.LOWER_COLOR +
								"'>下轨 " + NumberUtils.formatDecimal(((SlzyEnity) slzyData.getSlzyList().get(selectedIndex)).getLowP()) +
								"</font>"));
                        break;
                    case 27:
                    case 28:
                        // The same as selectedIndex >= size. Candles beyond the end of bdList
                        // leave the previous text unchanged.
                        if (selectedIndex > KlineLandscapeActivity.this.bdList.size() - 1)
                            return;

                        BDListResp inst = (BDListResp) KlineLandscapeActivity.this.bdList.get(selectedIndex);
                        indicatorTextView.setText(Html.fromHtml(
                            "<font color='" + ColorUtils.getColor("red") +
								"'>短期上升 " + inst.bd.DqssValue +
								"</font>" + "　<font color='" + ColorUtils.getColor("green") +
								"'>短期下跌 " + inst.bd.DqxdValue +
								"</font>" + "　<font color='" + ColorUtils.getColor("yellow") +
								"'>短期震荡 " + inst.bd.DqzdValue +
								"</font>" + "　<font color='" + ColorUtils.getColor("red") +
								"'>长期上升 " + inst.bd.CqssValue +
								"</font>" + "　<font color='" + ColorUtils.getColor("green") +
								"'>长期下跌 " + inst.bd.CqxdValue +
								"</font>" + "　<font color='" + ColorUtils.getColor("yellow") +
								"'>长期震荡 " + inst.bd.CqzdValue +
								"</font>" + "　<font color='" + ColorUtils.getColor("yellow") +
								"'>仓位 " + inst.cw.Value + "</font>"));
                        break;
                    // 均线
                    case 2:
                        if (indicatorLines.size() > 2) {
                            indicatorTextView.setText(Html.fromHtml(
                                "<font color='" + ChartColors.LINE_COLOR_1 + "'>MA5 " + StockUtils.formatPrice(marketCode, ((DateValueEntity) ((LineEntity) indicatorLines.get(0)).getLineData().get(selectedIndex)).getValue()) +
									"</font>" +
									"　<font color='" + ChartColors.LINE_COLOR_2 + "'>MA10 " + StockUtils.formatPrice(marketCode, ((DateValueEntity) ((LineEntity) indicatorLines.get(1)).getLineData().get(selectedIndex)).getValue()) +
									"</font>" +
									"　<font color='" + ChartColors.LINE_COLOR_3 + "'>MA20 " + StockUtils.formatPrice(marketCode, ((DateValueEntity) ((LineEntity) indicatorLines.get(2)).getLineData().get(selectedIndex)).getValue()) +
									"</font>"));
                        }
                        break;
                    case 7:
                        if (indicatorLines.size() > 2) {
                            indicatorTextView.setText(Html.fromHtml(
                                "<font color='" + ChartColors.LINE_COLOR_1 + "'>M " + StockUtils.formatPrice(marketCode, ((DateValueEntity) ((LineEntity) indicatorLines.get(0)).getLineData().get(selectedIndex)).getValue()) +
									"</font>" +
									"　<font color='" + ChartColors.LINE_COLOR_2 + "'>U " + StockUtils.formatPrice(marketCode, ((DateValueEntity) ((LineEntity) indicatorLines.get(1)).getLineData().get(selectedIndex)).getValue()) +
									"</font>" +
									"　<font color='" + ChartColors.LINE_COLOR_3 + "'>L " + StockUtils.formatPrice(marketCode, ((DateValueEntity) ((LineEntity) indicatorLines.get(2)).getLineData().get(selectedIndex)).getValue()) +
									"</font>"));
                        }
                        break;
                    case 31:
                        if (indicatorLines.size() > 2) {
                            indicatorTextView.setText(Html.fromHtml(
                                "<font color='" + ChartColors.LINE_COLOR_1 + "'>B1 " + StockUtils.formatPrice(marketCode, ((DateValueEntity) ((LineEntity) indicatorLines.get(0)).getLineData().get(selectedIndex)).getValue()) +
									"</font>" +
									"　<font color='" + ChartColors.LINE_COLOR_2 + "'>B2 " + StockUtils.formatPrice(marketCode, ((DateValueEntity) ((LineEntity) indicatorLines.get(1)).getLineData().get(selectedIndex)).getValue()) +
									"</font>" +
									"　<font color='" + ChartColors.LINE_COLOR_3 + "'>B3 " + StockUtils.formatPrice(marketCode, ((DateValueEntity) ((LineEntity) indicatorLines.get(2)).getLineData().get(selectedIndex)).getValue()) +
									"</font>"));
                        }
                        break;
                }
            }
        });
    }

    private void loadKdjIndicator(final List<List<Long>> data, final QuotaView finalQuotaView) {
        // A null or empty input sends no request and leaves the current indicator lines as they
        // are.
        if (data == null || data.size() <= 0) return;
        new ApiTask<List<KdjList.DataBean>>(getHostContext()) {

            @Override
            @i0_2
            public List<KdjList.DataBean> doInBackground() throws ApiException {
                return KLineChartBuilder.INSTANCE.getKdj(marketCode, periodKey, data);
            }

            @Override
            public void onResult(@i0_2 List<KdjList.DataBean> result) {
                List<LineEntity<DateValueEntity>> lineData = new ArrayList<>();
                // A null or empty result passes an empty list, which clears the indicator lines.
                if (result != null && result.size() > 0) {
                    List<DateValueEntity> klines = new ArrayList<>(result.size());
                    List<DateValueEntity> d = new ArrayList<>(result.size());
                    List<DateValueEntity> j = new ArrayList<>(result.size());
                    // All three series share each row's time, turned into a string for
                    // DateValueEntity.
                    for (KdjList.DataBean temp : result) {
                        DateValueEntity data1 = new DateValueEntity(temp.k, temp.time + "");
                        DateValueEntity data2 = new DateValueEntity(temp.d, temp.time + "");
                        DateValueEntity data3 = new DateValueEntity(temp.j, temp.time + "");
                        klines.add(data1);
                        d.add(data2);
                        j.add(data3);
                    }
                    // K, D and J are added in this order with colours 1, 2 and 3.
                    LineEntity<DateValueEntity> lineE1 = new LineEntity<>();
                    lineE1.setTitle("K");
                    lineE1.setLineColor(ChartColors.LINE_COLOR_1);
                    lineE1.setLineData(klines);
                    lineData.add(lineE1);
                    LineEntity<DateValueEntity> lineE2 = new LineEntity<>();
                    lineE2.setTitle("D");
                    lineE2.setLineColor(ChartColors.LINE_COLOR_2);
                    lineE2.setLineData(d);
                    lineData.add(lineE2);
                    LineEntity<DateValueEntity> lineE3 = new LineEntity<>();
                    lineE3.setTitle("J");
                    lineE3.setLineColor(ChartColors.LINE_COLOR_3);
                    lineE3.setLineData(j);
                    lineData.add(lineE3);
                } else {
                    lineData.clear();
                }
                finalQuotaView.setIndicatorLines(lineData);
            }
        }.run();
    }

    private void loadJzzsIndicator(final QuotaView finalQuotaView) {
        new ApiTask<JzzsObject>(getHostContext(), false) {

            @Override
            @i0_2
            public JzzsObject doInBackground() throws ApiException {
                // This request depends only on marketCode and needs no candle rows.
                return QuoteApi.getTimingSignal(marketCode);
            }

            @Override
            public void onResult(@i0_2 JzzsObject result) {
                finalQuotaView.setJzzsData(result, 1);
            }
        }.run();
    }

    private void loadCciIndicator(final List<List<Long>> data, final QuotaView finalQuotaView) {
        // A null or empty input sends no request and leaves the CCI line as it is.
        if (data == null || data.size() <= 0) return;
        new ApiTask<List<CciList.DataBean>>(getHostContext()) {

            @Override
            @i0_2
            public List<CciList.DataBean> doInBackground() throws ApiException {
                return KLineChartBuilder.INSTANCE.getCci(marketCode, periodKey, data);
            }

            @Override
            public void onResult(@i0_2 List<CciList.DataBean> result) {
                List<LineEntity<DateValueEntity>> lineData = new ArrayList<>();
                // A null or empty result clears the indicator lines.
                if (result != null && result.size() > 0) {
                    List<DateValueEntity> cci = new ArrayList<>(result.size());
                    for (CciList.DataBean temp : result) {
                        DateValueEntity data1 = new DateValueEntity(temp.cci, temp.time + "");
                        cci.add(data1);
                    }
                    LineEntity<DateValueEntity> lineE1 = new LineEntity<>();
                    lineE1.setTitle("CCI");
                    lineE1.setLineColor(ChartColors.LINE_COLOR_1);
                    lineE1.setLineData(cci);
                    lineData.add(lineE1);
                } else {
                    lineData.clear();
                }
                finalQuotaView.setIndicatorLines(lineData);
            }
        }.run();
    }

    private void updateWatchlistButton(boolean inWatchlist) {
        // When the flag is true the button offers "加自选" and its content description is "add".
        // Otherwise it offers "删自选" with "del". addGroupView2 always takes the same background and
        // text colour as favoriteButton.
        if (inWatchlist) {
            favoriteButton.setBackgroundResource(R.drawable.bg_k_blue_radio);
            favoriteButton.setTextColor(getResources().getColor(R.color.blue_common));
            favoriteButton.setContentDescription("add");
            favoriteButton.setText("加自选");
            addGroupView2.setBackgroundResource(R.drawable.bg_k_blue_radio);
            addGroupView2.setTextColor(getResources().getColor(R.color.blue_common));
        } else {
            favoriteButton.setBackgroundResource(R.drawable.bg_blue_radio24);
            favoriteButton.setTextColor(Color.WHITE);
            favoriteButton.setContentDescription("del");
            favoriteButton.setText("删自选");
            addGroupView2.setBackgroundResource(R.drawable.bg_blue_radio24);
            addGroupView2.setTextColor(Color.WHITE);
        }
    }

    private void switchStockAt(int position) {
        // An out-of-range position is ignored without changing the stock.
        if (position < 0 || position >= AppConfig.stockList.size()) return;
        // The nav buttons are updated before the stock switches, so they match the new position.
        updateNavButtons(position);
        KLineActivity.NameCodeObj stockItem = AppConfig.stockList.get(position);
        String name = stockItem.getName();
        setStock(stockItem.getCode(), name);
    }

    private void loadMinuteSignals(final List<List<Long>> data) {
        if (data == null || data.size() <= 0) return;
        new ApiTask<List<FSZTJZResp>>() {

            @Override
            public List<FSZTJZResp> doInBackground() throws ApiException {
                return KLineChartBuilder.INSTANCE.getFsztjz(marketCode, periodKey, data);
            }

            @Override
            public void onResult(List<FSZTJZResp> result) {
                new ArrayList<>();
                List<MinuteLineChart.FaceEntity> list = new ArrayList<>();
                List<PointEntity> list1 = new ArrayList<>();
                List<DateValueEntity> dkx = new ArrayList<>();
                List<DateValueEntity> rl = new ArrayList<>();
                List<DateValueEntity> sl = new ArrayList<>();
                List<LineEntity<DateValueEntity>> lines = new ArrayList<>();
                if (result != null && result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        FSZTJZResp info = result.get(i);
                        // A face marker is added when either flag equals 1. When both are 1, the
                        // sl_pt branch decides the value stored.
                        if (info.fszt.rl_pt == 1 || info.fszt.sl_pt == 1) {
                            MinuteLineChart.FaceEntity faceEntity = new MinuteLineChart.FaceEntity();
                            faceEntity.time = info.timestamp;
                            faceEntity.type = info.fszt.sl_pt == 1 ? 1 : 2;
                            list.add(faceEntity);
                        }
                        // rl
                        DateValueEntity entity = new DateValueEntity(info.fszt.rl, info.timestamp);
                        rl.add(entity);
                        // sl
                        DateValueEntity entity2 = new DateValueEntity(info.fszt.sl, info.timestamp);
                        sl.add(entity2);
                        // dkx
                        DateValueEntity entity3 = new DateValueEntity(Float.parseFloat(info.dkx), info.timestamp);
                        dkx.add(entity3);
                        //数字
                        if (info.jz != null && info.jz.Number != 0) {
                            PointEntity pointEntity = new PointEntity();
                            pointEntity.setDate(info.timestamp);
                            pointEntity.setContent(info.jz.Number + "");
                            // Color must not be null. "2" gives green, and any other value gives
                            // purple.
                            if (info.jz.Color.equals("2")) {
                                pointEntity.setColor(ColorUtils.GREEN);
                                pointEntity.setDrawText(true);
                            } else {
                                pointEntity.setColor(ColorUtils.PURPLE);
                                pointEntity.setDrawText(true);
                            }
                            // The point is marked up only when Position is exactly "2". Null or
                            // empty counts as not up.
                            pointEntity.setUp((!TextUtils.isEmpty(info.jz.Position) && info.jz.Position.equals("2")));
                            if (i == result.size() - 1) pointEntity.setDrawText(true);
                            list1.add(pointEntity);
                        }
                    }
                }

                // 添加DKX
                LineEntity<DateValueEntity> lineE3 = new LineEntity<>();
                lineE3.setTitle("DKX");
                lineE3.setLineColor(MyApplication.appContext.getResources().getColor(R.color.day_5));
                lineE3.setLineData(dkx);
                lines.add(lineE3);

                // RL 和 SL 指标线
                LineEntity<DateValueEntity> lineE = new LineEntity<>();
                lineE.setTitle("RL");
                lineE.setLineColor(Color.parseColor("#2a6f19"));
                lineE.setLineData(rl);
                lines.add(lineE);
                LineEntity<DateValueEntity> lineE1 = new LineEntity<>();
                lineE1.setTitle("SL");
                lineE1.setLineColor(Color.parseColor("#00047f"));
                lineE1.setLineData(sl);
                lines.add(lineE1);
                // These lines are appended to minuteLines without clearing it first, whereas
                // signalPoints below is emptied and refilled. The three lines are added even when
                // the result is empty, each with no data.
                minuteLines.addAll(lines);
                signalPoints.clear();
                signalPoints.addAll(list1);
                faceChart.setFaceEntityList(list);

                // postInvalidate queues a redraw and, unlike invalidate, may be called from any
                // thread.
                faceChart.postInvalidate();
            }
        }.run();
    }

    /**
     * 根据K线数据生成成交量柱
     */
    private void applyVolumeData(List<IStickEntity> data, final QuotaView finalQuotaView) {
        // A null or empty list leaves the volume chart untouched.
        if (data == null || data.size() <= 0) return;
        List<IStickEntity> vols = new ArrayList<>();            // 存储成交量的集合
        int dataSize = data.size();
        for (int i = 0; i < dataSize; i++) {
            if (i > 0) {
                // Despite its name, preData holds the current row and lastData the row before it.
                OHLCEntity preData = (OHLCEntity) data.get(i);          // 当此数据
                OHLCEntity lastData = (OHLCEntity) data.get(i - 1);     // 上一条数据
                // 开盘价取上一条的收盘价，其余取当前数据
                OHLCEntity candleTemp =
                    new OHLCEntity(
                        lastData.getClose(), preData.getHigh(),
                        preData.getLow(), preData.getClose(),
                        preData.getDate(), preData.getVol());

                vols.add(candleTemp);
            } else {
                vols.add(data.get(i));
            }
        }

        finalQuotaView.setVolumeData(vols);
        // The volume chart is bound only after its data is set. This also installs the selection
        // listener on the candle chart.
        bindGridChart(finalQuotaView.getVolChart());
    }

    private void updateNavButtons(int currentIndex) {
        // 多于一只时才可前后切换
        if (AppConfig.stockList.size() > 1) {
            // The first position disables "previous" and the last disables "next". With two stocks
            // at index 0, previous is disabled and next is enabled.
            if (currentIndex == 0) {
                btnPrevDay.setAlpha(0.5f);
                btnPrevDay.setEnabled(false);
            } else {
                btnPrevDay.setAlpha(1.0f);
                btnPrevDay.setEnabled(true);
            }
            if (currentIndex == AppConfig.stockList.size() - 1) {
                btnNextDay.setAlpha(0.5f);
                btnNextDay.setEnabled(false);
            } else {
                btnNextDay.setAlpha(1.0f);
                btnNextDay.setEnabled(true);
            }
        } else {
            disableNavButtons();
        }

    }

}
