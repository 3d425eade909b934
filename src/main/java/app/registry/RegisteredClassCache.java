/*
 * Caches class lists per data, resource and transcode class triple in an ArrayMap guarded by its
 * own monitor. Lookups borrow one reusable MultiClassKey instead of allocating. put always builds
 * a fresh key, because the borrowed key is rewritten by later lookups and would change inside the
 * map if stored.
 */
package app.registry;

import g.NonNull;
import g.Nullable;

import i6.MultiClassKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import y.ArrayMap;

/**
 * 已注册数据类型的结果缓存。
 */
public class RegisteredClassCache {
    /** 复用 key，避免每次查询都新建对象 */
    public final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();
    /** 已注册数据类型缓存表 */
    public final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<>();

    /**
     * 获取指定类型元组对应的已注册数据类型。
     *
     * @param dataClass 请求的数据类型
     * @param resourceClass 资源类型
     * @param transcodeClass 输出类型
     * @return 缓存结果；未命中返回 `null`
     */
    @Nullable
    public List<Class<?>> get(
            @NonNull Class<?> dataClass, @NonNull Class<?> resourceClass, @NonNull Class<?> transcodeClass) {
        // getAndSet(null) gives this call sole use of the shared key; a concurrent caller sees
        // null and allocates its own.
        MultiClassKey key = reusableKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
        } else {
            key.set(dataClass, resourceClass, transcodeClass);
        }

        List<Class<?>> result;
        synchronized (cache) {
            result = cache.get(key);
        }
        // Hands the key back for the next lookup; if two threads return keys, the later set simply
        // replaces the earlier one.
        reusableKey.set(key);
        return result;
    }

    /**
     * 缓存某个类型元组对应的已注册数据类型结果。
     *
     * @param dataClass 请求的数据类型
     * @param resourceClass 资源类型
     * @param transcodeClass 输出类型
     * @param classes 注册表中已注册的数据类型列表
     */
    public void put(
            @NonNull Class<?> dataClass,
            @NonNull Class<?> resourceClass,
            @NonNull Class<?> transcodeClass,
            @NonNull List<Class<?>> classes) {
        synchronized (cache) {
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), classes);
        }
    }

    /**
     * 清空全部缓存结果。
     */
    public void clear() {
        synchronized (cache) {
            cache.clear();
        }
    }
}
