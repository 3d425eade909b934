// Stands in for the cn.limc.androidcharts chart library (not served): the candle chart with moving-average lines and the indicator overlays the app hands it.
package cn.limc.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.limc.androidcharts.entity.CDTDEntity;
import cn.limc.androidcharts.entity.DKTDEntity;
import cn.limc.androidcharts.entity.DateValueObject;
import cn.limc.androidcharts.entity.DktdDoubleEntity;
import cn.limc.androidcharts.entity.HldEnity;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.OHLCEntity;
import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.entity.zb.SlzyEnity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Candles rise (close at or over open) in the positive colour and fall in the negative one; a
 * candle whose close equals its open is drawn as a cross star. Overlays find their candle by date.
 */
public class MASlipCandleStickChart extends MASlipStickChart {

    private boolean drawMaxMin;
    private int drawLineAfterStick = -1;
    private String lineType;
    private List<String> exDateList;
    private List<PointEntity> pointsData;
    private List<LineEntity<DateValueObject>> colorLinesData;
    private List<DateValueObject> zListData;
    private List<CDTDEntity> cdtdList;
    private List<DKTDEntity> dktdList;
    private List<DktdDoubleEntity> dktdDoubleList;
    private List<SlzyEnity> slzyList;
    private List<HldEnity> hldList;

    private final Map<String, Integer> dateIndex = new HashMap<>();

    public MASlipCandleStickChart(Context context) {
        super(context);
    }

    public MASlipCandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MASlipCandleStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** True labels the highest high and the lowest low of the window. */
    public void setDrawMaxMin(boolean drawMaxMin) {
        this.drawMaxMin = drawMaxMin;
    }

    /**
     * The lines are drawn only up to this many candles and a dashed line marks the boundary; -1
     * draws them in full.
     */
    public void setDrawLineAfterStick(int drawLineAfterStick) {
        this.drawLineAfterStick = drawLineAfterStick;
    }

    /** The period of the candles ("day", "week", "month", "m5" …); ex-dates are marked on day, week and month candles. */
    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    /** Ex-right dates as epoch seconds in text, each marked over the first candle on or after it. */
    public void setExDateList(List<String> exDateList) {
        this.exDateList = exDateList;
    }

    public void setPointsData(List<PointEntity> pointsData) {
        this.pointsData = pointsData;
    }

    /** Lines whose every segment takes the colour of the point it ends at. */
    public void setColorLinesData(List<LineEntity<DateValueObject>> colorLinesData) {
        this.colorLinesData = colorLinesData;
    }

    /** The middle line, each segment in its point's colour. */
    public void setzListData(List<DateValueObject> zListData) {
        this.zListData = zListData;
    }

    public void setcdtdList(List<CDTDEntity> cdtdList) {
        this.cdtdList = cdtdList;
    }

    public void setDktdList(List<DKTDEntity> dktdList) {
        this.dktdList = dktdList;
    }

    public void setDktdDoubleList(List<DktdDoubleEntity> dktdDoubleList) {
        this.dktdDoubleList = dktdDoubleList;
    }

    public List<SlzyEnity> getSlzyList() {
        return slzyList;
    }

    public void setSlzyList(List<SlzyEnity> slzyList) {
        this.slzyList = slzyList;
    }

    public void setHldList(List<HldEnity> hldList) {
        this.hldList = hldList;
    }

    @Override
    protected void calcValueRange(float[] range, int start, int end) {
        for (int i = start; i < end; i++) {
            IStickEntity entity = stickAt(i);
            if (entity != null) {
                include(range, entity.getHigh());
                include(range, entity.getLow());
            }
        }
        includeLines(range, start, end);
        indexDates(start, end);
        if (colorLinesData != null) {
            for (LineEntity<DateValueObject> line : colorLinesData) {
                if (line != null && line.getLineData() != null) {
                    includeObjects(range, line.getLineData());
                }
            }
        }
        includeObjects(range, zListData);
    }

    private void includeObjects(float[] range, List<DateValueObject> objects) {
        if (objects == null) {
            return;
        }
        for (DateValueObject object : objects) {
            if (object != null && dateIndex.containsKey(object.getDate())) {
                include(range, parse(object.getValue()));
            }
        }
    }

