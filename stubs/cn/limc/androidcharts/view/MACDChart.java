// Stands in for the cn.limc.androidcharts chart library (not served): the MACD chart (bars with DIF and DEA lines) and its date-marked overlays.
package cn.limc.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import cn.limc.androidcharts.entity.DateValueObject;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.MACDEntity;
import cn.limc.androidcharts.entity.YylmEntity;

import java.util.List;

/**
 * A MACD bar goes from zero to its value, red over zero and green under it; DIF and DEA are lines
 * through the bars. The DLJG overlay writes each value's text, in its colour, at the top over its
 * date; the YYLM overlay puts up to three coloured flags at the bottom under its date.
 */
public class MACDChart extends SlipStickChart {

    public int difLineColor = Color.rgb(240, 160, 40);
    public int deaLineColor = Color.rgb(60, 120, 220);

    private List<DateValueObject> dljgList;
    private List<YylmEntity> yylmList;

    public MACDChart(Context context) {
        super(context);
    }

    public MACDChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MACDChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public List<DateValueObject> getDljgList() {
        return dljgList;
    }

    public void setDljgList(List<DateValueObject> dljgList) {
        this.dljgList = dljgList;
    }

    public List<YylmEntity> getYylmList() {
        return yylmList;
    }

    public void setYylmList(List<YylmEntity> yylmList) {
        this.yylmList = yylmList;
    }

    @Override
    protected void drawStick(Canvas canvas, IStickEntity entity, int index, float x, float width) {
        if (!(entity instanceof MACDEntity)) {
            super.drawStick(canvas, entity, index, x, width);
            return;
        }
        float macd = ((MACDEntity) entity).getMacd();
        drawBar(canvas, x, Math.min(width, 3 * density), yAt(0), yAt(macd), macd >= 0 ? positiveStickColor : negativeStickColor, true);
    }

    @Override
    protected void drawData(Canvas canvas, int start, int end) {
        super.drawData(canvas, start, end);
        drawMacdLine(canvas, start, end, true);
        drawMacdLine(canvas, start, end, false);
        drawDljg(canvas, start, end);
        drawYylm(canvas, start, end);
    }

    private void drawMacdLine(Canvas canvas, int start, int end, boolean diff) {
        Path path = new Path();
        boolean begun = false;
        for (int i = start; i < end; i++) {
            IStickEntity entity = stickAt(i);
            if (!(entity instanceof MACDEntity)) {
                continue;
            }
            MACDEntity macd = (MACDEntity) entity;
            float y = yAt(diff ? macd.getDiff() : macd.getDea());
            if (begun) {
                path.lineTo(xAt(i), y);
            } else {
                path.moveTo(xAt(i), y);
                begun = true;
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1, density));
        paint.setColor(diff ? difLineColor : deaLineColor);
        canvas.drawPath(path, paint);
        paint.setStrokeWidth(1);
    }

    private void drawDljg(Canvas canvas, int start, int end) {
        if (dljgList == null) {
            return;
        }
        float baseline = getDataTop() - textPaint.getFontMetrics().ascent;
        for (DateValueObject object : dljgList) {
            int index = object == null ? -1 : indexOfDate(object.getDate(), start, end);
            if (index >= 0 && object.getValue() != null) {
                drawText(canvas, object.getValue(), xAt(index), baseline, object.getColor());
            }
        }
    }

    private void drawYylm(Canvas canvas, int start, int end) {
        if (yylmList == null) {
            return;
        }
        float size = Math.max(2, Math.min(getStickWidth() * 0.8f, 4 * density));
        paint.setStyle(Paint.Style.FILL);
        for (YylmEntity entity : yylmList) {
            int index = entity == null || !entity.isyylm ? -1 : indexOfDate(entity.time, start, end);
            if (index < 0) {
                continue;
            }
            float x = xAt(index);
            float bottom = getDataBottom();
            int[] colors = {entity.color1, entity.color2, entity.color3};
            for (int color : colors) {
                if (color == 0) {
                    continue;
                }
                paint.setColor(color);
                canvas.drawRect(x - size / 2, bottom - size, x + size / 2, bottom, paint);
                bottom -= size + 1;
            }
        }
    }
}
