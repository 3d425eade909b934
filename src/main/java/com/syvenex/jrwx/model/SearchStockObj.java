/*
 * Holds one stock search hit: code, market, name and pinyin text plus volume, price, increase and
 * hot values and a teacherId, each reached by a plain getter and setter with no checks.
 */
package com.syvenex.jrwx.model;

public class SearchStockObj {

    /**
     * Shares code, market, firstpy, pinyin and name with StockList.DataBean; the two types are
     * unrelated, so moving data between them means copying these five fields by hand.
     */
    public String code;
    public String market;
    public int id;
    public String firstpy;
    public String pinyin;
    public String name;
    public long vol;
    /**
     * price and increase are floats with a 24-bit significand, so large or finely divided values
     * round: 1234567.89 is stored as 1234567.875.
     */
    public float price;
    public float increase;
    public int hot;
    public long teacherId;

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstpy() {
        return firstpy;
    }

    public void setFirstpy(String firstpy) {
        this.firstpy = firstpy;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getVol() {
        return vol;
    }

    public void setVol(long vol) {
        this.vol = vol;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getIncrease() {
        return increase;
    }

    public void setIncrease(float increase) {
        this.increase = increase;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }
}
