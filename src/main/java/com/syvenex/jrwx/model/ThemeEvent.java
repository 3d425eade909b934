package com.syvenex.jrwx.model;

/**
 * Posted when the day or night skin changes, so that screens load their colours again.
 */
public class ThemeEvent {
}
