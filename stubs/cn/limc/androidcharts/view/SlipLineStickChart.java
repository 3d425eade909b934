// Stands in for the cn.limc.androidcharts chart library (not served): a chart of red and green sticks with lines through them.
package cn.limc.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.SLDDEntity;

/**
 * An SLDD entry draws a red stick from zero to its red value and a green one to its green value,
 * and its K and W values join into two lines; other sticks and lines are drawn as on
 * {@link MASlipStickChart}.
 */
public class SlipLineStickChart extends MASlipStickChart {

    public int kLineColor = Color.rgb(240, 160, 40);
    public int wLineColor = Color.rgb(60, 120, 220);

    public SlipLineStickChart(Context context) {
        super(context);
    }

    public SlipLineStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlipLineStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawStick(Canvas canvas, IStickEntity entity, int index, float x, float width) {
        if (!(entity instanceof SLDDEntity)) {
            super.drawStick(canvas, entity, index, x, width);
            return;
        }
        SLDDEntity sldd = (SLDDEntity) entity;
        float zero = yAt(0);
        if (sldd.getRedValue() != 0) {
            drawBar(canvas, x, width, zero, yAt(sldd.getRedValue()), positiveStickColor, true);
        }
        if (sldd.getGreenValue() != 0) {
            drawBar(canvas, x, width, zero, yAt(sldd.getGreenValue()), negativeStickColor, true);
        }
    }

    @Override
    protected void drawData(Canvas canvas, int start, int end) {
        super.drawData(canvas, start, end);
        drawSlddLine(canvas, start, end, true);
        drawSlddLine(canvas, start, end, false);
    }

    private void drawSlddLine(Canvas canvas, int start, int end, boolean k) {
        Path path = new Path();
        boolean begun = false;
        for (int i = start; i < end; i++) {
            IStickEntity entity = stickAt(i);
            if (!(entity instanceof SLDDEntity)) {
                continue;
            }
            float y = yAt(k ? ((SLDDEntity) entity).getK() : ((SLDDEntity) entity).getW());
            if (begun) {
                path.lineTo(xAt(i), y);
            } else {
                path.moveTo(xAt(i), y);
                begun = true;
            }
        }
        if (!begun) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1, density));
        paint.setColor(k ? kLineColor : wLineColor);
        canvas.drawPath(path, paint);
        paint.setStrokeWidth(1);
    }
}
