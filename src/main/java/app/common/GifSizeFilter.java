package app.common;

import android.content.Context;
import android.graphics.Point;

import cb.a_2;

import com.syvenex.jrwx.R;
import com.zhihu.matisse.internal.entity.Item;

import db.b_2;

import java.util.HashSet;
import java.util.Set;

import jb.d_2;

import za.c_2;

/**
 * Gif格式图片过滤器。
 * 过滤小于指定宽高或大于最大尺寸的图片。
 */
public class GifSizeFilter extends a_2 {
    public int minWidth;
    public int minHeight;
    public int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }

    @Override
    public Set<c_2> a() {
        return new HashSet<c_2>() {
            {
                add(c_2.GIF);
            }
        };
    }

    @Override
    public b_2 a(Context context, Item item) {
        if (!b(context, item)) {
            return null;
        }

        final Point size = d_2.a(context.getContentResolver(), item.a());
        if (size.x < minWidth || size.y < minHeight || item.d > maxSize) {
            return new b_2(1, context.getString(R.string.error_gif,
                Integer.valueOf(minWidth), String.valueOf(d_2.a(maxSize))));
        }
        return null;
    }
}
