/*
 * Profile menu entry: a label, an int img, a position and whether to draw it grayed, all set by
 * the constructor.
 */
package com.syvenex.jrwx.model;

public class ProfileObj {
    public String name;
    public int img;
    public int position;
    public boolean grayColor;//是否进行灰化处理

    public ProfileObj(String name, int img, int position, boolean grayColor) {
        this.name = name;
        this.img = img;
        this.position = position;
        this.grayColor = grayColor;
    }

}
