// Stands in for the cn.limc.androidcharts chart library (not served): the base chart view with its grid, axis titles, display window, touch, cross line and linked charts.
package cn.limc.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.limc.androidcharts.common.StringFormatter;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.event.OnLongPressListener;
import cn.limc.androidcharts.event.OnPositionChangedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lays the view out in three parts: the Y axis titles beside the data quadrant (left by default),
 * the X axis titles under it, and the data quadrant with its grid. Data of a slip chart is shown
 * through a window of displayNumber entries starting at displayFrom; each entry gets an equal slot
 * across the data quadrant. A long press shows a cross line and reports the data index under it;
 * charts linked to this one show their cross line at the same index, move their window with this
 * one, and report to their own listeners.
 */
public class GridChart extends View {

    public static final int AXIS_Y_POSITION_LEFT = 4;
    public static final int AXIS_Y_POSITION_RIGHT = 8;

    /** Told when a drag goes on past the oldest entry, so that older data can be loaded. */
    public interface OnRefreshListener {

        void start();
    }

    public int borderColor = Color.LTGRAY;
    public int longitudeColor = Color.LTGRAY;
    public int latitudeColor = Color.LTGRAY;
    /** Filled behind the chart; transparent leaves the view's own background. */
    public int backgroundColor = Color.TRANSPARENT;
    public int crossLinesColor = Color.GRAY;
    public int latitudeFontColor = Color.DKGRAY;
    public int longitudeFontColor = Color.DKGRAY;

    /**
     * True while a cross line shows on this chart or on a chart linked to it; letting go of the
     * long press sets it back to false.
     */
    public boolean touching;

    private int latitudeNum = 4;
    private int longitudeNum = 4;
    private float dataQuadrantPaddingTop;
    private float dataQuadrantPaddingBottom;
    private float dataQuadrantPaddingLeft;
    private float dataQuadrantPaddingRight;
    private float axisYTitleQuadrantWidth;
    private float axisXTitleQuadrantHeight;
    private boolean displayLatitude = true;
    private boolean displayLongitude = true;
    private boolean displayLatitudeTitle = true;
    private boolean displayLongitudeTitle = true;
    private boolean displayBorder = true;
    private int axisYPosition = AXIS_Y_POSITION_LEFT;
    private int tilteMode;
    private List<String> customLongitudeTitles;
    private StringFormatter xFormatter;
    private StringFormatter yFormatter;

    private int displayFrom;
    private int displayNumber = 50;
    private int minDisplayNumber = 10;
    private boolean minute;
    private boolean enableDrag = true;
    private boolean enableZoom = true;
    private boolean enableRefresh;
    private boolean refreshing;
    private OnRefreshListener onRefreshListener;
    private OnPositionChangedListener onPositionChangedListener;
    private OnLongPressListener onLongPressListener;
    private final List<GridChart> linkedCharts = new ArrayList<>();

    /** The value range of the data quadrant, worked out on each draw. */
    protected float maxValue;
    protected float minValue;
    protected boolean hasRange;

