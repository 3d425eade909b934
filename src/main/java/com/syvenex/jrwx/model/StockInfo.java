/*
 * Holds one stock's quote figures as floats plus code, name, day-line rows and list flags such as
 * checked and position.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class StockInfo {
    public float   open;
    public float   preClose;
    public float   high;
    public float   low;
    public float price;
    public float   aStockVol;
    /**
     * Floats keep about seven significant digits, so a large amount such as 123456789 is stored as
     * 123456792.
     */
    public float   amount;
    public float   stockVol;

    public long vol;
    public float amplitude;
    public float   lowerLimit;
    public float   upperLimit;
    public float currency;
    public float   toRate;
    public float   qtRate;
    public float   avgVol;
    public float	inCome;
    public float peRate;
    public float 	increaseE;		//  表示涨跌

    public float turnRate;

    public String  code;
    public String  name;
    public float close;

    public List<List<Long>> dayLineObject;

    public boolean isNew;
    public int hot;
    public float increase;
    public boolean checked;

    public boolean	isFinance;
    public int 	position;

}
