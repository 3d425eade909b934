/*
 * Stores transcoder entries in per-module lists and keeps a separate list of module names that
 * sets search order. Queries walk the modules in that order and, inside each module, its entries
 * in list order, testing each with matches. prepend and append only change an entry's position
 * inside its own module's list. A module first seen by prepend or append ranks last until
 * prioritize reorders the names. Every public method and the entry-list helper synchronize on the
 * registry instance.
 */
package app.registry;

import g.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import k5.ResourceTranscoder;

/**
 * 资源转码器注册表。
 * <p>
 * 按注册模块组织 Transcoder，并按模块优先级查询匹配项。
 */
public class TranscoderRegistry {
    /**
     * 单个转码器注册项。
     *
     * @param <T> 源数据类型
     * @param <R> 目标资源类型
     */
    public static class TranscoderEntry<T, R> {
        /** 当前转码器支持的源数据类型 */
        public final Class<T> dataClass;
        /** 当前转码器输出的资源类型 */
        public final Class<R> resourceClass;
        /** 实际执行转码的资源转码器 */
        public final ResourceTranscoder<T, R> coder;

        /** 创建一条转码器注册项。 */
        public TranscoderEntry(
                @NonNull Class<T> dataClass,
                @NonNull Class<R> resourceClass,
                ResourceTranscoder<T, R> coder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.coder = coder;
        }

        /**
         * 判断当前转码器是否支持请求的数据类型与输出类型。
         *
         * @param dataClass 待转码的数据类型
         * @param resourceClass 期望输出的资源类型
         * @return 当前转码器可处理返回 `true`
         */
        public boolean matches(
                @NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
            // Both checks point inward: the entry must accept the requested data, and its output
            // must fit the requested result. For example, an entry from Object to String matches a
            // query from Integer to CharSequence, but an entry from String to Object does not.
            return this.dataClass.isAssignableFrom(dataClass)
                    && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }

    /** 按优先级排列的模块名列表 */
    public final List<String> registeredResourceClassModules = new ArrayList<>();
    /** 每个模块各自持有的转码器列表 */
    public final Map<String, List<TranscoderEntry<?, ?>>> transcoders = new HashMap<>();

    /**
     * 调整模块优先级顺序。
     *
     * @param resourceClassModules 更靠前的模块名会优先参与匹配
     */
    public synchronized void prioritize(@NonNull List<String> resourceClassModules) {
        // The old order is copied before clearing, because its names are needed afterwards. The
        // result is the given names first, then the old names not among them, in their old order:
        // [a, b, c] with prioritize([c, x]) becomes [c, x, a, b].
        List<String> previousModules = new ArrayList<>(registeredResourceClassModules);
        registeredResourceClassModules.clear();
        registeredResourceClassModules.addAll(resourceClassModules);
        for (String moduleName : previousModules) {
            if (!resourceClassModules.contains(moduleName)) {
                registeredResourceClassModules.add(moduleName);
            }
        }
    }

    /**
     * 查询某个数据类型可以转成哪些目标资源类型。
     *
     * @param dataClass 源数据类型
     * @param resourceClass 期望输出的资源类型
     * @param <T> 源数据类型
     * @param <R> 目标资源类型
     * @return 匹配到的目标资源类型列表
     */
    @NonNull
    public synchronized <T, R> List<Class<R>> getResourceClasses(
            @NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        List<Class<R>> result = new ArrayList<>();
        for (String module : registeredResourceClassModules) {
            List<TranscoderEntry<?, ?>> entries = transcoders.get(module);
            // Modules named only through prioritize have no entry list, so a null here is expected
            // and the module is skipped.
            if (entries == null) {
                continue;
            }
            for (TranscoderEntry<?, ?> entry : entries) {
                @SuppressWarnings("unchecked")
                TranscoderEntry<T, R> castedEntry = (TranscoderEntry<T, R>) entry;
                // Output classes are deduplicated and keep the order of their first matching entry
                // across modules.
                if (castedEntry.matches(dataClass, resourceClass) && !result.contains(castedEntry.resourceClass)) {
                    result.add(castedEntry.resourceClass);
                }
            }
        }

        return result;
    }

    /**
     * 获取所有能处理给定类型对的转码器。
     *
     * @param dataClass 源数据类型
     * @param resourceClass 期望输出的资源类型
     * @param <T> 源数据类型
     * @param <R> 目标资源类型
     * @return 匹配到的转码器列表
     */
    @NonNull
    public synchronized <T, R> List<ResourceTranscoder<T, R>> getTranscoders(
            @NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        // Unlike getResourceClasses, every matching entry adds its coder, with no deduplication,
        // in module order and then list order.
        List<ResourceTranscoder<T, R>> result = new ArrayList<>();
        for (String module : registeredResourceClassModules) {
            List<TranscoderEntry<?, ?>> entries = transcoders.get(module);
            if (entries == null) {
                continue;
            }
            for (TranscoderEntry<?, ?> entry : entries) {
                @SuppressWarnings("unchecked")
                TranscoderEntry<T, R> castedEntry = (TranscoderEntry<T, R>) entry;
                if (castedEntry.matches(dataClass, resourceClass)) {
                    result.add(castedEntry.coder);
                }
            }
        }

        return result;
    }

    /**
     * 注册高优先级转码器。
     *
     * @param registeredModuleName 转码器所属模块名
     * @param transcoder 转码器实例
     * @param dataClass 支持的源数据类型
     * @param resourceClass 支持的输出资源类型
     * @param <Z> 源数据类型
     * @param <R> 输出资源类型
     */
    public synchronized <Z, R> void prepend(
            @NonNull String registeredModuleName,
            @NonNull ResourceTranscoder<Z, R> transcoder,
            @NonNull Class<Z> dataClass,
            @NonNull Class<R> resourceClass) {
        // Puts the entry ahead of the others in the same module only; modules ranked higher are
        // still searched first.
        getOrAddEntryList(registeredModuleName).add(0, new TranscoderEntry<>(dataClass, resourceClass, transcoder));
    }

    /**
     * 注册低优先级转码器。
     *
     * @param registeredModuleName 转码器所属模块名
     * @param transcoder 转码器实例
     * @param dataClass 支持的源数据类型
     * @param resourceClass 支持的输出资源类型
     * @param <Z> 源数据类型
     * @param <R> 输出资源类型
     */
    public synchronized <Z, R> void append(
            @NonNull String registeredModuleName,
            @NonNull ResourceTranscoder<Z, R> transcoder,
            @NonNull Class<Z> dataClass,
            @NonNull Class<R> resourceClass) {
        getOrAddEntryList(registeredModuleName).add(new TranscoderEntry<>(dataClass, resourceClass, transcoder));
    }

    /**
     * 获取或创建某个模块对应的转码器列表。
     *
     * @param registeredModuleName 模块名
     * @return 该模块下的转码器列表
     */
    @NonNull
    private synchronized List<TranscoderEntry<?, ?>> getOrAddEntryList(@NonNull String registeredModuleName) {
        // New module names join at the end, so they rank below every module already known.
        if (!registeredResourceClassModules.contains(registeredModuleName)) {
            registeredResourceClassModules.add(registeredModuleName);
        }

        // Entry lists are created lazily, on the first registration for a module.
        List<TranscoderEntry<?, ?>> entries = transcoders.get(registeredModuleName);
        if (entries == null) {
            entries = new ArrayList<>();
            transcoders.put(registeredModuleName, entries);
        }

        return entries;
    }

}
