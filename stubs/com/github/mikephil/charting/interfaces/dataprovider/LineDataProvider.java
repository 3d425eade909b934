// Stands in for MPAndroidChart (not served): a chart that holds line data and turns values into pixels.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider {

    LineData getLineData();

    float getPixelX(float x);

    float getPixelY(float y, YAxis.AxisDependency axis);
}
