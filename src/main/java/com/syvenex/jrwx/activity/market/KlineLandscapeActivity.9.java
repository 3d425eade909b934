package com.syvenex.jrwx.activity.market;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.limc.androidcharts.entity.CDTDEntity;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.DateValueObject;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.view.GridChart;
import cn.limc.androidcharts.view.MASlipCandleStickChart;
import cn.limc.androidcharts.view.MinuteLineChart;
import com.syvenex.jrwx.model.DayLineObject;
import com.syvenex.jrwx.model.FuquanObject;
import com.syvenex.jrwx.model.market.quota.BDListResp;
import com.syvenex.jrwx.model.market.quota.NinePointObject;
import com.syvenex.jrwx.view.QuotaView;
import com.syvenex.jrwx.view.SoldAndBuyView;

import annotation.Nullable;
import app.api.StockGrpcClient;
import com.syvenex.jrwx.activity.base.BaseActivity;
import chart.ChartColors;
import app.exception.ApiException;
import cn.limc.androidcharts.event.OnPositionChangedListener;
import popup.SearchPopup;
import app.quota.KLineChartBuilder;
import app.util.ApiTask;
import app.common.ColorUtils;
import utils.NumberUtils;
import app.common.StockUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stock.Stock;

public class KlineLandscapeActivity extends BaseActivity {
    public String lineType = "time";
    public QuotaView quotaView;
    public TextView lbView;
    public TextView nameText;
    public MinuteLineChart minuteChart;
    public MASlipCandleStickChart candleChart;
    public TextView changePercentText;
    public TextView changeText;
    public TextView priceView;
    public SoldAndBuyView soldAndBuyView;
    public SearchPopup dataProvider;
    public TextView changeView;
    public TextView closeView2;
    public TextView currentPriceView;
    public TextView amountView2;
    public TextView amountText;
    public List<List<Long>> dayRawData = new ArrayList<>();
    public List<List<Long>> dayRows = new ArrayList<>();
    public String stockCode;
    public String stockName;
    public ListChartData<IStickEntity> chartData2 =
            new ListChartData<>();
    public GridChart subChart;

    public int marketType;
    public ApiTask getCurrentIndex;
    public ApiTask klineTask;
    public ApiTask bdListTask;
    public ApiTask minuteTask;
    public long touchTime;
    public float preClosePrice;
    public float lowPrice;
    public float highPrice;
    public float openPrice;
    public List<String> exDateStrings = new ArrayList<>();
    public List<FuquanObject.DataEntity> fuquanData = new ArrayList<>();
    public RadioGroup periodGroup;

    public ArrayList<String> indexLabels = new ArrayList<>();
    public ImageView financeIcon;
    public ImageView fullscreenIcon;
    public String amountValue;
    public String lastChange;
    public String changeAmountText;
    public String changePercentValue;
    public String closeText;
    public String lastTime;

    /**
     * Returns the label at index, or the fallback when the list is too short.
     */
    private String getLabelOrDefault(int index, String fallback) {
        return (indexLabels.size() > index) ? indexLabels.get(index) : fallback;
    }

    /**
     * Merges a day-line batch into dayRows. A refresh batch replaces everything. An incremental
     * batch is appended only when its first row is not older than the last stored row. An older
     * batch is dropped, but the MA lines and the quota are still redrawn. A null batch returns
     * before any redraw.
     */
    private void mergeDayLines(DayLineObject dt) {
        if (dt == null) return;
        if (dt.refresh) {
            if (dt.data != null) {
                dayRows.clear();
                dayRows.addAll(dt.data);
            }
        } else if (dt.data != null && dayRows.size() > 0 && dt.data.size() > 0) {
            // The ordering key is column 0 for index codes and column 6 for other codes. Both rows
            // must carry that column, or get() throws.
            long last, next;
            if (StockUtils.isIndexCode(stockCode)) {
                last = dayRows.get(dayRows.size() - 1).get(0);
                next = dt.data.get(0).get(0);
            } else {
                last = dayRows.get(dayRows.size() - 1).get(6);
                next = dt.data.get(0).get(6);
            }
            // An equal or newer first row means the last stored bar is being updated, so it is
            // removed before appending. With stored keys 100,101 and a batch 101,102, the result
            // is 100,101,102 with 101 taken from the batch.
            if (next >= last) {
                dayRows.remove(dayRows.size() - 1);
                dayRows.addAll(dt.data);
            }
        }
        loadMaLines(dayRows);
        refreshIndexQuota();
    }

