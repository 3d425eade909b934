/*
 * One K-line bar: prices as ints, volume and amount as strings, plus time, bar type and code.
 * Getters and setters only read and write these fields.
 */
package com.syvenex.jrwx.model;

public class KLineBean {
    //{"Volume":"3180","Amount":"8082960","type":"1","time":1450924800,"close":2540,"high":2541,"low":2540,"open":2541},
    public String Volume;//成交量
    public String Amount;//成交额
    public String type;//	k线类型：1日2月3周4分钟5时
    public long time;
    public int close;//收盘价
    public int high;
    public int low;
    public int opne;//开盘价
    public String code;//原点
    public long gettime;//分钟

    /**
     * Accessors do no parsing or validation, so Volume and Amount reach callers as the raw strings
     * they were set to.
     */
    public String getAmount() {
        return Amount;
    }

    public int getClose() {
        return close;
    }

    public String getCode() {
        return code;
    }

    public long getGettime() {
        return gettime;
    }

    public int getHigh() {
        return high;
    }

    public int getLow() {
        return low;
    }

    public int getOpne() {
        return opne;
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getVolume() {
        return Volume;
    }

    /**
     * setAmount and setVolume need no this because their lowercase parameters differ from the
     * capitalised fields Amount and Volume, so nothing is shadowed.
     */
    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setClose(int close) {
        this.close = close;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGettime(long gettime) {
        this.gettime = gettime;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public void setOpne(int opne) {
        this.opne = opne;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVolume(String volume) {
        Volume = volume;
    }
}
