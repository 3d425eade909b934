/*
 * Lets Glide open local Uris with the file, android.resource and content schemes. Each of the
 * three nested factories acts both as a Glide ModelLoaderFactory and as a DataFetcherFactory: its
 * build ignores the multi-factory and returns a UriLoader holding the factory itself. That
 * UriLoader's buildLoadData keys the request by the Uri and asks the factory for a Glide local-Uri
 * fetcher built on the factory's ContentResolver. The factory chosen fixes the data type:
 * InputStream, ParcelFileDescriptor or AssetFileDescriptor.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import cache.signature.ObjectKey;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

/**
 * 处理 android.resource、content、file 三种类型 Uri 的 ModelLoader，
 * 具体的数据获取器由传入的 DataFetcherFactory 创建。
 * Opens streams and file descriptors from Android's local {@link Uri} types:
 *
 * <ul>
 *   <li>{@link ContentResolver#SCHEME_FILE}: 本地文件
 *   <li>{@link ContentResolver#SCHEME_ANDROID_RESOURCE}: 资源
 *   <li>{@link ContentResolver#SCHEME_CONTENT}: 内容提供者
 * </ul>
 * @param <Data> The type of data that will be opened (InputStream, ParcelFileDescriptor or AssetFileDescriptor).
 */
@SuppressWarnings("WeakerAccess")
public class UriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Any other scheme, such as http, makes handles return false, so those Uris are not taken by
     * this loader.
     */
    public static final Set<String> SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<String>(
                            Arrays.asList(
                                    ContentResolver.SCHEME_FILE,
                                    ContentResolver.SCHEME_ANDROID_RESOURCE,
                                    ContentResolver.SCHEME_CONTENT)));

    public UriLoader(DataFetcherFactory<Data> fetcherFactory) {
        this.fetcherFactory = fetcherFactory;
    }

    /**
     * The only state; it decides which fetcher, and so which Data type, each request gets.
     */
    public final DataFetcherFactory<Data> fetcherFactory;

    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // A new fetcher is made for every request; width, height and options are not used.
        return new LoadData<>(new ObjectKey(uri), fetcherFactory.buildFetcher(uri));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return SCHEMES.contains(uri.getScheme());
    }

    /** Factory for producing ParcelFileDescriptors from Uris. */
    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>, DataFetcherFactory<ParcelFileDescriptor> {
        public final ContentResolver contentResolver;

        public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> buildFetcher(Uri uri) {
            // Opens the Uri as a ParcelFileDescriptor through the stored ContentResolver.
            return new FileDescriptorLocalUriFetcher(contentResolver, uri);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @NonNull
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            // Passes itself as the fetcher factory; the multi-factory argument is not used.
            return new UriLoader<>(this);
        }
    }

    /** Factory for producing InputStreams from Uris. */
    public static class StreamFactory implements ModelLoaderFactory<Uri, InputStream>, DataFetcherFactory<InputStream> {
        public final ContentResolver contentResolver;

        public StreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<InputStream> buildFetcher(Uri uri) {
            // Opens the Uri as an InputStream through the stored ContentResolver.
            return new StreamLocalUriFetcher(contentResolver, uri);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(this);
        }
    }

    /** Factory for producing AssetFileDescriptors from Uris. */
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>, DataFetcherFactory<AssetFileDescriptor> {
        public final ContentResolver contentResolver;

        public AssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<AssetFileDescriptor> buildFetcher(Uri uri) {
            // Opens the Uri as an AssetFileDescriptor through the stored ContentResolver.
            return new AssetFileDescriptorLocalUriFetcher(contentResolver, uri);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(this);
        }
    }

    /**
     * Lets one UriLoader class serve all three data types: the loader only chooses the key, and
     * this interface supplies the fetcher.
     */
    public interface DataFetcherFactory<Data> {
        /**
         * Builds a fetcher that loads the data for the given {@link Uri}.
         */
        DataFetcher<Data> buildFetcher(Uri path);
    }
}
