// Stands in for the cn.limc.androidcharts chart library (not served): one titled, coloured line and its points.
package cn.limc.androidcharts.entity;

import java.util.List;

public class LineEntity<T> {

    private String title;
    private int lineColor;
    private List<T> lineData;
    private boolean display = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public List<T> getLineData() {
        return lineData;
    }

    public void setLineData(List<T> lineData) {
        this.lineData = lineData;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }
}
