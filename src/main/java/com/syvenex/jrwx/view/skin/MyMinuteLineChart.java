/*
 * Minute line chart that sets its grid, border, background, axis-label and MACD line colours for
 * night or day whenever the skin library calls applySkin. resetIndex removes its indicator marks
 * by nulling their lists and requesting a redraw.
 */
package com.syvenex.jrwx.view.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import cn.limc.androidcharts.view.MinuteLineChart;

import app.common.StockUtils;

import skin.support.widget.SkinCompatSupportable;

public class MyMinuteLineChart extends MinuteLineChart implements SkinCompatSupportable {
    /**
     * Only the two XML constructors call setMinute(true); this one leaves the base setting as it
     * is.
     */
    public MyMinuteLineChart(Context context) {
        super(context);
    }

    public MyMinuteLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinute(true);
    }

    public MyMinuteLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMinute(true);
    }

    @Override
    public void applySkin() {
        // The mode is checked on every call, so each applySkin picks the palette that is current.
        // Fields are only assigned here; the colours take effect on the next draw.
        if (StockUtils.isNightMode()) {
            borderColor = Color.parseColor("#2b2e34");
            longitudeColor = borderColor;
            latitudeColor = borderColor;
            backgroundColor = Color.parseColor("#141921");
            crossLinesColor = borderColor;
            latitudeFontColor = Color.parseColor("#858585");
            longitudeFontColor = latitudeFontColor;
            // Beyond the colours the other skinned charts set, this chart also switches the MACD
            // line colour between modes.
            macdLineColor=Color.parseColor("#725c27");
        } else {
            borderColor = Color.parseColor("#c0bfbf");
            longitudeColor = borderColor;
            latitudeColor = borderColor;
            backgroundColor = Color.parseColor("#f4f4f4");
            crossLinesColor = borderColor;
            latitudeFontColor = Color.parseColor("#686464");
            longitudeFontColor = latitudeFontColor;
            macdLineColor=Color.parseColor("#F7CA53");
        }
    }

    /**
     * Takes the main indicator's marks off the chart before another indicator is chosen.
     */
    public void resetIndex() {
        // Both lists are set to null, and postInvalidate then queues a redraw from any thread.
        setFaceEntityList(null);
        setLimitLineList(null);
        postInvalidate();
    }
}
