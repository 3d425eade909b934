// Stands in for the cn.limc.androidcharts chart library (not served): told when a long press lets go and its cross line goes.
package cn.limc.androidcharts.event;

public interface OnLongPressListener {

    void onLongPress();
}
