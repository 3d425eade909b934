/*
 * K-line indicator entry shown in a picker: name is an int id, type picks main or sub chart, and
 * period says which K-line periods support it.
 */
package com.syvenex.jrwx.model;

import app.common.StockUtils;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * k线指标bean {@link IPickerViewData}
 */
public class IndexBean implements IPickerViewData {
    public int name;
    public int period;
    public int type;
    public boolean checked;
    public boolean disAble;//禁用
    public static final int PERIOD_MINUTE_ONLY = 0;//仅分K支持
    public static final int PERIOD_DAY_ONLY = 1;//仅日K线支持
    public static final int PERIOD_ALL = 2;//分K、日K均支持
    public static final int TYPE_MAIN = 0;//主图
    public static final int TYPE_FU = 1;//副图

    /**
     * The one-argument form leaves type and period at 0, that is TYPE_MAIN and PERIOD_MINUTE_ONLY.
     */
    public IndexBean(int name) {
        this.name = name;
    }

    public IndexBean(int name, int type, int period) {
        this.name = name;
        this.period = period;
        this.type = type;
    }

    public IndexBean(int name, int type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String getPickerViewText() {
        // The picker label is looked up from the int name through StockUtils.getIndicatorName and
        // is not stored here.
        return StockUtils.getIndicatorName(name);
    }
}
