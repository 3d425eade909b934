// Stands in for the cn.limc.androidcharts chart library (not served): the one-day minute chart around the previous close, with its marks.
package cn.limc.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import cn.limc.androidcharts.common.StringFormatter;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.PointEntity;

import java.util.List;
import java.util.Locale;

/**
 * Shows the day from its first minute (no sliding). The value axis is balanced around midValue
 * (the previous close) so that every line, the extra MACD line, the limit lines and the day's open
 * and high fit; the right-hand titles give the change from midValue in percent. Line 0 is the price
 * line: its area can be filled, and faces and points sit on it at their dates.
 */
public class MinuteLineChart extends SlipLineChart {

    /** A face marked on the price line at a time: type 1 smiles, type 2 frowns. */
    public static class FaceEntity {

        public String time;
        public int type;
    }

    /** A horizontal line at a value. */
    public static class LimitLine {

        public float value;
        public int color;
    }

    public int macdLineColor = Color.rgb(247, 202, 83);
    public int midLineColor = Color.GRAY;

    private float midValue;
    private float openPrice;
    private float highPrice;
    private boolean drawArea = true;
    private StringFormatter rightYFormatter;
    private List<DateValueEntity> macdLine;
    private List<FaceEntity> faceEntityList;
    private List<LimitLine> limitLineList;
    private List<PointEntity> pointsData;

    public MinuteLineChart(Context context) {
        super(context);
        setMinute(true);
    }