    private void indexDates(int start, int end) {
        dateIndex.clear();
        for (int i = start; i < end; i++) {
            String date = getDateAt(i);
            if (date != null) {
                dateIndex.put(date, i);
            }
        }
    }

    private int indexOf(String date) {
        Integer index = date == null ? null : dateIndex.get(date);
        return index == null ? -1 : index;
    }

    private static float parse(String value) {
        if (value == null) {
            return Float.NaN;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    @Override
    protected void drawData(Canvas canvas, int start, int end) {
        drawDktdSticks(canvas);
        drawSticks(canvas, start, end);
        drawLines(canvas, start, end, drawLineAfterStick);
        if (drawLineAfterStick > start && drawLineAfterStick < end) {
            drawDashedVertical(canvas, xAt(drawLineAfterStick) - getStickWidth() / 2, crossStarColor);
        }
        if (colorLinesData != null) {
            for (LineEntity<DateValueObject> line : colorLinesData) {
                if (line != null && line.isDisplay()) {
                    drawColorLine(canvas, line.getLineData());
                }
            }
        }
        drawColorLine(canvas, zListData);
        drawSlzy(canvas);
        drawDktdMarks(canvas);
        drawCdtd(canvas);
        drawPoints(canvas);
        drawExDates(canvas, start, end);
        if (drawMaxMin) {
            drawMaxMin(canvas, start, end);
        }
    }

    @Override
    protected void drawStick(Canvas canvas, IStickEntity entity, int index, float x, float width) {
        if (!(entity instanceof OHLCEntity)) {
            super.drawStick(canvas, entity, index, x, width);
            return;
        }
        OHLCEntity ohlc = (OHLCEntity) entity;
        int color;
        boolean fill;
        if (ohlc.getClose() > ohlc.getOpen()) {
            color = positiveStickColor;
            fill = isDrawRedStickFill();
        } else if (ohlc.getClose() < ohlc.getOpen()) {
            color = negativeStickColor;
            fill = true;
        } else {
            color = crossStarColor;
            fill = true;
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        float high = yAt(ohlc.getHigh());
        float low = yAt(ohlc.getLow());
        float open = yAt(ohlc.getOpen());
        float close = yAt(ohlc.getClose());
        float bodyTop = Math.min(open, close);
        float bodyBottom = Math.max(open, close);
        canvas.drawLine(x, high, x, bodyTop, paint);
        canvas.drawLine(x, bodyBottom, x, low, paint);
        drawBar(canvas, x, width, bodyTop, bodyBottom, color, fill);
    }

    private OHLCEntity candleAt(int index) {
        IStickEntity entity = stickAt(index);
        return entity instanceof OHLCEntity ? (OHLCEntity) entity : null;
    }

    private void drawColorLine(Canvas canvas, List<DateValueObject> objects) {
        if (objects == null) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1, density));
        float lastX = Float.NaN;
        float lastY = Float.NaN;
        for (DateValueObject object : objects) {
            if (object == null) {
                continue;
            }
            int index = indexOf(object.getDate());
            float value = parse(object.getValue());
            if (index < 0 || Float.isNaN(value)) {
                lastX = Float.NaN;
                continue;
            }
            float x = xAt(index);
            float y = yAt(value);
            if (!Float.isNaN(lastX)) {
                paint.setColor(object.getColor());
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            lastX = x;
            lastY = y;
        }
        paint.setStrokeWidth(1);
    }

    private void drawDktdSticks(Canvas canvas) {
        if (dktdList != null) {
            for (DKTDEntity entity : dktdList) {
                drawDktdStick(canvas, entity);
            }
        }
        if (dktdDoubleList != null) {
            for (DktdDoubleEntity entity : dktdDoubleList) {
                if (entity != null) {
                    drawDktdStick(canvas, entity.up);
                    drawDktdStick(canvas, entity.down);
                }
            }
        }
    }

    private void drawDktdStick(Canvas canvas, DKTDEntity entity) {
        if (entity == null || entity.high == 0) {
            return;
        }
        int index = indexOf(entity.date);
        if (index >= 0) {
            drawBar(canvas, xAt(index), getStickWidth(), yAt(entity.high), yAt(entity.low), entity.stickColor, true);
        }
    }

    private void drawDktdMarks(Canvas canvas) {
        if (dktdList != null) {
            drawDktdRails(canvas, dktdList);
        }
        if (dktdDoubleList != null) {
            ArrayList<DKTDEntity> ups = new ArrayList<>();
            ArrayList<DKTDEntity> downs = new ArrayList<>();
            for (DktdDoubleEntity entity : dktdDoubleList) {
                if (entity == null) {
                    continue;
                }
                ups.add(entity.up);
                downs.add(entity.down);
                int index = entity.up != null ? indexOf(entity.up.date) : -1;
                OHLCEntity candle = candleAt(index);
                if (candle != null && entity.flag != null && entity.flag.length() > 0) {
                    drawText(canvas, entity.flag, xAt(index), yAt(candle.getHigh()) - 2 * density, crossStarColor);
                }
            }
            drawDktdRails(canvas, ups);
            drawDktdRails(canvas, downs);
        }
    }

    private void drawDktdRails(Canvas canvas, List<DKTDEntity> entities) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1, density));
        DKTDEntity last = null;
        int lastIndex = -1;
        for (DKTDEntity entity : entities) {
            int index = entity == null ? -1 : indexOf(entity.date);
            if (index < 0) {
                last = null;
                continue;
            }
            if (last != null) {
                if (entity.highP != 0 && last.highP != 0) {
                    paint.setColor(entity.upColor);
                    canvas.drawLine(xAt(lastIndex), yAt(last.highP), xAt(index), yAt(entity.highP), paint);
                }
                if (entity.lowP != 0 && last.lowP != 0) {
                    paint.setColor(entity.downColor);
                    canvas.drawLine(xAt(lastIndex), yAt(last.lowP), xAt(index), yAt(entity.lowP), paint);
                }
            }
            OHLCEntity candle = candleAt(index);
            if (candle != null && entity.arrowType == 2) {
                drawArrow(canvas, xAt(index), yAt(candle.getLow()) + 2 * density, true, positiveStickColor);
            } else if (candle != null && entity.arrowType == 1) {
                drawArrow(canvas, xAt(index), yAt(candle.getHigh()) - 2 * density, false, negativeStickColor);
            }
            last = entity;
            lastIndex = index;
        }
        paint.setStrokeWidth(1);
    }

    private void drawSlzy(Canvas canvas) {
        if (slzyList == null) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1, density));
        SlzyEnity last = null;
        int lastIndex = -1;
        for (SlzyEnity entity : slzyList) {
            int index = entity == null ? -1 : indexOf(entity.getDate());
            if (index < 0) {
                last = null;
                continue;
            }
            if (last != null) {
                if (entity.getHighP() != 0 && last.getHighP() != 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(entity.getUpColor());
                    canvas.drawLine(xAt(lastIndex), yAt(last.getHighP()), xAt(index), yAt(entity.getHighP()), paint);
                }
                if (entity.getLowP() != 0 && last.getLowP() != 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(entity.getDownColor());
                    canvas.drawLine(xAt(lastIndex), yAt(last.getLowP()), xAt(index), yAt(entity.getLowP()), paint);
                }
            }
            OHLCEntity candle = candleAt(index);
            if (candle != null && entity.getPyText() != null && entity.getPyText().length() > 0) {
                if (entity.getPosition() == 1) {
                    drawText(canvas, entity.getPyText(), xAt(index), yAt(candle.getLow()) + 2 * density - textPaint.getFontMetrics().ascent, entity.getPyColor());
                } else {
                    drawText(canvas, entity.getPyText(), xAt(index), yAt(candle.getHigh()) - 2 * density, entity.getPyColor());
                }
            }
            if (entity.getFaceType() != null && entity.getFaceType().length() > 0 && !"0".equals(entity.getFaceType())
                    && entity.getHighP() != 0) {
                float radius = 3 * density;
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(entity.getUpColor());
                canvas.drawCircle(xAt(index), yAt(entity.getHighP()) - radius - density, radius, paint);
            }
            last = entity;
            lastIndex = index;
        }
        paint.setStrokeWidth(1);
    }

    private void drawCdtd(Canvas canvas) {
        if (cdtdList == null) {
            return;
        }
        float ascent = textPaint.getFontMetrics().ascent;
        for (CDTDEntity entity : cdtdList) {
            int index = entity == null ? -1 : indexOf(entity.Timestamp);
            OHLCEntity candle = candleAt(index);
            if (candle == null) {
                continue;
            }
            if (entity.bValue != null && entity.bValue.length() > 0) {
                drawText(canvas, entity.bValue, xAt(index), yAt(candle.getLow()) + 2 * density - ascent, entity.bColor);
            }
            if (entity.sValue != null && entity.sValue.length() > 0) {
                drawText(canvas, entity.sValue, xAt(index), yAt(candle.getHigh()) - 2 * density, entity.sColor);
            }
        }
    }

    private void drawPoints(Canvas canvas) {
        if (pointsData == null) {
            return;
        }
        float ascent = textPaint.getFontMetrics().ascent;
        float arrow = 6 * density;
        for (PointEntity point : pointsData) {
            int index = point == null ? -1 : indexOf(point.getDate());
            OHLCEntity candle = candleAt(index);
            if (candle == null) {
                continue;
            }
            float x = xAt(index);
            if (point.isUp()) {
                float y = yAt(candle.getLow()) + 2 * density;
                drawArrow(canvas, x, y, true, point.getColor());
                if (point.isDrawText() && point.getContent() != null) {
                    drawText(canvas, point.getContent(), x, y + arrow - ascent, point.getColor());
                }
            } else {
                float y = yAt(candle.getHigh()) - 2 * density;
                drawArrow(canvas, x, y, false, point.getColor());
                if (point.isDrawText() && point.getContent() != null) {
                    drawText(canvas, point.getContent(), x, y - arrow - 1, point.getColor());
                }
            }
        }
    }

    private void drawExDates(Canvas canvas, int start, int end) {
        if (exDateList == null || exDateList.isEmpty()) {
            return;
        }
        if (lineType != null && !"day".equals(lineType) && !"week".equals(lineType) && !"month".equals(lineType)) {
            return;
        }
        for (String exDate : exDateList) {
            long time;
            try {
                time = Long.parseLong(exDate.trim());
            } catch (RuntimeException e) {
                continue;
            }
            for (int i = start; i < end; i++) {
                long date = parseTime(getDateAt(i));
                long previous = i > 0 ? parseTime(getDateAt(i - 1)) : Long.MIN_VALUE;
                if (date >= time && previous < time) {
                    drawArrow(canvas, xAt(i), getDataTop() + 6 * density, false, crossStarColor);
                    break;
                }
            }
        }
    }

    private static long parseTime(String date) {
        if (date == null) {
            return Long.MIN_VALUE;
        }
        try {
            return Long.parseLong(date.trim());
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }

    private void drawMaxMin(Canvas canvas, int start, int end) {
        int maxIndex = -1;
        int minIndex = -1;
        for (int i = start; i < end; i++) {
            OHLCEntity candle = candleAt(i);
            if (candle == null) {
                continue;
            }
            if (maxIndex < 0 || candle.getHigh() > candleAt(maxIndex).getHigh()) {
                maxIndex = i;
            }
            if (minIndex < 0 || candle.getLow() < candleAt(minIndex).getLow()) {
                minIndex = i;
            }
        }
        if (maxIndex >= 0) {
            drawMark(canvas, maxIndex, candleAt(maxIndex).getHigh());
        }
        if (minIndex >= 0) {
            drawMark(canvas, minIndex, candleAt(minIndex).getLow());
        }
    }

    private void drawMark(Canvas canvas, int index, float value) {
        float x = xAt(index);
        float y = yAt(value);
        float length = 10 * density;
        boolean toRight = x < (getDataLeft() + getDataRight()) / 2;
        float end = toRight ? x + length : x - length;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(latitudeFontColor);
        canvas.drawLine(x, y, end, y, paint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        textPaint.setColor(latitudeFontColor);
        textPaint.setTextAlign(toRight ? Paint.Align.LEFT : Paint.Align.RIGHT);
        canvas.drawText(formatY(value), toRight ? end + 2 : end - 2, y - (metrics.ascent + metrics.descent) / 2, textPaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }
}
