// Stands in for the Matisse image picker (not served): the choices of one pick, which then starts the
// platform's picker.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {

    /**
     * The choices of the last pick, read by Matisse.obtainResult when its result comes back.
     */
    static Context context;
    static int maxSelectable = 1;
    static List<Filter> filters = new ArrayList<>();
    static Uri captureUri;

    private final Activity activity;
    private final Set<MimeType> mimeTypes;
    private final List<Filter> pickFilters = new ArrayList<>();
    private int pickMaxSelectable = 1;
    private boolean capture;
    private CaptureStrategy captureStrategy;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.mimeTypes = mimeTypes;
    }

    /**
     * Numbers the picked items in the picker's own grid; the platform's picker has no such mark.
     */
    public SelectionCreator countable(boolean countable) {
        return this;
    }

    /**
     * The style of the picker's own screens; the platform's picker keeps its own.
     */
    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        pickMaxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        pickFilters.add(filter);
        return this;
    }

    /**
     * Thumbnail size in the picker's own grid; the platform's picker makes its own.
     */
    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    /**
     * The loader of the picker's own grid images; the platform's picker loads its own.
     */
    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    /**
     * Offers the camera beside the picker; needs captureStrategy.
     */
    public SelectionCreator capture(boolean enable) {
        capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    /**
     * Starts the platform's picker (with the camera beside it when asked); the activity gets the result
     * under requestCode, to read with Matisse.obtainResult.
     */
    public void forResult(int requestCode) {
        context = activity.getApplicationContext();
        maxSelectable = pickMaxSelectable;
        filters = new ArrayList<>(pickFilters);
        captureUri = null;
        List<String> types = new ArrayList<>();
        for (MimeType type : mimeTypes) {
            types.add(type.toString());
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(types.size() == 1 ? types.get(0) : "image/*");
        pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, pickMaxSelectable > 1);
        Intent intent = pick;
        if (capture && captureStrategy != null) {
            File dir = captureStrategy.isPublic
                    ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    : activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            captureUri = FileProvider.getUriForFile(activity, captureStrategy.authority, photo);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent = Intent.createChooser(pick, null);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