    public MinuteLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinute(true);
    }

    public MinuteLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMinute(true);
    }

    public float getMidValue() {
        return midValue;
    }

    public void setMidValue(float midValue) {
        this.midValue = midValue;
    }

    /** The day's open, kept inside the value axis. */
    public void setOpenPrice(float openPrice) {
        this.openPrice = openPrice;
    }

    /** The day's open and high, kept inside the value axis. */
    public void setOpenAndHigh(float openPrice, float highPrice) {
        this.openPrice = openPrice;
        this.highPrice = highPrice;
        postInvalidate();
    }

    /** True fills the area under the price line. */
    public void setDrawArea(boolean drawArea) {
        this.drawArea = drawArea;
    }

    public StringFormatter getRightYFormatter() {
        return rightYFormatter;
    }

    public void setRightYFormatter(StringFormatter rightYFormatter) {
        this.rightYFormatter = rightYFormatter;
    }

    /** An extra line, point i at minute i, drawn in macdLineColor; null removes it. */
    public void setMacdLine(List<DateValueEntity> macdLine) {
        this.macdLine = macdLine;
    }

    public void setFaceEntityList(List<FaceEntity> faceEntityList) {
        this.faceEntityList = faceEntityList;
    }

    public void setLimitLineList(List<LimitLine> limitLineList) {
        this.limitLineList = limitLineList;
    }

    public void setPointsData(List<PointEntity> pointsData) {
        this.pointsData = pointsData;
    }

    @Override
    protected void calcValueRange(float[] range, int start, int end) {
        super.calcValueRange(range, start, end);
        includeValues(range, macdLine, start, end);
        if (limitLineList != null) {
            for (LimitLine line : limitLineList) {
                if (line != null) {
                    include(range, line.value);
                }
            }
        }
        if (openPrice != 0) {
            include(range, openPrice);
        }
        if (highPrice != 0) {
            include(range, highPrice);
        }
    }

    @Override
    protected void adjustRange(float[] range) {
        if (midValue == 0) {
            return;
        }
        float spread = Math.max(Math.abs(range[1] - midValue), Math.abs(midValue - range[0]));
        if (spread == 0) {
            spread = Math.abs(midValue) * 0.01f;
        }
        range[0] = midValue - spread;
        range[1] = midValue + spread;
    }

    @Override
    protected String formatRightTitle(float value) {
        if (midValue == 0) {
            return null;
        }
        float percent = (value - midValue) / midValue * 100;
        if (rightYFormatter != null) {
            return rightYFormatter.format(String.valueOf(percent));
        }
        return String.format(Locale.US, "%.2f%%", percent);
    }

    @Override
    protected void drawData(Canvas canvas, int start, int end) {
        if (midValue != 0) {
            paint.setStrokeWidth(1);
            drawDashedHorizontal(canvas, yAt(midValue), midLineColor);
        }
        if (limitLineList != null) {
            for (LimitLine line : limitLineList) {
                if (line != null) {
                    drawDashedHorizontal(canvas, yAt(line.value), line.color);
                }
            }
        }
        List<DateValueEntity> price = baseLineData();
        if (drawArea && price != null && linesData.get(0) != null && linesData.get(0).isDisplay()) {
            drawArea(canvas, price, linesData.get(0).getLineColor(), start, end);
        }
        super.drawData(canvas, start, end);
        drawValueLine(canvas, macdLine, macdLineColor, start, end, -1);
        drawFaces(canvas, price, start, end);
        drawPoints(canvas, price, start, end);
    }

    private void drawDashedHorizontal(Canvas canvas, float y, int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
        canvas.drawLine(getQuadrantLeft(), y, getQuadrantRight(), y, paint);
        paint.setPathEffect(null);
    }

    private void drawArea(Canvas canvas, List<DateValueEntity> price, int color, int start, int end) {
        int last = Math.min(end, price.size());
        if (last <= start) {
            return;
        }
        Path path = new Path();
        float bottom = getDataBottom();
        path.moveTo(xAt(start), bottom);
        for (int i = start; i < last; i++) {
            if (price.get(i) != null) {
                path.lineTo(xAt(i), yAt(price.get(i).getValue()));
            }
        }
        path.lineTo(xAt(last - 1), bottom);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor((color & 0x00FFFFFF) | 0x30000000);
        canvas.drawPath(path, paint);
    }

    private int indexOnPrice(List<DateValueEntity> price, String time, int start, int end) {
        if (price == null || time == null) {
            return -1;
        }
        for (int i = start; i < Math.min(end, price.size()); i++) {
            if (price.get(i) != null && time.equals(price.get(i).getDate())) {
                return i;
            }
        }
        return -1;
    }

    private void drawFaces(Canvas canvas, List<DateValueEntity> price, int start, int end) {
        if (faceEntityList == null) {
            return;
        }
        float radius = 5 * density;
        for (FaceEntity face : faceEntityList) {
            int index = face == null ? -1 : indexOnPrice(price, face.time, start, end);
            if (index < 0) {
                continue;
            }
            float x = xAt(index);
            float y = yAt(price.get(index).getValue()) - radius - 2 * density;
            boolean smile = face.type == 1;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(smile ? Color.rgb(230, 60, 50) : Color.rgb(30, 160, 80));
            canvas.drawCircle(x, y, radius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x - radius / 2.5f, y - radius / 3, radius / 6, paint);
            canvas.drawCircle(x + radius / 2.5f, y - radius / 3, radius / 6, paint);
            paint.setStyle(Paint.Style.STROKE);
            RectF mouth = new RectF(x - radius / 2, y - radius / 4, x + radius / 2, y + radius / 2);
            if (smile) {
                canvas.drawArc(mouth, 20, 140, false, paint);
            } else {
                mouth.offset(0, radius / 2);
                canvas.drawArc(mouth, 200, 140, false, paint);
            }
        }
    }

    private void drawPoints(Canvas canvas, List<DateValueEntity> price, int start, int end) {
        if (pointsData == null) {
            return;
        }
        float ascent = textPaint.getFontMetrics().ascent;
        float arrow = 6 * density;
        for (PointEntity point : pointsData) {
            int index = point == null ? -1 : indexOnPrice(price, point.getDate(), start, end);
            if (index < 0) {
                continue;
            }
            float x = xAt(index);
            float y = yAt(price.get(index).getValue());
            if (point.isUp()) {
                drawArrow(canvas, x, y + 2 * density, true, point.getColor());
                if (point.isDrawText() && point.getContent() != null) {
                    drawText(canvas, point.getContent(), x, y + 2 * density + arrow - ascent, point.getColor());
                }
            } else {
                drawArrow(canvas, x, y - 2 * density, false, point.getColor());
                if (point.isDrawText() && point.getContent() != null) {
                    drawText(canvas, point.getContent(), x, y - 2 * density - arrow - 1, point.getColor());
                }
            }
        }
    }
}
