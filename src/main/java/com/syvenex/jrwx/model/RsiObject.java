/*
 * Plain mutable holder for one dated point with three floats, rsi1, rsi2 and rsi3, reachable
 * through public fields or getter and setter pairs.
 */
package com.syvenex.jrwx.model;

public class RsiObject
{
    /**
     * Kept as text; it is not parsed or checked here.
     */
    public String date;
    public float rsi1;
    public float rsi2;
    public float rsi3;

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public float getRsi1()
    {
        return rsi1;
    }

    public void setRsi1(float rsi1)
    {
        this.rsi1 = rsi1;
    }

    public float getRsi2()
    {
        return rsi2;
    }

    public void setRsi2(float rsi2)
    {
        this.rsi2 = rsi2;
    }

    public float getRsi3()
    {
        return rsi3;
    }

    public void setRsi3(float rsi3)
    {
        this.rsi3 = rsi3;
    }
}
