// Stands in for the cn.limc.androidcharts chart library (not served): an entry of the holding overlay (the app fills none yet).
package cn.limc.androidcharts.entity;

public class HldEnity {
}
