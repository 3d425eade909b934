/*
 * Binds emotion items to a recycler list with one layout and one view type per row, decoding each
 * row's image from an app asset whose path is the item's name. The asset stream is opened through
 * the application context and closed in a finally block.
 */
package app.emotion;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.EmotionObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 表情列表适配器
 */
public final class EmotionAdapter extends BaseRecyclerViewAdapter<EmotionObject> {
    @Override
    public int getItemType(int position) {
        // Every position reports type 0, so all rows share one view type.
        return 0;
    }

    public EmotionAdapter(@NotNull List<EmotionObject> list) {
        super(list);
    }

    @Override
    public int getLayoutID(int i) {
        return R.layout.item_emotion;
    }

    @Override
    public void fillData(@NotNull BaseViewHolder baseViewHolder, int i, @NotNull EmotionObject emotionObject, int i2) {
        InputStream open;
        // The cast requires item_emotion to hold an ImageView with id iv_avatar.
        ImageView imageView = (ImageView) baseViewHolder.findViewById(R.id.iv_avatar);
        Context context = MyApplication.appContext;
        AssetManager assets = context.getAssets();
        try {
            // A missing asset throws IOException here.
            open = assets.open(emotionObject.getName());
        } catch (IOException e) {
            // 受检异常不包装，原样抛出
            throw sneakyThrow(e);
        }
        try {
            // decodeStream returns null for undecodable bytes, leaving the view without an image.
            imageView.setImageBitmap(BitmapFactory.decodeStream(open));
        } finally {
            try {
                // Close errors are dropped so they cannot hide an exception from decoding.
                open.close();
            } catch (IOException ignored) {
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked exception escapes without being declared or
        // wrapped.
        throw (T) thrown;
    }
}
