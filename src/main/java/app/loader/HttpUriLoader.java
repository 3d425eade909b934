/*
 * Lets Glide load http and https Uris by turning each Uri into a GlideUrl from its string form and
 * handing the request to a GlideUrl loader. The factory obtains that inner loader from the
 * MultiModelLoaderFactory for InputStream data, so this class only converts the model and filters
 * schemes.
 */
package app.loader;

import android.net.Uri;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;

/** Loads data for http/https {@link Uri}s through a {@link GlideUrl} loader. */
public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Matched exactly against Uri.getScheme; a Uri with no scheme yields null, which this HashSet
     * does not contain.
     */
    public static final Set<String> SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(Arrays.asList("http", "https")));

    public final ModelLoader<GlideUrl, Data> glideUrlLoader;

    public HttpUriLoader(ModelLoader<GlideUrl, Data> glideUrlLoader) {
        this.glideUrlLoader = glideUrlLoader;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // The Uri text is passed on unchanged; size and options go straight to the inner loader.
        GlideUrl convert =  new GlideUrl(uri.toString());
        return glideUrlLoader.buildLoadData(convert, width, height,options);
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return SCHEMES.contains(uri.getScheme());
    }

    /** Factory for loading {@link InputStream}s from http/https {@link Uri}s. */
    public static class HttpUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The inner loader is whatever Glide has registered for GlideUrl to InputStream.
            return new HttpUriLoader<>(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
