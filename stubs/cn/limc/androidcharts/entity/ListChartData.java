// Stands in for the cn.limc.androidcharts chart library (not served): the list of bars a stick chart draws.
package cn.limc.androidcharts.entity;

import java.util.ArrayList;
import java.util.List;

public class ListChartData<T> {

    private List<T> datas;

    public ListChartData() {
        this(new ArrayList<T>());
    }

    public ListChartData(List<T> datas) {
        this.datas = datas;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    public T get(int index) {
        return datas.get(index);
    }

    public int size() {
        return datas == null ? 0 : datas.size();
    }
}
