// Stands in for the cn.limc.androidcharts chart library (not served): a marker with text drawn at one date.
package cn.limc.androidcharts.entity;

public class PointEntity {

    private String date;
    private String content;
    private int color;
    /** True draws the marker under the bar, pointing up; false over it, pointing down. */
    private boolean up;
    private boolean drawText;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    public boolean isDrawText() {
        return drawText;
    }

    public void setDrawText(boolean drawText) {
        this.drawText = drawText;
    }
}
