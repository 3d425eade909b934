// Stands in for the cn.limc.androidcharts chart library (not served): one bar of a stick chart.
package cn.limc.androidcharts.entity;

public interface IStickEntity {
}
