// Stands in for the Matisse image picker (not served): the entry point; picking is handed on to the
// platform's content picker, and the camera when capture is asked for.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.Toast;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    /**
     * The picked images from the result of forResult's request: at most maxSelectable of them, less
     * those a filter refused (its reason is shown). A photo just taken with the camera when nothing was
     * picked.
     */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> picked = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            picked.add(data.getData());
        } else if (SelectionCreator.captureUri != null) {
            picked.add(SelectionCreator.captureUri);
        }
        SelectionCreator.captureUri = null;
        Context context = SelectionCreator.context;
        List<Uri> result = new ArrayList<>();
        for (Uri uri : picked) {
            if (result.size() >= SelectionCreator.maxSelectable) {
                break;
            }
            IncapableCause cause = context == null ? null : check(context, uri);
            if (cause == null) {
                result.add(uri);
            } else if (cause.message != null) {
                Toast.makeText(context, cause.message, Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    /**
     * The first filter's reason to refuse the image, or null when every filter takes it.
     */
    private static IncapableCause check(Context context, Uri uri) {
        Item item = new Item();
        item.uri = uri;
        item.mimeType = context.getContentResolver().getType(uri);
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                item.size = cursor.getLong(0);
            }
        }
        for (Filter filter : SelectionCreator.filters) {
            IncapableCause cause = filter.filter(context, item);
            if (cause != null) {
                return cause;
            }
        }
        return null;
    }
}
