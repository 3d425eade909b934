// Stands in for the cn.limc.androidcharts chart library (not served): a bar that carries a volume.
package cn.limc.androidcharts.entity;

public interface IHasVol {

    double getVol();
}
