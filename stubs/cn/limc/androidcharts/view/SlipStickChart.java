// Stands in for the cn.limc.androidcharts chart library (not served): a slip chart of sticks (volume bars, or bars from low to high).
package cn.limc.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.limc.androidcharts.entity.IHasVol;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.OHLCEntity;

/**
 * A bar that has a volume is drawn from zero to its volume, red when its close is at or over its
 * open and green under it; any other bar from its low to its high.
 */
public class SlipStickChart extends GridChart {

    public int positiveStickColor = Color.rgb(230, 60, 50);
    public int negativeStickColor = Color.rgb(30, 160, 80);
    public int crossStarColor = Color.GRAY;

    protected ListChartData<? extends IStickEntity> stickData;
    private boolean minZero;
    private boolean drawRedStickFill = true;

    public SlipStickChart(Context context) {
        super(context);
    }

    public SlipStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlipStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListChartData<? extends IStickEntity> getStickData() {
        return stickData;
    }

    public void setStickData(ListChartData<? extends IStickEntity> stickData) {
        this.stickData = stickData;
    }

    /** True starts the value axis at zero. */
    public void setMinZero(boolean minZero) {
        this.minZero = minZero;
    }

    /** True fills the red (rising) sticks; false draws them hollow. Falling sticks are always filled. */
    public void setDrawRedStickFill(boolean drawRedStickFill) {
        this.drawRedStickFill = drawRedStickFill;
    }

    public boolean isDrawRedStickFill() {
        return drawRedStickFill;
    }

    @Override
    protected int getDataSize() {
        return stickData == null ? 0 : stickData.size();
    }

    @Override
    protected String getDateAt(int index) {
        IStickEntity entity = stickAt(index);
        return entity == null ? null : entity.getDate();
    }

    protected IStickEntity stickAt(int index) {
        if (stickData == null || index < 0 || index >= stickData.size()) {
            return null;
        }
        return stickData.get(index);
    }

    @Override
    protected void calcValueRange(float[] range, int start, int end) {
        for (int i = start; i < end; i++) {
            IStickEntity entity = stickAt(i);
            if (entity == null) {
                continue;
            }
            if (entity instanceof IHasVol) {
                include(range, (float) ((IHasVol) entity).getVol());
            } else {
                include(range, entity.getHigh());
                include(range, entity.getLow());
            }
        }
    }

    @Override
    protected void adjustRange(float[] range) {
        if (minZero) {
            range[0] = 0;
            range[1] = Math.max(range[1], 0);
        }
    }

    @Override
    protected void drawData(Canvas canvas, int start, int end) {
        drawSticks(canvas, start, end);
    }

    protected void drawSticks(Canvas canvas, int start, int end) {
        float width = getStickWidth() * 0.8f;
        for (int i = start; i < end; i++) {
            IStickEntity entity = stickAt(i);
            if (entity != null) {
                drawStick(canvas, entity, i, xAt(i), width);
            }
        }
    }

    /** Draws one stick whose slot centre is x. */
    protected void drawStick(Canvas canvas, IStickEntity entity, int index, float x, float width) {
        if (entity instanceof IHasVol) {
            boolean rising = true;
            if (entity instanceof OHLCEntity) {
                OHLCEntity ohlc = (OHLCEntity) entity;
                rising = ohlc.getClose() >= ohlc.getOpen();
            }
            float base = yAt(Math.max(minValue, 0));
            float top = yAt((float) ((IHasVol) entity).getVol());
            drawBar(canvas, x, width, top, base, rising ? positiveStickColor : negativeStickColor, !rising || drawRedStickFill);
        } else {
            drawBar(canvas, x, width, yAt(entity.getHigh()), yAt(entity.getLow()), positiveStickColor, true);
        }
    }

    /** Draws a bar centred on x between the two y values, at least one pixel high. */
    protected void drawBar(Canvas canvas, float x, float width, float y1, float y2, int color, boolean fill) {
        float top = Math.min(y1, y2);
        float bottom = Math.max(Math.max(y1, y2), top + 1);
        paint.setColor(color);
        paint.setPathEffect(null);
        paint.setStrokeWidth(1);
        if (width < 3) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(x, top, x, bottom, paint);
            return;
        }
        paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawRect(x - width / 2, top, x + width / 2, bottom, paint);
    }
}
