// Stands in for the cn.limc.androidcharts chart library (not served): a slip stick chart with moving-average lines over the sticks.
package cn.limc.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.LineEntity;

import java.util.List;

/** Point i of each line is drawn at stick i. */
public class MASlipStickChart extends SlipStickChart {

    protected List<LineEntity<DateValueEntity>> linesData;

    public MASlipStickChart(Context context) {
        super(context);
    }

    public MASlipStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MASlipStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public List<LineEntity<DateValueEntity>> getLinesData() {
        return linesData;
    }

    public void setLinesData(List<LineEntity<DateValueEntity>> linesData) {
        this.linesData = linesData;
    }

    @Override
    protected void calcValueRange(float[] range, int start, int end) {
        super.calcValueRange(range, start, end);
        includeLines(range, start, end);
    }

    protected void includeLines(float[] range, int start, int end) {
        if (linesData == null) {
            return;
        }
        for (LineEntity<DateValueEntity> line : linesData) {
            if (line == null || !line.isDisplay() || line.getLineData() == null) {
                continue;
            }
            List<DateValueEntity> data = line.getLineData();
            for (int i = start; i < Math.min(end, data.size()); i++) {
                if (data.get(i) != null && data.get(i).isDisplay()) {
                    include(range, data.get(i).getValue());
                }
            }
        }
    }

    @Override
    protected void drawData(Canvas canvas, int start, int end) {
        super.drawData(canvas, start, end);
        drawLines(canvas, start, end, -1);
    }

    protected void drawLines(Canvas canvas, int start, int end, int limit) {
        if (linesData == null) {
            return;
        }
        for (LineEntity<DateValueEntity> line : linesData) {
            if (line != null && line.isDisplay()) {
                drawValueLine(canvas, line.getLineData(), line.getLineColor(), start, end, limit);
            }
        }
    }
}
