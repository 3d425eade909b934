/*
 * Snapshot of one quoted item: code and name strings plus int and long numeric fields and two
 * flags, all set at once by the constructor. Prices and rates are ints, while volume, amount,
 * ints_ and currency_ are longs, so any fractional value must already be scaled to an integer when
 * passed in.
 */
package com.syvenex.jrwx.model.stock;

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
    /**
     * None of the three lists is a constructor parameter, so each stays null until a caller
     * assigns it.
     */
    public List<AskBidList> askBidList_;
    public List<AskBidList> askBidListList_;
    public List<AskBidList> askBidListOrBuilderList_;

    /**
     * Copies each of the 21 parameters into the field of the same name; callers must match the
     * order exactly, because swapping two ints or two longs still compiles.
     */
    public Quote(String code_, String name_, int increase_, int high_, int low_, int close_, boolean isNew_, boolean isFinance_, long ints_, int qtRate_, long currency_, int inCome_, int avgVol_, int open_, int preClose_, long volume_, long amount_, int amplitude_, int upperNumer_, int lowerNumer_, int equalNumber_) {
        this.code_ = code_;
        this.name_ = name_;
        this.increase_ = increase_;
        this.high_ = high_;
        this.low_ = low_;
        this.close_ = close_;
        this.isNew_ = isNew_;
        this.isFinance_ = isFinance_;
        this.ints_ = ints_;
        this.qtRate_ = qtRate_;
        this.currency_ = currency_;
        this.inCome_ = inCome_;
        this.avgVol_ = avgVol_;
        this.open_ = open_;
        this.preClose_ = preClose_;
        this.volume_ = volume_;
        this.amount_ = amount_;
        this.amplitude_ = amplitude_;
        this.upperNumer_ = upperNumer_;
        this.lowerNumer_ = lowerNumer_;
        this.equalNumber_ = equalNumber_;
    }
}
