// Stands in for the cn.limc.androidcharts chart library (not served): a stick chart of bars coloured by name, with icon marks.
package cn.limc.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.KJZQEntity;
import cn.limc.androidcharts.entity.SJZQEntiry;

/**
 * An SJZQ bar goes from zero to its value in the colour its data names ("red", "green" …). A KJZQ
 * entry draws its first icon and text at the top and its second at the bottom: icon 1 red, icon 2
 * green, others grey, and icon 0 none.
 */
public class SJZQChart extends SlipStickChart {

    public SJZQChart(Context context) {
        super(context);
    }

    public SJZQChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SJZQChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawStick(Canvas canvas, IStickEntity entity, int index, float x, float width) {
        if (entity instanceof SJZQEntiry) {
            SJZQEntiry sjzq = (SJZQEntiry) entity;
            drawBar(canvas, x, width, yAt(0), yAt(sjzq.getValue()), colorOf(sjzq.getColor()), true);
        } else if (entity instanceof KJZQEntity) {
            KJZQEntity kjzq = (KJZQEntity) entity;
            float radius = Math.max(2, Math.min(width / 2, 3 * density));
            float ascent = textPaint.getFontMetrics().ascent;
            float top = getDataTop() + radius;
            float bottom = getDataBottom() - radius;
            drawIcon(canvas, kjzq.getIcon1(), x, top, radius);
            drawIcon(canvas, kjzq.getIcon2(), x, bottom, radius);
            if (kjzq.getValue1() != null) {
                drawText(canvas, kjzq.getValue1(), x, top + radius - ascent, iconColor(kjzq.getIcon1()));
            }
            if (kjzq.getValue2() != null) {
                drawText(canvas, kjzq.getValue2(), x, bottom - radius - 1, iconColor(kjzq.getIcon2()));
            }
        } else {
            super.drawStick(canvas, entity, index, x, width);
        }
    }

    private void drawIcon(Canvas canvas, int icon, float x, float y, float radius) {
        if (icon == 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(iconColor(icon));
        canvas.drawCircle(x, y, radius, paint);
    }

    private int iconColor(int icon) {
        return icon == 1 ? positiveStickColor : icon == 2 ? negativeStickColor : crossStarColor;
    }

    private int colorOf(String name) {
        if ("red".equals(name)) {
            return positiveStickColor;
        }
        if ("green".equals(name)) {
            return negativeStickColor;
        }
        try {
            return Color.parseColor(name);
        } catch (RuntimeException e) {
            return crossStarColor;
        }
    }
}
