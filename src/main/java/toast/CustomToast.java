/*
 * Wraps a Toast whose whole view is one TextView. Gravity and y offset are kept in fields so that
 * each setter can reapply both to the toast. show() displays the toast and then starts the
 * animator set, if one was given.
 */
package toast;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast of one line of coloured text that plays its animator set each time it is shown.
 */
public class CustomToast {
    public Toast toast;
    public TextView textView;
    public AnimatorSet animatorSet;
    public int gravity = Gravity.CENTER;
    public int yOffset;

    public CustomToast(Context context) {
        // The toast is built on the application context, while the text view uses the context
        // passed in.
        toast = new Toast(context.getApplicationContext());
        textView = new TextView(context);
        toast.setView(textView);
        toast.setGravity(gravity, 0, yOffset);
    }

    public void setColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * The size is in sp.
     */
    public void setTextSize(int size) {
        textView.setTextSize(size);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
        // Toast.setGravity takes the gravity and both offsets together, so the stored gravity is
        // passed back in unchanged.
        toast.setGravity(gravity, 0, yOffset);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        // Reuses the stored y offset, so changing the gravity keeps an offset set earlier.
        toast.setGravity(gravity, 0, yOffset);
    }

    /**
     * Takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public View getView() {
        return textView;
    }

    public void setAnimatorSet(AnimatorSet animatorSet) {
        this.animatorSet = animatorSet;
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    public void show() {
        toast.show();
        if (animatorSet != null) {
            animatorSet.start();
        }
    }
}
