package app.registry;

import a6.ListPool;

import g.Nullable;

import i6.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import n5.DecodePath;
import n5.LoadPath;

import y.ArrayMap;

/**
 * `LoadPath` 结果缓存。
 * <p>
 * 缓存某一组"数据类型 + 资源类型 + 最终类型"对应的加载路径，缓存 miss 也会记录成空路径。
 */
public class LoadPathCache {
    /** 查询用复用 key，减少频繁分配对象 */
    public final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();
    /** 实际缓存 key 的结果表 */
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
    /** 未命中时使用的空路径占位符 */
    public static final LoadPath<?, ?, ?> EMPTY_PATH =
            new LoadPath<>(
                    Object.class,
                    Object.class,
                    Object.class,
                    Collections.singletonList(
                            new DecodePath<>(
                                    Object.class,
                                    Object.class,
                                    Object.class,
                                    Collections.emptyList(),
                                    new ListPool<>(),
                                    null)),
                    null);

    /**
     * 构造三元组查询 key。
     *
     * @param dataClass 源数据类型
     * @param resourceClass 中间资源类型
     * @param transcodeClass 最终输出类型
     * @return 可复用的查询 key
     */
    private MultiClassKey getKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        // The shared key is taken out of the slot while in use, so two threads never rewrite the
        // same instance; a caller that finds the slot empty allocates its own.
        MultiClassKey key = reusableKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    /**
     * 判断缓存里是否记录了"该元组没有可用 LoadPath"。
     *
     * @param path 当前路径
     * @return 是空路径返回 `true`
     */
    public boolean isEmpty(@Nullable LoadPath<?, ?, ?> path) {
        // Comparison is against the sentinel, so a cached "no path" result can be told apart from
        // an uncached tuple, which get returns as null.
        return EMPTY_PATH.equals(path);
    }

    /**
     * 读取指定类型元组对应的缓存路径。
     *
     * @param dataClass 源数据类型
     * @param resourceClass 中间资源类型
     * @param transcodeClass 最终输出类型
     * @param <Data> 源数据类型
     * @param <TResource> 中间资源类型
     * @param <Transcode> 最终输出类型
     * @return 缓存中的路径；未缓存时返回 `null`
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(
            Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
        MultiClassKey key = getKey(dataClass, resourceClass, transcodeClass);
        LoadPath<Data, TResource, Transcode> result;
        synchronized (cache) {
            result = (LoadPath<Data, TResource, Transcode>) cache.get(key);
        }
        // The key goes back into the slot only after the lookup; the map never holds this
        // instance, so it can be rewritten on the next call.
        reusableKey.set(key);
        return result;
    }

    /**
     * 写入某个类型元组的最终路径结果。
     *
     * @param dataClass 源数据类型
     * @param resourceClass 中间资源类型
     * @param transcodeClass 最终输出类型
     * @param path 构造出来的加载路径；`null` 表示缓存为空结果
     */
    public void put(
            Class<?> dataClass,
            Class<?> resourceClass,
            Class<?> transcodeClass,
            @Nullable LoadPath<?, ?, ?> path) {
        synchronized (cache) {
            // A fresh key is stored because the reusable one changes on every lookup. Null is
            // stored as EMPTY_PATH, so a later get returns the sentinel rather than null.
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), path != null ? path : EMPTY_PATH);
        }
    }
}
