// Stands in for MPAndroidChart (not served): the app's bar data drawn with depth: boxes, or cylinders, with their own face colours.
package com.github.mikephil.charting.data;

public class Bar3DData extends BarData {

    private boolean cylinder;
    private int colorBottom;
    private int colorUpBottom;

    public Bar3DData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public boolean isCylinder() {
        return cylinder;
    }

    /** True draws each bar as a cylinder (an ellipse at its top and bottom); false as a box. */
    public void setCylinder(boolean cylinder) {
        this.cylinder = cylinder;
    }

    /** The colour of a box's side face, or of a cylinder's bottom. */
    public int getColorBottom() {
        return colorBottom;
    }

    public void setColorBottom(int colorBottom) {
        this.colorBottom = colorBottom;
    }

    /** The colour of the top face; 0 takes the bar's own colour. */
    public int getColorUpBottom() {
        return colorUpBottom;
    }

    public void setColorUpBottom(int colorUpBottom) {
        this.colorUpBottom = colorUpBottom;
    }
}
