// Stands in for the cn.limc.androidcharts chart library (not served): the upper and lower rails, face and text at one candle.
package cn.limc.androidcharts.entity.zb;

public class SlzyEnity {

    private String date;
    private int upColor;
    private int downColor;
    private float highP;
    private float lowP;
    private String faceType;
    /** 1 puts the text under the candle, 2 over it. */
    private int position;
    private String pyText;
    private int pyColor;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getUpColor() {
        return upColor;
    }

    public void setUpColor(int upColor) {
        this.upColor = upColor;
    }

    public int getDownColor() {
        return downColor;
    }

    public void setDownColor(int downColor) {
        this.downColor = downColor;
    }

    public float getHighP() {
        return highP;
    }

    public void setHighP(float highP) {
        this.highP = highP;
    }

    public float getLowP() {
        return lowP;
    }

    public void setLowP(float lowP) {
        this.lowP = lowP;
    }

    public String getFaceType() {
        return faceType;
    }

    public void setFaceType(String faceType) {
        this.faceType = faceType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPyText() {
        return pyText;
    }

    public void setPyText(String pyText) {
        this.pyText = pyText;
    }

    public int getPyColor() {
        return pyColor;
    }

    public void setPyColor(int pyColor) {
        this.pyColor = pyColor;
    }
}
