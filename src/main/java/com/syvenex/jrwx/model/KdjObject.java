/*
 * Plain mutable holder for one dated point with k, d and j floats, usable through public fields or
 * getter and setter pairs; date is held as a String.
 */
package com.syvenex.jrwx.model;

public class KdjObject
{
    public String date;
    public float k;
    public float d;
    public float j;

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }


    public float getK()
    {
        return k;
    }

    public void setK(float k)
    {
        this.k = k;
    }

    public float getD()
    {
        return d;
    }

    public void setD(float d)
    {
        this.d = d;
    }

    public float getJ()
    {
        return j;
    }

    public void setJ(float j)
    {
        this.j = j;
    }
}
