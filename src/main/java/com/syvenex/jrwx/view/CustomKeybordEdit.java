/*
 * Recolors the soft keyboard window's background each time the field creates an input connection.
 * Reflection walks non-public framework fields: the input method manager's current method, that
 * method's window, then the window's background; a ColorDrawable found there is set to blue. Any
 * failure along that chain is caught and logged. The superclass connection is returned unchanged
 * in every case.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.Logger;

import java.lang.reflect.Field;

public class CustomKeybordEdit extends AppCompatEditText {

    public CustomKeybordEdit(Context context) {
        super(context);
    }

    public CustomKeybordEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomKeybordEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The connection is taken before the reflection block, so a reflection failure never
        // changes what the input method receives.
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        try {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            Field mCurrentInputMethodField = InputMethodManager.class.getDeclaredField
                    ("mCurMethod");
            mCurrentInputMethodField.setAccessible(true);
            Object mCurrentInputMethod = mCurrentInputMethodField.get(manager);
            // If the manager holds no current method yet, getClass throws a NullPointerException,
            // which the catch below absorbs.
            Field inputMethodField = mCurrentInputMethod.getClass().getDeclaredField("mWindow");
            inputMethodField.setAccessible(true);
            Window inputMethod = (Window) inputMethodField.get(mCurrentInputMethod);
            Field windowField = Window.class.getDeclaredField("mBackground");
            windowField.setAccessible(true);
            Drawable drawable = (Drawable) windowField.get(inputMethod);
            // Background drawables of any other type are left as they are.
            if (drawable instanceof ColorDrawable)
                ((ColorDrawable) drawable).setColor(Color.BLUE);
        } catch (Exception e) {
            Logger.error("有问题========" + e.toString());
        }
        return connection;
    }
}
