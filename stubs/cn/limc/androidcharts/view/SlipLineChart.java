// Stands in for the cn.limc.androidcharts chart library (not served): a slip chart of lines.
package cn.limc.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.LineEntity;

import java.util.List;

/**
 * Point i of every line is drawn at slot i. The line numbered zoomBaseLine gives the number of
 * entries and their dates; with yBalance the value axis is balanced around zero.
 */
public class SlipLineChart extends GridChart {

    protected List<LineEntity<DateValueEntity>> linesData;
    private boolean yBalance;
    private int zoomBaseLine;

    public SlipLineChart(Context context) {
        super(context);
    }

    public SlipLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlipLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public List<LineEntity<DateValueEntity>> getLinesData() {
        return linesData;
    }

    public void setLinesData(List<LineEntity<DateValueEntity>> linesData) {
        this.linesData = linesData;
    }

    public void setyBalance(boolean yBalance) {
        this.yBalance = yBalance;
    }

    public int getZoomBaseLine() {
        return zoomBaseLine;
    }

    public void setZoomBaseLine(int zoomBaseLine) {
        this.zoomBaseLine = zoomBaseLine;
    }

    protected List<DateValueEntity> baseLineData() {
        if (linesData == null || zoomBaseLine < 0 || zoomBaseLine >= linesData.size()) {
            return null;
        }
        LineEntity<DateValueEntity> line = linesData.get(zoomBaseLine);
        return line == null ? null : line.getLineData();
    }

    @Override
    protected int getDataSize() {
        List<DateValueEntity> data = baseLineData();
        return data == null ? 0 : data.size();
    }

    @Override
    protected String getDateAt(int index) {
        List<DateValueEntity> data = baseLineData();
        if (data == null || index < 0 || index >= data.size() || data.get(index) == null) {
            return null;
        }
        return data.get(index).getDate();
    }

    @Override
    protected void calcValueRange(float[] range, int start, int end) {
        if (linesData == null) {
            return;
        }
        for (LineEntity<DateValueEntity> line : linesData) {
            if (line != null && line.isDisplay()) {
                includeValues(range, line.getLineData(), start, end);
            }
        }
    }

    protected static void includeValues(float[] range, List<DateValueEntity> data, int start, int end) {
        if (data == null) {
            return;
        }
        for (int i = start; i < Math.min(end, data.size()); i++) {
            if (data.get(i) != null && data.get(i).isDisplay()) {
                include(range, data.get(i).getValue());
            }
        }
    }

    @Override
    protected void adjustRange(float[] range) {
        if (yBalance) {
            float max = Math.max(Math.abs(range[0]), Math.abs(range[1]));
            range[0] = -max;
            range[1] = max;
        }
    }

    @Override
    protected void drawData(Canvas canvas, int start, int end) {
        if (linesData == null) {
            return;
        }
        for (LineEntity<DateValueEntity> line : linesData) {
            if (line != null && line.isDisplay()) {
                drawValueLine(canvas, line.getLineData(), line.getLineColor(), start, end, -1);
            }
        }
    }
}
