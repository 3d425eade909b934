/*
 * Shrinks its text size until the trimmed text fits the width offered by the parent, no lower than
 * a minimum, or else narrows the view to the text's width. onMeasure records the width spec size,
 * and onDraw, after drawing, compares the measured text against it.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.syvenex.jrwx.R;

public class AutoSizeTextView extends AppCompatTextView {

	public static final String TAG = "CustomFitViewTextView";

	public float minTextSize = 10;
	public boolean autoSize = true;
	public int measuredWidth;

	public AutoSizeTextView(Context context) {
		this(context, null);
	}

	public AutoSizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray attributes = context.obtainStyledAttributes(attrs,R.styleable.CustomFitViewTextView);
		// Index 0 of the styleable; getDimension yields pixels, matching the pixel unit that
		// onDraw passes to setTextSize.
		minTextSize = attributes.getDimension(0, minTextSize);

		attributes.recycle();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(autoSize){
			final TextPaint textPaint = getPaint();
			final float textSize = getTextSize();
			final String text = getText().toString();
			final String trimmedString = text.trim();
			final float textLength = textPaint.measureText(trimmedString);
			if(textLength > measuredWidth){
				// Scales the size in proportion to the width: 300 px of text at size 30 gives a
				// ratio of 10, so a 200 px width yields size 20.
				float ratio = textLength/textSize;
				float f = measuredWidth/ratio;
				if(f < minTextSize){
					f = minTextSize;
				}
				// Changing the size triggers a new layout and redraw, so onDraw runs again with
				// the smaller text.
				setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
			}else
				setWidth((int) textLength);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// This is the spec size from the parent, which can be larger than the width finally set.
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
	}

	public void setAuto(boolean auto){
		this.autoSize = auto;
	}
}
