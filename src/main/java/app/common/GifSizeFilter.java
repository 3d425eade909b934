/*
 * Matisse picker filter for GIF items: it rejects a GIF whose pixel bounds are narrower than
 * minWidth or shorter than minHeight, or whose item size exceeds maxSize, returning an
 * IncapableCause with a localized message; returning null lets the item through.
 */
package app.common;

import android.content.Context;
import android.graphics.Point;

import com.syvenex.jrwx.R;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Gif格式图片过滤器。
 * 过滤小于指定宽高或大于最大尺寸的图片。
 */
public class GifSizeFilter extends Filter {
    public int minWidth;
    public int minHeight;
    public int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }

    @Override
    public Set<MimeType> constraintTypes() {
        return new HashSet<MimeType>() {
            {
                add(MimeType.GIF);
            }
        };
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // Items that needFiltering excludes pass unchanged.
        if (!needFiltering(context, item)) {
            return null;
        }

        final Point size = PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getContentUri());
        // The message carries only minWidth and maxSize, the latter converted by getSizeInMB.
        if (size.x < minWidth || size.y < minHeight || item.size > maxSize) {
            return new IncapableCause(1, context.getString(R.string.error_gif,
                Integer.valueOf(minWidth), String.valueOf(PhotoMetadataUtils.getSizeInMB(maxSize))));
        }
        return null;
    }
}
