// Stands in for the Matisse image picker (not served): why an item can't be picked, and how to say so.
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    public int form;
    public String message;

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }
}
