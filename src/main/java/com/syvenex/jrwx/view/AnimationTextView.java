/*
 * Shows HTML-derived text whose inline animated images play only while the view is attached to a
 * window, and reports whether a touch landed on a link. Attaching and detaching walk the text's
 * ImageSpans, starting or stopping each AnimationDrawable and hooking it to drawableCallback,
 * which redraws the view and posts frame updates on the view's handler. When LinkTouchMovement is
 * the movement method, it hit-tests touches against ClickableSpans, fires clicks on release and
 * sets linkPressed, which onTouchEvent reads to decide whether to consume the event.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class AnimationTextView extends TextView {

    /**
     * Set by LinkTouchMovement during the super call in onTouchEvent when a down or up lands on a
     * link, and reset before each event.
     */
    public boolean linkPressed;
    public boolean consumeTouchOnLink = true;

    public AnimationTextView(Context context) {
        super(context);
    }

    public AnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean hasFocus() {
        return super.hasFocus();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // start animations
        animateImageSpans(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stop animations
        animateImageSpans(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared first so a value left from an earlier event cannot make this one look like a
        // link hit.
        linkPressed = false;
        // TextView hands the event to its movement method here, which is where linkPressed can
        // become true.
        boolean res = super.onTouchEvent(event);
        if (consumeTouchOnLink) {
            // that disables touch event propagation to parent views when
            // touch happens on top of link
            return linkPressed;
        } else
            return res;
    }

    /**
     * Wraps the parsed HTML in a SpannableStringBuilder so the text is Spannable, as the movement
     * method's buffer needs. Animated images in the new text are not started here, because
     * animateImageSpans runs only on attach and detach.
     */
    public void setTextViewHTML(String html) {
        Spanned spanned = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(spanned);

        setText(strBuilder);
    }

    /**
     * Scans the whole text for ImageSpans and acts only on those whose drawable is an
     * AnimationDrawable; text without spans is skipped. Starting sets the callback first so frame
     * scheduling reaches this view, and stopping clears it afterwards so a detached view is no
     * longer invalidated.
     */
    private void animateImageSpans(boolean animate) {
        CharSequence text = getText();
        if (text instanceof Spanned) {
            ImageSpan[] imageSpans = ((Spanned) text).getSpans(0, text.length(), ImageSpan.class);
            for (ImageSpan span : imageSpans) {
                Drawable drawable = span.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    final AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                    if (animate) {
                        animationDrawable.setCallback(drawableCallback);
                        animationDrawable.start();
                    } else {
                        animationDrawable.stop();
                        animationDrawable.setCallback(null);
                    }
                }
            }
        }
    }

    /**
     * Routes the frame work of animated spans to this view: each invalidation redraws the whole
     * text view, and frame runnables are posted to, or removed from, the view's handler at the
     * uptime the drawable asks for.
     */
    public Drawable.Callback drawableCallback = new Drawable.Callback() {

        @Override
        public void invalidateDrawable(Drawable who) {
            AnimationTextView.this.invalidate();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            if (who != null && what != null) {
                Handler handler = AnimationTextView.this.getHandler();
                handler.postAtTime(what, when);
            }
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            if (who != null && what != null) {
                Handler handler = AnimationTextView.this.getHandler();
                handler.removeCallbacks(what);
            }
        }
    };

    public static class LinkTouchMovement extends LinkMovementMethod {

        public static LinkTouchMovement instance;

        /**
         * One lazily built object serves every widget, since all the state it touches lives in the
         * widget and buffer passed in.
         */
        public static LinkTouchMovement getInstance() {
            if (instance == null)
                instance = new LinkTouchMovement();
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // Moves are consumed so that dragging neither scrolls nor selects text.
            if (action == MotionEvent.ACTION_MOVE) {
                return true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts the touch point from view coordinates to layout coordinates, e.g. x 100
                // with 16 px left padding and no scroll gives 84.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                // Finds the line under y, then the character offset nearest x on that line; a
                // zero-length span query at that offset returns any ClickableSpan covering it.
                int position = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                ClickableSpan[] link = buffer.getSpans(position, position, ClickableSpan.class);

                // A link hit is consumed on both down and up, but the click fires only on up, so
                // one tap gives one click.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP)
                        link[0].onClick(widget);
                    if (widget instanceof AnimationTextView) {
                        ((AnimationTextView) widget).linkPressed = true;
                    }
                    return true;
                } else {
                    // touch outside any link: clear the selection and let the text handle it
                    Selection.removeSelection(buffer);
                    // The result from Touch is ignored here, so a down or up that misses every
                    // link returns false.
                    Touch.onTouchEvent(widget, buffer, event);
                }
            } else {
                // Other actions, such as cancel, go straight to Touch and return its result.
                return Touch.onTouchEvent(widget, buffer, event);
            }
            return false;
        }
    }
}
