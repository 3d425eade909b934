/*
 * Gives Glide a loader whose data is the model itself. buildLoadData pairs an ObjectKey made from
 * the model with a fetcher that hands the same model straight to the callback, and handles accepts
 * every model. The loader and its factory each keep one shared instance that getInstance casts to
 * the wanted type; this works because neither class holds any state.
 */
package app.loader;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import cache.signature.ObjectKey;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.data.DataFetcher;

/**
 * 直接返回模型的加载器
 * A simple {@link ModelLoader} that always returns the model as its own resource.
 *
 * @param <Model> The type of model that will be returned as its own resource.
 */
public class UnitModelLoader<Model> implements ModelLoader<Model, Model> {
    /**
     * One instance serves every Model type; getInstance casts it, since the loader has no fields.
     */
    public static final UnitModelLoader<?> INSTANCE = new UnitModelLoader<>();

    /** Factory for producing an instance of this class for any model type. */
    public static class UnitModelLoaderFactory<Model> implements ModelLoaderFactory<Model, Model> {
        public static final UnitModelLoaderFactory<?> INSTANCE = new UnitModelLoaderFactory<>();

        @SuppressWarnings("WeakerAccess")
        @Deprecated
        public UnitModelLoaderFactory() {}

        @SuppressWarnings("unchecked")
        public static <T> UnitModelLoaderFactory<T> getInstance() {
            // Unchecked cast of the shared factory; the factory's build always returns the shared
            // loader.
            return (UnitModelLoaderFactory<T>) INSTANCE;
        }

        @NonNull
        @Override
        public ModelLoader<Model, Model> build(MultiModelLoaderFactory multiFactory) {
            return UnitModelLoader.getInstance();
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    @SuppressWarnings("WeakerAccess")
    @Deprecated
    public UnitModelLoader() {}

    @SuppressWarnings("unchecked")
    public static <T> UnitModelLoader<T> getInstance() {
        return (UnitModelLoader<T>) INSTANCE;
    }

    @Override
    public LoadData<Model> buildLoadData(@NonNull Model model, int width, int height,
                                         @NonNull Options options) {
        // The cache key is built from the model, and a new fetcher is made per request that holds
        // only that model.
        return new LoadData<>(new ObjectKey(model), new UnitModelFetcher<>(model));
    }

    @Override
    public boolean handles(@NonNull Model model) {
        // Accepts any model, so this loader never declines a request.
        return true;
    }

    public static class UnitModelFetcher<Model> implements DataFetcher<Model> {
        public final Model model;

        public UnitModelFetcher(Model model) {
            this.model = model;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Model> callback) {
            // Delivers synchronously, on the calling thread, with no I/O.
            callback.onDataReady(model);
        }

        /**
         * Nothing to release or interrupt, because the data already exists when the fetcher is
         * built.
         */
        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @NonNull
        @Override
        public Class<Model> getDataClass() {
            // Reports the model's runtime class, which may be a subclass of the declared Model
            // type.
            return (Class<Model>) model.getClass();
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }
}
