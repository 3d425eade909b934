package com.syvenex.jrwx.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The title text of a tab in the live tab's title row (TabItemView).
 */
public class LiveMainTitleTextView extends AppCompatTextView {

    public LiveMainTitleTextView(Context context) {
        super(context);
    }

    public LiveMainTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