    private int crossIndex = -1;
    private float crossY = Float.NaN;
    private int reportedIndex = -1;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float dragRemainder;
    private boolean longPressed;
    private boolean dragged;
    private boolean zooming;
    private float zoomStartDistance;
    private int zoomStartNumber;
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            moveCrossLine(downX, downY);
        }
    };

    public GridChart(Context context) {
        this(context, null);
    }

    public GridChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        axisYTitleQuadrantWidth = 35 * density;
        axisXTitleQuadrantHeight = 14 * density;
        textPaint.setTextSize(10 * density);
    }

    // ---- data hooks, filled in by the charts that hold data ----

    /** The number of entries the chart holds. */
    protected int getDataSize() {
        return 0;
    }

    /** The date of the entry at index, or null. */
    protected String getDateAt(int index) {
        return null;
    }

    /** Widens range ({min, max}) by the values shown from start (inclusive) to end (exclusive). */
    protected void calcValueRange(float[] range, int start, int end) {
    }

    /** Draws the data of the window inside the data quadrant. */
    protected void drawData(Canvas canvas, int start, int end) {
    }

    /** The title on the right edge of a latitude line, or null for none. */
    protected String formatRightTitle(float value) {
        return null;
    }

    /** Gives the range its final form, e.g. from zero or balanced around a middle value. */
    protected void adjustRange(float[] range) {
    }

    // ---- the display window ----

    public int getDisplayFrom() {
        return displayFrom;
    }

    public void setDisplayFrom(int displayFrom) {
        this.displayFrom = displayFrom;
    }

    public int getDisplayNumber() {
        return displayNumber;
    }

    public void setDisplayNumber(int displayNumber) {
        this.displayNumber = displayNumber;
    }

    /** The first index shown: displayFrom kept inside the data (always 0 on a minute chart). */
    protected int getDisplayStart() {
        if (minute) {
            return 0;
        }
        int max = Math.max(0, getDataSize() - displayNumber);
        return Math.max(0, Math.min(displayFrom, max));
    }

    /** One past the last index shown. */
    protected int getDisplayEnd() {
        return Math.min(getDataSize(), getDisplayStart() + Math.max(displayNumber, 1));
    }

    public void setMinute(boolean minute) {
        this.minute = minute;
    }

    public boolean isMinute() {
        return minute;
    }

    // ---- layout ----

    public int getLatitudeNum() {
        return latitudeNum;
    }

    public void setLatitudeNum(int latitudeNum) {
        this.latitudeNum = latitudeNum;
    }

    public int getLongitudeNum() {
        return longitudeNum;
    }

    public void setLongitudeNum(int longitudeNum) {
        this.longitudeNum = longitudeNum;
    }

    public float getDataQuadrantPaddingTop() {
        return dataQuadrantPaddingTop;
    }

    public void setDataQuadrantPaddingTop(float dataQuadrantPaddingTop) {
        this.dataQuadrantPaddingTop = dataQuadrantPaddingTop;
    }

    public float getDataQuadrantPaddingBottom() {
        return dataQuadrantPaddingBottom;
    }

    public void setDataQuadrantPaddingBottom(float dataQuadrantPaddingBottom) {
        this.dataQuadrantPaddingBottom = dataQuadrantPaddingBottom;
    }

    public float getDataQuadrantPaddingLeft() {
        return dataQuadrantPaddingLeft;
    }

    public void setDataQuadrantPaddingLeft(float dataQuadrantPaddingLeft) {
        this.dataQuadrantPaddingLeft = dataQuadrantPaddingLeft;
    }

    public float getDataQuadrantPaddingRight() {
        return dataQuadrantPaddingRight;
    }

    public void setDataQuadrantPaddingRight(float dataQuadrantPaddingRight) {
        this.dataQuadrantPaddingRight = dataQuadrantPaddingRight;
    }

    public float getAxisYTitleQuadrantWidth() {
        return axisYTitleQuadrantWidth;
    }

    public void setAxisYTitleQuadrantWidth(float axisYTitleQuadrantWidth) {
        this.axisYTitleQuadrantWidth = axisYTitleQuadrantWidth;
    }

    public float getAxisXTitleQuadrantHeight() {
        return axisXTitleQuadrantHeight;
    }

    public void setAxisXTitleQuadrantHeight(float axisXTitleQuadrantHeight) {
        this.axisXTitleQuadrantHeight = axisXTitleQuadrantHeight;
    }

    public boolean isDisplayLatitude() {
        return displayLatitude;
    }

    public void setDisplayLatitude(boolean displayLatitude) {
        this.displayLatitude = displayLatitude;
    }

    public boolean isDisplayLongitude() {
        return displayLongitude;
    }

    public void setDisplayLongitude(boolean displayLongitude) {
        this.displayLongitude = displayLongitude;
    }

    public boolean isDisplayLatitudeTitle() {
        return displayLatitudeTitle;
    }

    public void setDisplayLatitudeTitle(boolean displayLatitudeTitle) {
        this.displayLatitudeTitle = displayLatitudeTitle;
    }

    public boolean isDisplayLongitudeTitle() {
        return displayLongitudeTitle;
    }

    public void setDisplayLongitudeTitle(boolean displayLongitudeTitle) {
        this.displayLongitudeTitle = displayLongitudeTitle;
    }

    public void setDisplayBorder(boolean displayBorder) {
        this.displayBorder = displayBorder;
    }

    /** {@link #AXIS_Y_POSITION_LEFT} or {@link #AXIS_Y_POSITION_RIGHT}. */
    public void setAxisYPosition(int axisYPosition) {
        this.axisYPosition = axisYPosition;
    }

    /**
     * 0 centres each Y title on its latitude line; 1 keeps every title inside the data quadrant,
     * the top one under its line and the others over theirs.
     */
    public int getTilteMode() {
        return tilteMode;
    }

    public void setTilteMode(int tilteMode) {
        this.tilteMode = tilteMode;
    }

    /** Titles spread evenly under the X axis, one longitude line each, in place of dates. */
    public void setCustomLongitudeTitles(List<String> customLongitudeTitles) {
        this.customLongitudeTitles = customLongitudeTitles;
    }

    public StringFormatter getXFormatter() {
        return xFormatter;
    }

    public void setXFormatter(StringFormatter xFormatter) {
        this.xFormatter = xFormatter;
    }

    public StringFormatter getYFormatter() {
        return yFormatter;
    }

    public void setYFormatter(StringFormatter yFormatter) {
        this.yFormatter = yFormatter;
    }

    /** Redraws the chart in its colour fields as they now are, e.g. after a skin set them. */
    public void applyColors() {
        postInvalidate();
    }

    // ---- touch ----

    public void setEnableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    public boolean isEnableZoom() {
        return enableZoom;
    }

    public void setEnableZoom(boolean enableZoom) {
        this.enableZoom = enableZoom;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /** Ends (false) or marks (true) the load that a refresh listener was told to start. */
    public void setRefreshState(boolean refreshing) {
        this.refreshing = refreshing;
        postInvalidate();
    }

    public void setOnPositionChangedListener(OnPositionChangedListener onPositionChangedListener) {
        this.onPositionChangedListener = onPositionChangedListener;
    }

    public void setOnLongPressListener(OnLongPressListener onLongPressListener) {
        this.onLongPressListener = onLongPressListener;
    }

    /** Forgets every chart linked to this one. */
    public void clearLinkedCharts() {
        linkedCharts.clear();
    }

    /** Links a chart: it follows this chart's cross line and display window. */
    public void addLinkedChart(GridChart chart) {
        if (chart != null && chart != this && !linkedCharts.contains(chart)) {
            linkedCharts.add(chart);
        }
    }

    /** Hides the cross line without telling any listener, e.g. before new data is loaded. */
    public void resetTouch() {
        crossIndex = -1;
        reportedIndex = -1;
        crossY = Float.NaN;
        touching = false;
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                dragRemainder = 0;
                longPressed = false;
                dragged = false;
                zooming = false;
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2 && enableZoom && !minute && !longPressed) {
                    removeCallbacks(longPressRunnable);
                    zooming = true;
                    zoomStartDistance = pointerDistance(event);
                    zoomStartNumber = displayNumber;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (longPressed) {
                    moveCrossLine(x, y);
                } else if (zooming) {
                    if (event.getPointerCount() >= 2) {
                        zoomTo(event);
                    }
                } else {
                    if (!dragged && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                        removeCallbacks(longPressRunnable);
                        dragged = true;
                    }
                    if (dragged && enableDrag && !minute) {
                        dragBy(x - lastX);
                    }
                }
                lastX = x;
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() <= 2) {
                    zooming = false;
                    dragged = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressRunnable);
                if (longPressed) {
                    releaseCrossLine();
                } else if (!dragged && !zooming) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                if (longPressed) {
                    releaseCrossLine();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private static float pointerDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private void zoomTo(MotionEvent event) {
        float distance = pointerDistance(event);
        if (distance <= 0 || zoomStartDistance <= 0) {
            return;
        }
        int size = getDataSize();
        int number = Math.round(zoomStartNumber * zoomStartDistance / distance);
        number = Math.max(minDisplayNumber, number);
        if (size > minDisplayNumber) {
            number = Math.min(size, number);
        }
        if (number != displayNumber) {
            // Zooming keeps the newest entry shown in place.
            int end = getDisplayEnd();
            displayNumber = number;
            displayFrom = Math.max(0, end - number);
            syncWindow();
        }
    }

    private void dragBy(float dx) {
        float width = getStickWidth();
        if (width <= 0) {
            return;
        }
        dragRemainder += dx;
        int steps = (int) (dragRemainder / width);
        if (steps == 0) {
            return;
        }
        dragRemainder -= steps * width;
        int start = getDisplayStart();
        int from = start - steps;
        if (from < 0) {
            if (start == 0 && enableRefresh && !refreshing && onRefreshListener != null) {
                refreshing = true;
                onRefreshListener.start();
            }
            from = 0;
        }
        int max = Math.max(0, getDataSize() - displayNumber);
        from = Math.min(from, max);
        if (from != displayFrom) {
            displayFrom = from;
            syncWindow();
        }
    }

    private void syncWindow() {
        invalidate();
        for (GridChart chart : linkedCharts) {
            chart.displayFrom = displayFrom;
            chart.displayNumber = displayNumber;
            chart.invalidate();
        }
    }

    private void moveCrossLine(float x, float y) {
        int index = indexAt(x);
        crossY = Math.max(getDataTop(), Math.min(y, getDataBottom()));
        showCrossLine(index);
        for (GridChart chart : linkedCharts) {
            chart.crossY = Float.NaN;
            chart.showCrossLine(index);
        }
    }

    private void showCrossLine(int index) {
        touching = true;
        crossIndex = index;
        invalidate();
        if (index >= 0 && index != reportedIndex) {
            reportedIndex = index;
            if (onPositionChangedListener != null) {
                onPositionChangedListener.onPositionChanged(index);
            }
        }
    }

    private void releaseCrossLine() {
        hideCrossLine();
        for (GridChart chart : linkedCharts) {
            chart.hideCrossLine();
        }
    }

    private void hideCrossLine() {
        crossIndex = -1;
        reportedIndex = -1;
        crossY = Float.NaN;
        touching = false;
        invalidate();
        if (onLongPressListener != null) {
            onLongPressListener.onLongPress();
        }
    }

    /** The data index under x, kept inside the window; -1 without data. */
    protected int indexAt(float x) {
        int start = getDisplayStart();
        int end = getDisplayEnd();
        if (end <= start) {
            return -1;
        }
        int index = start + (int) Math.floor((x - getDataLeft()) / getStickWidth());
        return Math.max(start, Math.min(index, end - 1));
    }

    // ---- geometry ----

    protected float getQuadrantLeft() {
        return axisYPosition == AXIS_Y_POSITION_RIGHT ? 0 : axisYTitleQuadrantWidth;
    }

    protected float getQuadrantRight() {
        return axisYPosition == AXIS_Y_POSITION_RIGHT ? getWidth() - axisYTitleQuadrantWidth - 1 : getWidth() - 1;
    }

    protected float getQuadrantTop() {
        return 1;
    }

    protected float getQuadrantBottom() {
        return getHeight() - axisXTitleQuadrantHeight - 1;
    }

    protected float getDataLeft() {
        return getQuadrantLeft() + dataQuadrantPaddingLeft;
    }

    protected float getDataRight() {
        return getQuadrantRight() - dataQuadrantPaddingRight;
    }

    protected float getDataTop() {
        return getQuadrantTop() + dataQuadrantPaddingTop;
    }

    protected float getDataBottom() {
        return getQuadrantBottom() - dataQuadrantPaddingBottom;
    }

    /** The width of one entry's slot. */
    protected float getStickWidth() {
        return (getDataRight() - getDataLeft()) / Math.max(displayNumber, 1);
    }

    /** The x of the middle of an entry's slot. */
    protected float xAt(int index) {
        return getDataLeft() + (index - getDisplayStart() + 0.5f) * getStickWidth();
    }

    protected float yAt(float value) {
        float top = getDataTop();
        float bottom = getDataBottom();
        if (maxValue == minValue) {
            return (top + bottom) / 2;
        }
        return bottom - (value - minValue) / (maxValue - minValue) * (bottom - top);
    }

    protected float valueAt(float y) {
        float top = getDataTop();
        float bottom = getDataBottom();
        if (bottom == top) {
            return minValue;
        }
        return minValue + (bottom - y) / (bottom - top) * (maxValue - minValue);
    }

    /** The index of the entry whose date equals date, looked for in the window; -1 if none. */
    protected int indexOfDate(String date, int start, int end) {
        if (date == null) {
            return -1;
        }
        for (int i = start; i < end; i++) {
            if (date.equals(getDateAt(i))) {
                return i;
            }
        }
        return -1;
    }

    protected static void include(float[] range, float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return;
        }
        if (Float.isNaN(range[0]) || value < range[0]) {
            range[0] = value;
        }
        if (Float.isNaN(range[1]) || value > range[1]) {
            range[1] = value;
        }
    }

    protected String formatY(float value) {
        String text = String.valueOf(value);
        if (yFormatter != null) {
            return yFormatter.format(text);
        }
        return String.format(Locale.US, "%.2f", value);
    }

    protected String formatX(String date) {
        if (date == null || date.length() == 0) {
            return "";
        }
        return xFormatter != null ? xFormatter.format(date) : date;
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundColor != Color.TRANSPARENT) {
            canvas.drawColor(backgroundColor);
        }
        int start = getDisplayStart();
        int end = getDisplayEnd();
        float[] range = {Float.NaN, Float.NaN};
        calcValueRange(range, start, end);
        hasRange = !Float.isNaN(range[0]);
        if (hasRange) {
            adjustRange(range);
            if (range[0] == range[1]) {
                float pad = range[0] == 0 ? 1 : Math.abs(range[0]) * 0.01f;
                range[0] -= pad;
                range[1] += pad;
            }
            minValue = range[0];
            maxValue = range[1];
        }
        drawGrid(canvas);
        if (hasRange && end > start) {
            drawData(canvas, start, end);
        }
        drawLatitudeTitles(canvas);
        drawLongitudeTitles(canvas, start, end);
        drawCrossLine(canvas, start, end);
        if (refreshing) {
            drawRefreshing(canvas);
        }
    }

    private void drawGrid(Canvas canvas) {
        float left = getQuadrantLeft();
        float right = getQuadrantRight();
        float top = getQuadrantTop();
        float bottom = getQuadrantBottom();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setPathEffect(null);
        if (displayLatitude && latitudeNum > 0) {
            paint.setColor(latitudeColor);
            for (int k = 0; k <= latitudeNum; k++) {
                float y = latitudeY(k);
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        if (displayLongitude) {
            paint.setColor(longitudeColor);
            int n = longitudeCount();
            for (int k = 0; k <= n; k++) {
                float x = left + (right - left) * k / n;
                canvas.drawLine(x, top, x, bottom, paint);
            }
        }
        if (displayBorder) {
            paint.setColor(borderColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    private int longitudeCount() {
        if (customLongitudeTitles != null && customLongitudeTitles.size() > 1) {
            return customLongitudeTitles.size() - 1;
        }
        return Math.max(longitudeNum, 1);
    }

    private float latitudeY(int k) {
        float top = getDataTop();
        float bottom = getDataBottom();
        return bottom - (bottom - top) * k / latitudeNum;
    }

    private void drawLatitudeTitles(Canvas canvas) {
        if (!displayLatitudeTitle || !hasRange || latitudeNum <= 0) {
            return;
        }
        textPaint.setColor(latitudeFontColor);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        boolean inside = axisYTitleQuadrantWidth <= 0;
        for (int k = 0; k <= latitudeNum; k++) {
            float y = latitudeY(k);
            float value = minValue + (maxValue - minValue) * k / latitudeNum;
            float baseline;
            if (tilteMode == 1) {
                baseline = k == latitudeNum ? y - metrics.ascent + 1 : y - metrics.descent - 1;
            } else {
                baseline = y + textHeight / 2 - metrics.descent;
                baseline = Math.max(baseline, getQuadrantTop() - metrics.ascent);
                baseline = Math.min(baseline, getQuadrantBottom() - metrics.descent);
            }
            String title = formatY(value);
            if (axisYPosition == AXIS_Y_POSITION_RIGHT) {
                textPaint.setTextAlign(inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(title, inside ? getQuadrantRight() - 2 : getQuadrantRight() + 2, baseline, textPaint);
            } else {
                textPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(title, inside ? getQuadrantLeft() + 2 : getQuadrantLeft() - 2, baseline, textPaint);
            }
            String right = formatRightTitle(value);
            if (right != null) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(right, getQuadrantRight() - 2, baseline, textPaint);
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawLongitudeTitles(Canvas canvas, int start, int end) {
        if (!displayLongitudeTitle || axisXTitleQuadrantHeight <= 0) {
            return;
        }
        textPaint.setColor(longitudeFontColor);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = getQuadrantBottom() + 1 - metrics.ascent;
        float left = getQuadrantLeft();
        float right = getQuadrantRight();
        int n = longitudeCount();
        for (int k = 0; k <= n; k++) {
            float x = left + (right - left) * k / n;
            String title;
            if (customLongitudeTitles != null && customLongitudeTitles.size() > 1) {
                title = customLongitudeTitles.get(k);
            } else {
                if (end <= start) {
                    return;
                }
                int index = Math.max(start, Math.min(indexAt(x), end - 1));
                title = formatX(getDateAt(index));
            }
            if (title == null) {
                continue;
            }
            textPaint.setTextAlign(k == 0 ? Paint.Align.LEFT : k == n ? Paint.Align.RIGHT : Paint.Align.CENTER);
            canvas.drawText(title, x, baseline, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawCrossLine(Canvas canvas, int start, int end) {
        if (crossIndex < start || crossIndex >= end) {
            return;
        }
        float x = xAt(crossIndex);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setPathEffect(null);
        paint.setColor(crossLinesColor);
        canvas.drawLine(x, getQuadrantTop(), x, getQuadrantBottom(), paint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        textPaint.setColor(Color.WHITE);
        if (!Float.isNaN(crossY)) {
            canvas.drawLine(getQuadrantLeft(), crossY, getQuadrantRight(), crossY, paint);
            if (hasRange) {
                String title = formatY(valueAt(crossY));
                float width = textPaint.measureText(title) + 4;
                float left = axisYPosition == AXIS_Y_POSITION_RIGHT ? getQuadrantRight() : Math.max(0, getQuadrantLeft() - width);
                drawLabel(canvas, title, left, crossY - textHeight / 2, width, textHeight, metrics);
            }
        }
        if (axisXTitleQuadrantHeight > 0) {
            String title = formatX(getDateAt(crossIndex));
            float width = textPaint.measureText(title) + 4;
            float left = Math.max(getQuadrantLeft(), Math.min(x - width / 2, getQuadrantRight() - width));
            drawLabel(canvas, title, left, getQuadrantBottom() + 1, width, textHeight, metrics);
        }
    }

    private void drawLabel(Canvas canvas, String title, float left, float top, float width, float height, Paint.FontMetrics metrics) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(crossLinesColor);
        canvas.drawRect(left, top, left + width, top + height, paint);
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(title, left + 2, top - metrics.ascent, textPaint);
    }

    private void drawRefreshing(Canvas canvas) {
        float radius = 8 * density;
        float cx = getDataLeft() + radius * 2;
        float cy = (getDataTop() + getDataBottom()) / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(crossLinesColor);
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), 0, 270, false, paint);
        paint.setStrokeWidth(1);
    }

    /**
     * Draws a line through the values of data that fall in the window, entry i at slot i; entries
     * from limit on are left out when limit is 0 or more, and hidden points break the line.
     */
    protected void drawValueLine(Canvas canvas, List<DateValueEntity> data, int color, int start, int end, int limit) {
        if (data == null) {
            return;
        }
        int last = Math.min(end, data.size());
        if (limit >= 0) {
            last = Math.min(last, limit);
        }
        Path path = new Path();
        boolean begun = false;
        for (int i = start; i < last; i++) {
            DateValueEntity entity = data.get(i);
            if (entity == null || !entity.isDisplay()) {
                begun = false;
                continue;
            }
            float x = xAt(i);
            float y = yAt(entity.getValue());
            if (begun) {
                path.lineTo(x, y);
            } else {
                path.moveTo(x, y);
                begun = true;
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1, density));
        paint.setPathEffect(null);
        paint.setColor(color);
        canvas.drawPath(path, paint);
        paint.setStrokeWidth(1);
    }

    /** Draws a dashed vertical line at x across the data quadrant. */
    protected void drawDashedVertical(Canvas canvas, float x, int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
        canvas.drawLine(x, getQuadrantTop(), x, getQuadrantBottom(), paint);
        paint.setPathEffect(null);
    }

    /** Draws a small filled triangle at x, y pointing up or down. */
    protected void drawArrow(Canvas canvas, float x, float y, boolean pointUp, int color) {
        float size = 4 * density;
        Path path = new Path();
        if (pointUp) {
            path.moveTo(x, y);
            path.lineTo(x - size, y + size * 1.5f);
            path.lineTo(x + size, y + size * 1.5f);
        } else {
            path.moveTo(x, y);
            path.lineTo(x - size, y - size * 1.5f);
            path.lineTo(x + size, y - size * 1.5f);
        }
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    /** Draws text centred on x at the given baseline. */
    protected void drawText(Canvas canvas, String text, float x, float baseline, int color) {
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, baseline, textPaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }
}
