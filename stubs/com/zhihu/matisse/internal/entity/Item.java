// Stands in for the Matisse image picker (not served): one picked media item.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {
    public String mimeType;
    public Uri uri;
    /**
     * Size in bytes.
     */
    public long size;

    public Uri getContentUri() {
        return uri;
    }
}
