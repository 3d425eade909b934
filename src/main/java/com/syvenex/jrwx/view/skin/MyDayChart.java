/*
 * Candlestick chart that recolours its border, grid lines, background, cross lines and axis labels
 * for the night or day palette whenever the skin library calls applySkin. resetIndex strips its
 * indicator overlays by nulling their data and requesting a redraw.
 */
package com.syvenex.jrwx.view.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import cn.limc.androidcharts.view.MASlipCandleStickChart;

import app.common.StockUtils;

import skin.support.widget.SkinCompatSupportable;

public class MyDayChart extends MASlipCandleStickChart implements SkinCompatSupportable {

    /**
     * Unlike the two XML constructors, this one does not call setMinute(false).
     */
    public MyDayChart(Context context) {
        super(context);
    }

    public MyDayChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinute(false);
    }

    public MyDayChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMinute(false);
    }

    @Override
    public void applySkin() {
        // The mode is read on every call, so calling applySkin again after a theme switch swaps
        // the palette. The method only sets fields; the new colours appear on the next draw.
        if (StockUtils.isNightMode()) {
            borderColor = Color.parseColor("#2b2e34");
            // Both grid directions and the cross lines reuse the border colour, and both axis
            // labels share one font colour.
            longitudeColor = borderColor;
            latitudeColor = borderColor;
            backgroundColor = Color.parseColor("#141921");
            crossLinesColor = borderColor;
            latitudeFontColor = Color.parseColor("#858585");
            longitudeFontColor = latitudeFontColor;
        } else {
            borderColor = Color.parseColor("#c0bfbf");
            longitudeColor = borderColor;
            latitudeColor = borderColor;
            backgroundColor = Color.parseColor("#f4f4f4");
            crossLinesColor = borderColor;
            latitudeFontColor = Color.parseColor("#686464");
            longitudeFontColor = latitudeFontColor;
        }
    }

    /**
     * Takes the main indicator's overlays off the chart before another indicator is chosen.
     */
    public void resetIndex() {
        // All seven overlay setters receive null. postInvalidate then queues a redraw and may be
        // called from any thread.
        setColorLinesData(null);
        setzListData(null);
        setcdtdList(null);
        setDktdList(null);
        setDktdDoubleList(null);
        setSlzyList(null);
        setHldList(null);
        postInvalidate();
    }
}
