/*
 * Draws the span's drawable so that its vertical middle sits halfway between the font's ascent and
 * descent lines, rather than on the baseline.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();//获取paint的FontMetricsInt
        // Both metrics are relative to the baseline y, so the first half is the text's vertical
        // midpoint. For example, y=100, ascent=-30 and descent=8 give (108+70)/2=89. With bounds
        // bottom 40 the image is shifted to 69 and spans 69 to 109.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;//计算y方向的位移
        canvas.save();
        canvas.translate(x, transY);//绘制图片位移一段距离
        drawable.draw(canvas);
        canvas.restore();
    }
}
