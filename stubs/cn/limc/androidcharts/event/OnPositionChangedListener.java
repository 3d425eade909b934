// Stands in for the cn.limc.androidcharts chart library (not served): told the data index under the cross line.
package cn.limc.androidcharts.event;

public interface OnPositionChangedListener {

    void onPositionChanged(int position);
}
