// Stands in for uCrop (not served): crops the picked image to the asked ratio and size with the platform's
// bitmap tools, writes it to the destination and returns it to the activity as a REQUEST_CROP result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    private static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    private static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    private static final int JPEG_QUALITY = 90;

    private final Uri source;
    private final Uri destination;
    private float aspectRatioX;
    private float aspectRatioY;
    private int maxResultWidth;
    private int maxResultHeight;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        aspectRatioX = x;
        aspectRatioY = y;
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        maxResultWidth = width;
        maxResultHeight = height;
        return this;
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    /**
     * Crops on a worker thread; the activity then gets REQUEST_CROP with RESULT_OK, or RESULT_ERROR
     * when the image could not be read or written.
     */
    public void start(Activity activity) {
        ContentResolver resolver = activity.getContentResolver();
        new Thread(() -> {
            Intent result = new Intent();
            int resultCode;
            try {
                crop(resolver);
                result.putExtra(EXTRA_OUTPUT_URI, destination);
                resultCode = Activity.RESULT_OK;
            } catch (IOException | RuntimeException e) {
                result.putExtra(EXTRA_ERROR, e);
                resultCode = RESULT_ERROR;
            }
            int code = resultCode;
            activity.runOnUiThread(() -> deliver(activity, code, result));
        }, "ucrop").start();
    }

    /**
     * Hands the result to the activity's onActivityResult, as the crop screen's result would come.
     */
    private static void deliver(Activity activity, int resultCode, Intent result) {
        if (activity.isDestroyed()) {
            return;
        }
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, REQUEST_CROP, resultCode, result);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The cropped image's address, from a RESULT_OK result.
     */
    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /**
     * The largest centred part of the upright image with the asked ratio, scaled down to the largest
     * result size, written as JPEG.
     */
    private void crop(ContentResolver resolver) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + source);
        }
        int rotation;
        try (InputStream in = resolver.openInputStream(source)) {
            rotation = new ExifInterface(in).getRotationDegrees();
        }
        // Decodes at a power-of-two reduction that still leaves at least the result size.
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        int longest = Math.max(maxResultWidth, maxResultHeight);
        while (longest > 0 && Math.min(bounds.outWidth, bounds.outHeight) / (decode.inSampleSize * 2) >= longest) {
            decode.inSampleSize *= 2;
        }
        Bitmap image;
        try (InputStream in = resolver.openInputStream(source)) {
            image = BitmapFactory.decodeStream(in, null, decode);
        }
        if (image == null) {
            throw new IOException("can't decode " + source);
        }
        Matrix upright = new Matrix();
        upright.postRotate(rotation);
        int width = rotation % 180 == 0 ? image.getWidth() : image.getHeight();
        int height = rotation % 180 == 0 ? image.getHeight() : image.getWidth();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            if (width * aspectRatioY > height * aspectRatioX) {
                cropWidth = Math.round(height * aspectRatioX / aspectRatioY);
            } else {
                cropHeight = Math.round(width * aspectRatioY / aspectRatioX);
            }
        }
        float scale = 1f;
        if (maxResultWidth > 0 && maxResultHeight > 0) {
            scale = Math.min(1f, Math.min((float) maxResultWidth / cropWidth, (float) maxResultHeight / cropHeight));
        }
        Bitmap rotated = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), upright, true);
        Matrix scaling = new Matrix();
        scaling.setScale(scale, scale);
        Bitmap cropped = Bitmap.createBitmap(rotated, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight, scaling, true);
        try (OutputStream out = resolver.openOutputStream(destination)) {
            if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("can't write " + destination);
            }
        }
    }

    public static class Options {
        private boolean circleDimmedLayer;

        /**
         * Whether the crop frame is shown as a circle; there is no crop screen here, and the crop itself
         * is rectangular either way.
         */
        public void setCircleDimmedLayer(boolean circleDimmedLayer) {
            this.circleDimmedLayer = circleDimmedLayer;
        }
    }
}
