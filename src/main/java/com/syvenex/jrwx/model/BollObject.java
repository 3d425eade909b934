/*
 * Plain mutable holder for one dated point with low, mid and up floats, reachable through public
 * fields or matching getter and setter pairs.
 */
package com.syvenex.jrwx.model;

public class BollObject
{
    /**
     * Held as text, not a long time; nothing here parses or checks it.
     */
    public String date;
    public float low;
    public float mid;
    public float up;

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public float getLow()
    {
        return low;
    }

    public void setLow(float low)
    {
        this.low = low;
    }

    public float getMid()
    {
        return mid;
    }

    public void setMid(float mid)
    {
        this.mid = mid;
    }

    public float getUp()
    {
        return up;
    }

    public void setUp(float up)
    {
        this.up = up;
    }
}