    private void updateQuote(Stock.Quote quote) {
        if (quote == null) return;

        // 买卖列表
        List<? extends Stock.AskBidOrBuilder> askBidList = quote.getAskBidListOrBuilderList();
        if (askBidList != null && askBidList.size() > 4) {
            // Needs at least five depth levels. Asks are listed from level 5 down to level 1, then
            // bids from level 1 up to level 5, each as a price and a volume pair. Pre-close comes
            // last, giving 21 entries in the order the view expects.
            String[] contentText = new String[]{
                    NumberUtils.formatFloat2(askBidList.get(4).getAsk() / 1000f),
                    NumberUtils.formatFloatWithUnit(askBidList.get(4).getAskVolume() / 1000f),
                    NumberUtils.formatFloat2(askBidList.get(3).getAsk() / 1000f),
                    NumberUtils.formatFloatWithUnit(askBidList.get(3).getAskVolume() / 1000f),
                    NumberUtils.formatFloat2(askBidList.get(2).getAsk() / 1000f),
                    NumberUtils.formatFloatWithUnit(askBidList.get(2).getAskVolume() / 1000f),
                    NumberUtils.formatFloat2(askBidList.get(1).getAsk() / 1000f),
                    NumberUtils.formatFloatWithUnit(askBidList.get(1).getAskVolume() / 1000f),
                    NumberUtils.formatFloat2(askBidList.get(0).getAsk() / 1000f),
                    NumberUtils.formatFloatWithUnit(askBidList.get(0).getAskVolume() / 1000f),
                    NumberUtils.formatFloat2(askBidList.get(0).getBid() / 1000f),
                    NumberUtils.formatFloatWithUnit(askBidList.get(0).getBidVolume() / 1000f),
                    NumberUtils.formatFloat2(askBidList.get(1).getBid() / 1000f),
                    NumberUtils.formatFloatWithUnit(askBidList.get(1).getBidVolume() / 1000f),
                    NumberUtils.formatFloat2(askBidList.get(2).getBid() / 1000f),
                    NumberUtils.formatFloatWithUnit(askBidList.get(2).getBidVolume() / 1000f),
                    NumberUtils.formatFloat2(askBidList.get(3).getBid() / 1000f),
                    NumberUtils.formatFloatWithUnit(askBidList.get(3).getBidVolume() / 1000f),
                    NumberUtils.formatFloat2(askBidList.get(4).getBid() / 1000f),
                    NumberUtils.formatFloatWithUnit(askBidList.get(4).getBidVolume() / 1000f),
                    NumberUtils.formatFloat2(quote.getPreClose() / 1000f)
            };
            soldAndBuyView.setContentText(contentText);
        }


        // Volume is divided by 100 rather than 1000. Amount is formatted unscaled.
        this.lastChange = NumberUtils.formatFloatWithUnit(quote.getVolume() / 100f);
        this.amountValue = NumberUtils.formatFloatWithUnit(quote.getAmount());

        amountView2.setText(lastChange);
        amountText.setText(amountValue);


        // High, open and low are each coloured against the pre-close, not against the current
        // price.
        StockUtils.applyChangeColor(quote.getHigh() / 1000f, quote.getPreClose() / 1000f, null,
                new TextView[]{closeView2}
        );
        StockUtils.applyChangeColor(quote.getOpen() / 1000f, quote.getPreClose() / 1000f, null,
                new TextView[]{changeView}
        );
        StockUtils.applyChangeColor(quote.getLow() / 1000f, quote.getPreClose() / 1000f, null,
                new TextView[]{priceView}
        );
        StockUtils.setColorByValue(quote.getIncrease(), new TextView[]{
                currentPriceView,
                changePercentText,
                changeText
        });
        this.closeText = StockUtils.formatPrice(this.stockCode, quote.getClose() / 1000f);
        currentPriceView.setText(this.closeText);
        // getIncrease is scaled by 1e6 here, while its sign alone drives the colours above.
        this.changePercentValue = NumberUtils.formatSigned((quote.getIncrease()) / 1000000f) + "%";

        float[] changes = StockUtils.calcChange(quote.getClose() / 1000f, quote.getPreClose() / 1000f);
        // The percent shown and kept in changePercentValue comes from close against pre-close. It
        // replaces the value from the previous line.
        this.changePercentText.setText(this.changePercentValue = NumberUtils.formatSigned((changes[1])) + "%");
        this.changeAmountText = StockUtils.formatChange(this.stockCode, changes[0], false);
        changeText.setText(this.changeAmountText);

        this.touchTime = quote.getToRate();
        preClosePrice = quote.getPreClose() / 1000f;
        lowPrice = quote.getLow() / 1000f;
        highPrice = quote.getHigh() / 1000f;
        openPrice = quote.getOpen() / 1000f;
        closeView2.setText(StockUtils.formatPrice(stockCode, highPrice));
        priceView.setText(StockUtils.formatPrice(stockCode, lowPrice));
        changeView.setText(StockUtils.formatPrice(stockCode, openPrice));
        // 如果是新股，设置新股标记
        if (quote.getIsNew()) {
            fullscreenIcon.setVisibility(View.VISIBLE);
        }
        if (quote.getIsFinance()) {
            financeIcon.setVisibility(View.VISIBLE);
        }
        this.lastTime = NumberUtils.formatFloat2(quote.getQtRate() / 1000f);
        lbView.setText(this.lastTime);

        minuteChart.setOpenAndHigh(quote.getOpen() / 1000f, quote.getHigh() / 1000f);
    }



