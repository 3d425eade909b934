/*
 * A compound view that shows a short candlestick chart for one stock, with buy and sell arrow
 * markers and their times and prices. initViews inflates the layout and configures the chart once.
 * loadKLine then gets candle rows through ApiTask, taking them from the static kLineCache when
 * present and from QuoteApi otherwise. Each row becomes an OHLCEntity, and the result fills the
 * chart, arrows and text fields. The view is display-only: the chart's listener consumes its
 * touches and dispatchTouchEvent returns false for every event.
 */
package com.syvenex.jrwx.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.limc.androidcharts.entity.DateValueObject;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.OHLCEntity;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.ShortKLineObject;
import com.syvenex.jrwx.view.BuyAndSoldCandleStickChart;

import app.util.ApiTask;

import app.api.QuoteApi;

import common.DateUtils;

import app.exception.ApiException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.quota.AppConfig;

import theme.ChartColors;

public class ShortLineView extends LinearLayout {
    /**
     * Static, so it is shared by every instance and keyed only by stock code. This class only
     * reads it, and a hit skips the request whatever flagStart and flagEnd are.
     */
    public static Map<String, ShortKLineObject> kLineCache = new HashMap<>();
    public BuyAndSoldCandleStickChart chart;
    public TextView tvTimeEnd;
    public TextView tvTimeStart;
    public TextView tvPriceStart;
    public TextView tvPriceEnd;
    public LinearLayout llSoldPrice;
    public LinearLayout llBuyPrice;
    public Paint paint;

    public ShortLineView(Context context) {
        super(context);
        initViews(context);
    }

    public ShortLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ShortLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_shortline, this, true);
        llBuyPrice = findViewById(R.id.llBuyPrice);
        llSoldPrice = findViewById(R.id.llSoldPrice);
        tvTimeStart = findViewById(R.id.tvTimeStart);
        tvTimeEnd = findViewById(R.id.tvTimeEnd);
        tvPriceStart = findViewById(R.id.tvPriceStart);
        tvPriceEnd = findViewById(R.id.tvPriceEnd);
        chart = findViewById(R.id.stickChart);
        // A stickFillMode of 0 draws red sticks filled; any other value draws them unfilled.
        chart.setDrawRedStickFill(AppConfig.stickFillMode == 0);
        chart.setLatitudeNum(4);
        chart.setLongitudeNum(3);
        // This is only a starting value; onResult replaces it with the number of loaded candles.
        chart.setDisplayNumber(ChartColors.DISPLAY_NUMBER_KLINE);
        chart.setDataQuadrantPaddingTop(5);
        chart.setDataQuadrantPaddingBottom(5);
        chart.setDataQuadrantPaddingLeft(0);
        chart.setDataQuadrantPaddingRight(5);
        chart.setAxisYTitleQuadrantWidth(0);
        chart.setAxisXTitleQuadrantHeight(0);
        chart.setDisplayLatitudeTitle(false);
        chart.setDisplayLongitudeTitle(false);
        chart.setDisplayLongitude(false);
        chart.setDisplayLatitude(false);
        // Returning true consumes every touch, so the chart never reacts to drags or taps.
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        paint = new Paint();
        paint.setColor(Color.RED);
    }

    public void loadKLine(String stockCode, long flagStart, long flagEnd, String buyPrice, String soldPrice) {
        new ApiTask<ShortKLineObject>() {
            @Override
            public ShortKLineObject doInBackground() throws ApiException {
                ShortKLineObject shortKLine = kLineCache.get(stockCode);
                if (null == shortKLine) {
                    shortKLine = QuoteApi.getShortKLine(stockCode, flagStart, flagEnd);
                }

                return shortKLine;
            }


            @Override
            public void onResult(ShortKLineObject shortKLine) {
                // A null result or a null list leaves the chart and labels as they were.
                if (shortKLine == null || null == shortKLine.list) {
                    return;
                }

                List<OHLCEntity> entities = new ArrayList<>(shortKLine.list.size());
                for (List<Long> bean : shortKLine.list) {
                    // The first four values of each row are divided by 1000, so 12345 becomes
                    // 12.345. Index 6 becomes the entity's string argument and index 4 its last
                    // argument; index 5 is not read.
                    OHLCEntity entity = new OHLCEntity(bean.get(0) / 1000F,
                            bean.get(1) / 1000F,
                            bean.get(2) / 1000F,
                            bean.get(3) / 1000F,
                            String.valueOf(bean.get(6)),
                            bean.get(4));
                    entities.add(entity);
                }

                // Showing from index 0 with the count set to the list size makes the whole series
                // fit, with no scrolling.
                chart.setDisplayFrom(0);
                chart.setDisplayNumber(entities.size());
                chart.setStickData(new ListChartData<OHLCEntity>(entities));

                List<DateValueObject> arrowList = new ArrayList<>();
                DateValueObject buy = new DateValueObject();
                // The flag values are turned into strings for the arrows. The buy arrow is set
                // with up false and the sell arrow with up true.
                buy.setDate("" + shortKLine.flag_start);
                buy.setUp(false);
                arrowList.add(buy);

                DateValueObject sold = new DateValueObject();
                sold.setDate("" + shortKLine.flag_end);
                sold.setUp(true);
                arrowList.add(sold);

                chart.setArrowList(arrowList);

                chart.invalidate();

                // flag_start is multiplied by 1000 because Date takes milliseconds, so a value of
                // 1700000000 becomes 1700000000000 ms.
                tvTimeStart.setText(DateUtils.DATE_TIME_FORMAT.format(new Date(shortKLine.flag_start * 1000L)));
                tvPriceStart.setText(buyPrice);

                // A flag_end of 0 hides the sell row. The sell arrow is still added above, with
                // the date string "0".
                if (shortKLine.flag_end == 0) {
                    llSoldPrice.setVisibility(View.GONE);
                } else {
                    llSoldPrice.setVisibility(View.VISIBLE);
                    tvTimeEnd.setText(DateUtils.DATE_TIME_FORMAT.format(new Date(shortKLine.flag_end * 1000L)));
                    tvPriceEnd.setText(soldPrice);
                }
            }
        }.run();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super means child views never receive touch events, and
        // the parent treats every event as unhandled.
        return false;
    }
}
