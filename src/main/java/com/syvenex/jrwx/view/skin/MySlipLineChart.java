package com.syvenex.jrwx.view.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import cn.limc.androidcharts.view.SlipLineChart;

import app.common.StockUtils;

import skin.support.widget.SkinCompatSupportable;

/**
 * No constructor calls applySkin, so colors keep the parent's defaults until the skin framework
 * applies a skin.
 */
public class MySlipLineChart extends SlipLineChart implements SkinCompatSupportable {

    public MySlipLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MySlipLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySlipLineChart(Context context) {
        super(context);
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
        } else {
            h0 = Color.parseColor("#c0bfbf");
            t = h0;
            u = h0;
            z = Color.parseColor("#f4f4f4");
            y = h0;
            j0 = Color.parseColor("#686464");
            l0 = j0;
        }
    }
}