    /**
     * Links the sub chart and the minute chart in both directions, then shows values under the
     * touched position.
     */
    private void bindChartListeners(GridChart mGridChart) {
        mGridChart.clearLinkedCharts();
        mGridChart.addLinkedChart(minuteChart);
        minuteChart.clearLinkedCharts();
        minuteChart.addLinkedChart(mGridChart);
        minuteChart.setOnPositionChangedListener(
                new OnPositionChangedListener() {
                    @Override
                    public void onPositionChanged(int position) {
                        // Line entity 0 is read as the price line. Position indexes the line data
                        // and the stick list alike, so both must hold the same number of points in
                        // the same order.
                        DateValueEntity dt = null;
                        if (KlineLandscapeActivity.getLineEntities(KlineLandscapeActivity.this).size() > 0) {
                            dt = (DateValueEntity) ((LineEntity) KlineLandscapeActivity.getLineEntities(KlineLandscapeActivity.this).get(0))
                                    .getLineData()
                                    .get(position);
                        }
                        IStickEntity stickEntity = (IStickEntity) KlineLandscapeActivity.getStickEntityList(KlineLandscapeActivity.this).get(position);
                        if (dt != null) {
                            // Change and percent are measured against the grid chart's mid value.
                            // changes[0] is the amount and changes[1] is the percent.
                            float[] changes = StockUtils.applyChangeColor(
                                    dt.getValue(),
                                    (float) KlineLandscapeActivity.getGridChart(KlineLandscapeActivity.this).getMidValue(),
                                    null,
                                    new TextView[]{
                                            getPriceText(KlineLandscapeActivity.this),
                                            getPercentText(KlineLandscapeActivity.this),
                                            getChangeText(KlineLandscapeActivity.this)
                                    }
                            );
                            getPriceText(KlineLandscapeActivity.this).setText(StockUtils.formatPrice(KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this), dt.getValue()));
                            getChangeText(KlineLandscapeActivity.this).setText(StockUtils.formatPrice(KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this), changes[0]));
                            getPercentText(KlineLandscapeActivity.this).setText(
                                    NumberUtils.formatSigned((changes[1])) + "%"
                            );
                        }

                        switch (KlineLandscapeActivity.getIndicatorType(KlineLandscapeActivity.this)) {
                            // 均价
                            case 3: {
                                if (KlineLandscapeActivity.getLineEntities(KlineLandscapeActivity.this).size() > 1) {
                                    DateValueEntity mData = (DateValueEntity) ((LineEntity) KlineLandscapeActivity.getLineEntities(KlineLandscapeActivity.this).get(1)).getLineData().get(position);
                                    if (mData != null) {
                                        getSignalText(KlineLandscapeActivity.this).setTextColor(getResources().getColor(com.syvenex.jrwx.R.color.day_10));
                                        getSignalText(KlineLandscapeActivity.this).setText(String.format("均价  %s", StockUtils.formatPrice(KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this), mData.getValue())));
                                    }
                                }
                            }
                            break;
                            // BOLL
                            case 7: {
                                if (KlineLandscapeActivity.getLineEntities(KlineLandscapeActivity.this).size() > 3) {
                                    getSignalText(KlineLandscapeActivity.this).setText(Html.fromHtml
                                            ("<font color='" + ChartColors.BOLL_MID + "'>M " + StockUtils.formatPrice(KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this), ((DateValueEntity) ((LineEntity) KlineLandscapeActivity.getLineEntities(KlineLandscapeActivity.this).get(1)).getLineData()
                                                    .get(position)).getValue()) + "</font>\u3000" +
                                                    "<font color='" + ChartColors.BOLL_UPPER + "'>U " + StockUtils.formatPrice(KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this), ((DateValueEntity) ((LineEntity) KlineLandscapeActivity.getLineEntities(KlineLandscapeActivity.this).get(2)).getLineData()
                                                    .get(position)).getValue()) + "</font>\u3000" +
                                                    "<font color='" + ChartColors.BOLL_LOWER + "'>L " + StockUtils.formatPrice(KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this), ((DateValueEntity) ((LineEntity) KlineLandscapeActivity.getLineEntities(KlineLandscapeActivity.this).get(3)).getLineData()
                                                    .get(position)).getValue()) + "</font>"));
                                }
                            }
                            break;
                            // DKX：最后三条线依次为 DKX、RL、SL
                            case 26: {
                                if (KlineLandscapeActivity.getLineEntities(KlineLandscapeActivity.this).size() > 3) {
                                    int size = KlineLandscapeActivity.getLineEntities(KlineLandscapeActivity.this).size();
                                    LineEntity dkxLine = (LineEntity) KlineLandscapeActivity.getLineEntities(KlineLandscapeActivity.this).get(size - 3);
                                    float dkxValue = ((DateValueEntity) dkxLine.getLineData().get(position)).getValue();
                                    LineEntity rlLine = (LineEntity) KlineLandscapeActivity.getLineEntities(KlineLandscapeActivity.this).get(size - 2);
                                    float rlValue = ((DateValueEntity) rlLine.getLineData().get(position)).getValue();
                                    LineEntity slLine = (LineEntity) KlineLandscapeActivity.getLineEntities(KlineLandscapeActivity.this).get(size - 1);
                                    float slValue = ((DateValueEntity) slLine.getLineData().get(position)).getValue();
                                    getSignalText(KlineLandscapeActivity.this).setText(Html.fromHtml
                                            ("<font color='" + rlLine.getLineColor() + "'>RL " + rlValue + "</font>\u3000" +
                                                    "<font color='" + slLine.getLineColor() + "'>SL " + slValue + "</font>\u3000" +
                                                    "<font color='" + dkxLine.getLineColor() + "'>DKX " + dkxValue + "</font>"));
                                }
                            }
                            break;
                        }
                    }
                });
    }

    private void initDayChart(List<IStickEntity> mData, int direction) {
        if (mData == null || mData.size() <= 0) {
            return;
        }
        chartData2.setDatas(mData);
        int from;

        // Direction 0 shows the newest window. For 300 bars with 60 displayed, from is 240. For 40
        // bars it clamps to 0.
        if (direction == 0) {
            if (mData.size() - candleChart.getDisplayNumber() > 0)
                from = mData.size() - candleChart.getDisplayNumber();
            else
                from = 0;

            candleChart.setDisplayFrom(from);
            Log.e("Client", "initDayChart from =" + from);
        } else {
            // A nonzero direction shifts the current window by that many bars. This method does
            // not clamp the result.
            from = candleChart.getDisplayFrom() + direction;
            candleChart.setDisplayFrom(candleChart.getDisplayFrom() + direction);
            Log.e("Client", "initDayChart from =" + from);
        }
        candleChart.setLineType(lineType);
        // Both lists are emptied before the split fetch. The task appends ex-dates without
        // clearing that list itself.
        fuquanData.clear();
        exDateStrings.clear();
        // The split task is built once and reused on later calls. It captures no arguments, so
        // each run reads the current stock code.
        if (getCurrentIndex == null) {
            getCurrentIndex = new ApiTask<List<String>>(getTaskTag()) {
                @Override
                public List<String> doInBackground() throws ApiException {
                    // Split times are in seconds, hence *1000L. The fuquan dates are formatted as
                    // yyyyMMdd in the device time zone. The ex-date list keeps the raw seconds as
                    // strings.
                    List<Stock.SplitIntro> list = StockGrpcClient.SplitApi.getSplitInfos(KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this));
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                    if (null != list && list.size() > 0) {
                        KlineLandscapeActivity.getFuquanList(KlineLandscapeActivity.this).clear();
                        for (int i = 0; i < list.size(); i++) {
                            FuquanObject.DataEntity item = new FuquanObject.DataEntity();
                            item.setDate(format.format(new Date(list.get(i).getTime() * 1000L)));
                            item.setText(list.get(i).getText());
                            KlineLandscapeActivity.getFuquanList(KlineLandscapeActivity.this).add(item);
                            KlineLandscapeActivity.getExDateList(KlineLandscapeActivity.this).add(String.valueOf(list.get(i).getTime()));
                        }
                    }
                    return KlineLandscapeActivity.getExDateList(KlineLandscapeActivity.this);
                }

                @Override
                public void onResult(List<String> exDateList) {
                    // The chart only repaints here. With no splits, an empty list is still set on
                    // it.
                    if (exDateList != null) {
                        KlineLandscapeActivity.getCandleChart(KlineLandscapeActivity.this).setExDateList(exDateList);
                        Log.e("Client", "netFuquan刷新");
                        KlineLandscapeActivity.getCandleChart(KlineLandscapeActivity.this).invalidate();
                    }
                }
            };
        }
        // Split data is fetched only for market types 0 and 6. The day data reload below runs
        // either way.
        if (marketType == 0 || marketType == 6)
            getCurrentIndex.run();

        reloadDayData();
    }


    /**
     * Does nothing until raw day data exists. Every series below gets one entry per response, so
     * their indices stay aligned with the response list.
     */
    private void loadBuySellSignals(final boolean refresh) {
        if (dayRawData == null || dayRawData.size() <= 0)
            return;

        new ApiTask<List<BDListResp>>() {
            @Override
            public List<BDListResp> doInBackground() throws ApiException {
                List<BDListResp> bdList = KLineChartBuilder.INSTANCE
                        .getBdList(refresh, KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this),
                                KlineLandscapeActivity.getLineType(KlineLandscapeActivity.this),
                                KlineLandscapeActivity.getSeriesList(KlineLandscapeActivity.this));
                // The shared results list is replaced on the background thread.
                KlineLandscapeActivity.getBdListResults(KlineLandscapeActivity.this).clear();
                KlineLandscapeActivity.getBdListResults(KlineLandscapeActivity.this).addAll(bdList);

                List<PointEntity> points = new ArrayList<>();
                List<LineEntity<DateValueObject>> lines = new ArrayList<LineEntity<DateValueObject>>();
                List<DateValueObject> shortTermData = new ArrayList<>();
                List<DateValueObject> longTermData = new ArrayList<>();
                List<DateValueObject> zData = new ArrayList<>();
                List<CDTDEntity> cdtdList = new ArrayList<>();

                if (bdList != null) {
                    for (int i = 0; i < bdList.size(); i++) {
                        BDListResp resp = bdList.get(i);
                        // 九点标记
                        NinePointObject nineValue = resp.jz;
                        PointEntity item = new PointEntity();
                        // A count of 0 is drawn transparent. Colour "2" is green and every other
                        // code is purple. UD 2 marks an upward point, and UD 0 draws no text.
                        if (nineValue.Number == 0) {
                            item.setColor(ColorUtils.TRANSPARENT);
                        } else {
                            item.setColor(nineValue.Color.equals("2") ? ColorUtils.GREEN : ColorUtils.PURPLE);
                        }

                        item.setContent(nineValue.Number + "");
                        item.setDate(nineValue.Timestamp);
                        item.setUp(resp.jz.UD == 2);
                        item.setDrawText(resp.jz.UD != 0);
                        points.add(item);


                        DateValueObject shortTemp = new DateValueObject();
                        shortTemp.setDate(resp.timestamp);
                        // Short-term value priority is Dqss, then Dqxd, then Dqzd. An empty string
                        // or "-" counts as absent. The last branch is taken even if its own value
                        // is empty.
                        if (!TextUtils.isEmpty(resp.bd.DqssValue) && !resp.bd.DqssValue.equals("-")) {
                            shortTemp.setColor(ColorUtils.getColor(resp.bd.DqssColor));
                            shortTemp.setValue(resp.bd.DqssValue);
                        } else if (!TextUtils.isEmpty(resp.bd.DqxdValue) && !resp.bd.DqxdValue.equals("-")) {
                            shortTemp.setColor(ColorUtils.getColor(resp.bd.DqxdColor));
                            shortTemp.setValue(resp.bd.DqxdValue);
                        } else {
                            shortTemp.setColor(ColorUtils.getColor(resp.bd.DqzdColor));
                            shortTemp.setValue(resp.bd.DqzdValue);
                        }
                        shortTermData.add(shortTemp);

                        DateValueObject longTemp = new DateValueObject();
                        longTemp.setDate(resp.timestamp);
                        // Long-term values follow the same Cqss, Cqxd, Cqzd priority.
                        if (!TextUtils.isEmpty(resp.bd.CqssValue) && !resp.bd.CqssValue.equals("-")) {
                            longTemp.setColor(ColorUtils.getColor(resp.bd.CqssColor));
                            longTemp.setValue(resp.bd.CqssValue);
                        } else if (!TextUtils.isEmpty(resp.bd.CqxdValue) && !resp.bd.CqxdValue.equals("-")) {
                            longTemp.setColor(ColorUtils.getColor(resp.bd.CqxdColor));
                            longTemp.setValue(resp.bd.CqxdValue);
                        } else {
                            longTemp.setColor(ColorUtils.getColor(resp.bd.CqzdColor));
                            longTemp.setValue(resp.bd.CqzdValue);
                        }
                        longTermData.add(longTemp);

                        DateValueObject zItem = new DateValueObject();
                        zItem.setDate(resp.timestamp);
                        zItem.setValue(resp.bd.ZX);
                        // The ZX series is always grey, whatever the response says.
                        zItem.setColor(Color.GRAY);
                        zData.add(zItem);


                        CDTDEntity cdtdItem = new CDTDEntity();
                        cdtdItem.Timestamp = resp.timestamp;
                        cdtdItem.bColor = ColorUtils.getColor(resp.cdtd.BIconColor);
                        cdtdItem.bValue = resp.cdtd.BIconValue;
                        cdtdItem.sColor = ColorUtils.getColor(resp.cdtd.SIconColor);
                        cdtdItem.sValue = resp.cdtd.SIconValue;
                        cdtdList.add(cdtdItem);
                    }
                }
                String shortTitle = "短期";
                lines.clear();

                {
                    LineEntity<DateValueObject> shortLine = new LineEntity<>();
                    shortLine.setTitle(shortTitle);
                    shortLine.setLineData(shortTermData);
                    lines.add(shortLine);
                }
                {
                    LineEntity<DateValueObject> longLine = new LineEntity<>();
                    longLine.setLineData(longTermData);
                    lines.add(longLine);
                }
                // These setters run on the background thread. Only postInvalidate in onResult
                // triggers the redraw, since that call may be made off the main thread.
                getCandleChart(KlineLandscapeActivity.this).setColorLinesData(lines);
                getCandleChart(KlineLandscapeActivity.this).setcdtdList(cdtdList);
                getCandleChart(KlineLandscapeActivity.this).setzListData(zData);

                KlineLandscapeActivity.getPointList(KlineLandscapeActivity.this).clear();
                KlineLandscapeActivity.getPointList(KlineLandscapeActivity.this).addAll(points);

                return bdList;

            }

            @Override
            public void onResult(List<BDListResp> data) {
                getCandleChart(KlineLandscapeActivity.this).postInvalidate();
            }
        }.run();

    }

    private void loadQuotaData(final QuotaView quotaView) {
        new ApiTask<List<DateValueObject>>(getTaskTag()) {
            @Nullable
            @Override
            public List<DateValueObject> doInBackground() throws ApiException {
                // The time line uses the time series list. Every other line type uses the K-line
                // series list.
                return TextUtils.equals(KlineLandscapeActivity.getLineType(KlineLandscapeActivity.this), "time") ?
                        KLineChartBuilder.INSTANCE
                                .getDljgValues(KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this),
                                        KlineLandscapeActivity.getLineType(KlineLandscapeActivity.this),
                                        KlineLandscapeActivity.getTimeSeriesList(KlineLandscapeActivity.this))
                        : KLineChartBuilder.INSTANCE
                        .getDljgValues(KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this),
                                KlineLandscapeActivity.getLineType(KlineLandscapeActivity.this),
                                KlineLandscapeActivity.getSeriesList(KlineLandscapeActivity.this));
            }

            @Override
            public void onResult(@Nullable List<DateValueObject> data) {
                // A null result leaves the view showing its previous data.
                if (data != null)
                    quotaView.setData(data);
            }
        }.run();
    }
}
