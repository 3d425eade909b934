// Stands in for the Matisse image picker (not served): where a photo taken from the picker is kept, and
// the FileProvider authority that shares it with the camera.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    /**
     * isPublic keeps the photo in the shared Pictures folder, else in the app's own one.
     */
    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
