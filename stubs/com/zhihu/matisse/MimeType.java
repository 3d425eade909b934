// Stands in for the Matisse image picker (not served): the media types it can pick.
package com.zhihu.matisse;

public enum MimeType {
    GIF("image/gif");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
