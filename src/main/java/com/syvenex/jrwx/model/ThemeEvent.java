package com.syvenex.jrwx.model;

/**
 * Posted on the EventBus after the theme changed, so that shown screens can draw again in it.
 */
public class ThemeEvent {
    public int action;

    public ThemeEvent(int action) {
        this.action = action;
    }
}
