/*
 * Holds one quote snapshot as public fields and reads it back through plain getters with no logic
 * of their own. The 24-argument constructor fills the scalar fields in one pass. Because every
 * field is public, a value assigned directly after construction is exactly what its getter later
 * returns. Three lists of AskBidList entries sit beside the scalars, and the constructor fills
 * none of them.
 */
package com.syvenex.jrwx.model.market.stock;

import java.util.List;

public class Quote {
    public String code_;
    public String name_;
    public int increase_;
    public int high_;
    public int low_;
    public int close_;
    public boolean isNew_;
    public boolean isFinance_;
    public long ints_;
    public int qtRate_;
    public long currency_;
    public int inCome_;
    public int avgVol_;
    public int open_;
    public int preClose_;
    public long volume_;
    public long amount_;
    public int amplitude_;
    public int upperNumer_;
    public int lowerNumer_;
    public int equalNumber_;
    public int totalEquity;
    public int preSettle_;
    /**
     * The constructor does not set ups_, downs_ or flats_, so they stay 0, and getUps, getDowns
     * and getFlats return 0 until code assigns the fields directly.
     */
    public int ups_;
    public int downs_;
    public int flats_;
    public int toRate2_;
    /**
     * The constructor does not set any of these three lists, so each one, and its getter, stays
     * null until code assigns it.
     */
    public List<AskBidList> askBidList_;
    public List<AskBidList> askBidListList_;
    public List<AskBidList> askBidListOrBuilderList_;
    /**
     * Copies each argument into its field by position. Many neighbouring parameters share the int
     * type, such as high, low and close, so swapping two arguments at a call site still compiles
     * and silently stores the wrong values.
     */
    public Quote(String code,String name,int increase,int high,int low,int close,boolean isNew,boolean isFinance,long ints,int qtRate,long currency, int inCome, int avgVol,int open,int preClose,long volume,long amount,int amplitude,int upperNumer,int lowerNumer,int equalNumber,int totalEquity,int preSettle,int toRate){
        this.code_ = code;
        this.name_= name;
        this.increase_ = increase;
        this.high_ = high;
        this.low_ = low;
        this.close_ = close;
        this.isNew_ = isNew;
        this.isFinance_ = isFinance;
        this.ints_ = ints;
        this.qtRate_ = qtRate;
        this.currency_ = currency;
        this.inCome_ = inCome;
        this.avgVol_ = avgVol;
        this.open_ = open;
        this.preClose_ = preClose;
        this.volume_ = volume;
        this.amount_ = amount;
        this.amplitude_ = amplitude;
        this.upperNumer_ = upperNumer;
        this.lowerNumer_ = lowerNumer;
        this.equalNumber_ =equalNumber;
        this.totalEquity = totalEquity;
        this.preSettle_ = preSettle;
        // The final parameter, toRate, is stored in toRate2_. toRate2_, totalEquity and preSettle_
        // have no getters, so callers read them only through the public fields.
        this.toRate2_ = toRate;
    }

    public long getAmount() {
        return amount_;
    }

    public int getAmplitude() {
        return amplitude_;
    }

    /**
     * Returns the stored list reference itself, so any change a caller makes to it is visible
     * through this Quote.
     */
    public List<AskBidList> getAskBidList() {
        return askBidList_;
    }

    public int getAvgVol() {
        return avgVol_;
    }

    public int getClose() {
        return close_;
    }

    public String getCode() {
        return code_;
    }

    public long getCurrency() {
        return currency_;
    }

    public int getDowns() {
        return downs_;
    }

    public int getEqualNumber() {
        return equalNumber_;
    }

    public int getFlats() {
        return flats_;
    }

    public int getHigh() {
        return high_;
    }

    public int getInCome() {
        return inCome_;
    }

    public int getIncrease() {
        return increase_;
    }

    public long getInts() {
        return ints_;
    }

    public int getLow() {
        return low_;
    }

    public int getLowerNumer() {
        return lowerNumer_;
    }

    public String getName() {
        return name_;
    }

    public int getOpen() {
        return open_;
    }

    public int getPreClose() {
        return preClose_;
    }

    public int getQtRate() {
        return qtRate_;
    }

    public int getUpperNumer() {
        return upperNumer_;
    }

    public int getUps() {
        return ups_;
    }

    public long getVolume() {
        return volume_;
    }

    public boolean isFinance() {
        return isFinance_;
    }

    public boolean isNew() {
        return isNew_;
    }

    public List<AskBidList> getAskBidListOrBuilderList() {
        return askBidListOrBuilderList_;
    }

    public List<AskBidList> getAskBidListList() {
        return askBidListList_;
    }

}
