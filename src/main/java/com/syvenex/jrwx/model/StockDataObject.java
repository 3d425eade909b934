/*
 * Holds a stock's day, week and month candle series as ArrayLists of IStickEntity from the
 * androidcharts library, with code, name, time, a line type and a switchSB flag, all behind plain
 * getters and setters.
 */
package com.syvenex.jrwx.model;

import cn.limc.androidcharts.entity.IStickEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Being Serializable, writing this object also writes every list element, so each IStickEntity
 * stored in day, week or month must be serializable too or writeObject throws
 * NotSerializableException; no serialVersionUID is declared, so changing the fields changes the
 * computed id and older serialized copies fail to read.
 */
public class StockDataObject implements Serializable{

    public String code;
    public String name;
    public long time;
    public ArrayList<IStickEntity> day;
    public ArrayList<IStickEntity> month;
    public ArrayList<IStickEntity> week;
    public boolean switchSB;

    public String lineType;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<IStickEntity> getDay() {
        return day;
    }

    public void setDay(ArrayList<IStickEntity> day) {
        this.day = day;
    }

    public ArrayList<IStickEntity> getMonth() {
        return month;
    }

    public void setMonth(ArrayList<IStickEntity> month) {
        this.month = month;
    }

    public ArrayList<IStickEntity> getWeek() {
        return week;
    }

    public void setWeek(ArrayList<IStickEntity> week) {
        this.week = week;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public boolean isSwitchSB() {
        return switchSB;
    }

    public void setSwitchSB(boolean switchSB) {
        this.switchSB = switchSB;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
