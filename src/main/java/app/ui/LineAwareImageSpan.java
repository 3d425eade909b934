/*
 * Image span that bottom-aligns its drawable to the line. For baseline alignment it raises the
 * image by the font descent when the text after the span plus the image is wider than the screen.
 * The drawable is held through a weak reference and fetched again after collection.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.syvenex.jrwx.MyApplication;

import java.lang.ref.WeakReference;

import app.log.DebugLog;

public class LineAwareImageSpan extends ImageSpan {
    /**
     * Read once at class load, so later screen size changes are not seen.
     */
    public static int screenWidth =
            MyApplication.appContext.getResources().getDisplayMetrics().widthPixels;
    public WeakReference<Drawable> cachedDrawable;

    public LineAwareImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    /**
     * Returns the cached drawable, or fetches it again via getDrawable and re-caches it if the
     * reference was cleared.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = cachedDrawable;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }

        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        DebugLog.log((Object) ("text=" + text + "\n start=" + start + " end=" + end + " x=" + x + " y=" + y + " top=" + top + " bottom=" + bottom));
        Drawable b = getCachedDrawable();
        canvas.save();

        int trans;
        // Puts the drawable's bottom edge on the line's bottom.
        trans = bottom - b.getBounds().bottom;

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        DebugLog.log((Object) ("fontMetricsInt=" + fm.toString() + " drawBottom=" + b.getBounds().bottom));
        // Lift the image by the descent when the rest of the text plus the image is wider than the screen
        if (mVerticalAlignment == ALIGN_BASELINE && paint.measureText(text.toString().substring(end)) + b.getBounds().right > screenWidth) {
            trans -= fm.descent;
        }
        canvas.translate(x, trans);
        b.draw(canvas);
        canvas.restore();
    }
}
