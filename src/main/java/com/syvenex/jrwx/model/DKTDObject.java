/*
 * Mutable holder for one dated chart entry built from three nested objects: a stick with a
 * high-low range, width, colour and type; a point carrying only a colour; and a part with a
 * high-low range and separate up and down colours. Fields are public and also reachable through
 * getter and setter pairs, so callers may use either. Its shape follows DktdList.DataBean, but
 * with a String date and lower-case names.
 */
package com.syvenex.jrwx.model;

public class DKTDObject
{
    public String date;
    /**
     * Starts null, as do point and part; nothing here creates a default instance, so any of the
     * three may be absent when read.
     */
    public StickEntity stick;
    public PointEntity point;
    public PartEntity part;

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public StickEntity getStick()
    {
        return stick;
    }

    public void setStick(StickEntity stick)
    {
        this.stick = stick;
    }

    public PointEntity getPoint()
    {
        return point;
    }

    public void setPoint(PointEntity point)
    {
        this.point = point;
    }

    public PartEntity getPart()
    {
        return part;
    }

    public void setPart(PartEntity part)
    {
        this.part = part;
    }

    /**
     * Stick element; values are stored as given, with no check that high is at least low or that
     * width is positive, and type is a bare int.
     */
    public static class StickEntity
    {
        public float high;
        public float low;
        public int width;
        public String color;
        public int type;

        public float getHigh()
        {
            return high;
        }

        public void setHigh(float high)
        {
            this.high = high;
        }

        public float getLow()
        {
            return low;
        }

        public void setLow(float low)
        {
            this.low = low;
        }

        public int getWidth()
        {
            return width;
        }

        public void setWidth(int width)
        {
            this.width = width;
        }

        public String getColor()
        {
            return color;
        }

        public void setColor(String color)
        {
            this.color = color;
        }

        public int getType()
        {
            return type;
        }

        public void setType(int type)
        {
            this.type = type;
        }
    }

    /**
     * Carries only a colour string, stored as given.
     */
    public static class PointEntity
    {
        public String color;

        public String getColor()
        {
            return color;
        }

        public void setColor(String color)
        {
            this.color = color;
        }
    }

    /**
     * Part element: a high-low range plus two colour strings; this class keeps both colorUp and
     * colorDown without choosing between them, so the reader decides which applies.
     */
    public static class PartEntity
    {
        public float high;
        public float low;
        public String colorUp;
        public String colorDown;

        public float getHigh()
        {
            return high;
        }

        public void setHigh(float high)
        {
            this.high = high;
        }

        public float getLow()
        {
            return low;
        }

        public void setLow(float low)
        {
            this.low = low;
        }

        public String getColorUp()
        {
            return colorUp;
        }

        public void setColorUp(String colorUp)
        {
            this.colorUp = colorUp;
        }

        public String getColorDown()
        {
            return colorDown;
        }

        public void setColorDown(String colorDown)
        {
            this.colorDown = colorDown;
        }
    }
}
