package com.syvenex.jrwx.view.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import cn.limc.androidcharts.view.MinuteLineChart;

import app.common.StockUtils;

import skin.support.widget.SkinCompatSupportable;

/**
 * No constructor calls applySkin, so colors keep the parent's defaults until a skin is applied.
 */
public class MyMinuteLineChart extends MinuteLineChart implements SkinCompatSupportable {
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
        if (StockUtils.isNightMode()) {
            h0 = Color.parseColor("#2b2e34");
            t = h0;
            u = h0;
            z = Color.parseColor("#141921");
            y = h0;
            j0 = Color.parseColor("#858585");
            l0 = j0;
            p0=Color.parseColor("#725c27");
        } else {
            h0 = Color.parseColor("#c0bfbf");
            t = h0;
            u = h0;
            z = Color.parseColor("#f4f4f4");
            y = h0;
            j0 = Color.parseColor("#686464");
            l0 = j0;
            p0=Color.parseColor("#F7CA53");
        }
    }
}
