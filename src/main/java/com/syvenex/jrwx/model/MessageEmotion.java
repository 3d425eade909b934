/*
 * One emoticon entry: title, value, small icon and large icon.
 */
package com.syvenex.jrwx.model;

public class MessageEmotion {
    public String title;
    public String value;
    public String icon;
    public String bigIcon;

}
