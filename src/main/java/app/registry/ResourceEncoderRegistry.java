package app.registry;

import g.NonNull;
import g.Nullable;

import java.util.ArrayList;
import java.util.List;

import k5.ResourceEncoder;

/**
 * 资源编码器注册表。
 * <p>
 * 维护资源类型到 `ResourceEncoder` 的映射。
 */
public class ResourceEncoderRegistry {
    /**
     * 单个资源编码器注册项。
     *
     * @param <T> 当前编码器可处理的资源类型
     */
    public static final class ResourceEncoderEntry<T> {
        /** 当前编码器支持的资源类型 */
        public final Class<T> dataClass;
        /** 对应的资源编码器 */
        public final ResourceEncoder<T> encoder;

        /**
         * 创建一条资源编码器注册项。
         *
         * @param dataClass 声明支持的资源类型
         * @param encoder 对应资源编码器
         */
        public ResourceEncoderEntry(@NonNull Class<T> dataClass, @NonNull ResourceEncoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        /**
         * 判断当前项是否可处理给定资源类型。
         *
         * @param target 待写出的资源类型
         * @return 支持返回 `true`
         */
        public boolean handles(@NonNull Class<?> target) {
            // Subclasses of the registered type also match, so one broad registration covers
            // narrower resource types.
            return dataClass.isAssignableFrom(target);
        }
    }

    /** 当前已注册的资源编码器列表 */
    public final List<ResourceEncoderEntry<?>> encoders = new ArrayList<>();

    /**
     * 追加一个默认优先级资源编码器。
     *
     * @param resourceClass 该编码器支持的资源类型
     * @param encoder 对应资源编码器
     * @param <Z> 资源类型
     */
    public synchronized <Z> void append(@NonNull Class<Z> resourceClass, @NonNull ResourceEncoder<Z> encoder) {
        encoders.add(new ResourceEncoderEntry<>(resourceClass, encoder));
    }

    /**
     * 插入一个高优先级资源编码器。
     *
     * @param resourceClass 该编码器支持的资源类型
     * @param encoder 对应资源编码器
     * @param <Z> 资源类型
     */
    public synchronized <Z> void prepend(@NonNull Class<Z> resourceClass, @NonNull ResourceEncoder<Z> encoder) {
        // Placed ahead of all existing entries, so it wins over any earlier registration whose
        // type also handles the request.
        encoders.add(0, new ResourceEncoderEntry<>(resourceClass, encoder));
    }

    /**
     * 按资源类型查询资源编码器。
     *
     * @param resourceClass 待写入资源类型
     * @param <Z> 资源类型
     * @return 找到的资源编码器；未注册返回 `null`
     */
    @Nullable
    public synchronized <Z> ResourceEncoder<Z> get(@NonNull Class<Z> resourceClass) {
        // The first entry whose type is assignable from resourceClass is returned, so insertion
        // order decides among overlapping registrations.
        final int size = encoders.size();
        for (int i = 0; i < size; i++) {
            ResourceEncoderEntry<?> entry = encoders.get(i);
            if (entry.handles(resourceClass)) {
                @SuppressWarnings("unchecked")
                ResourceEncoderEntry<Z> typedEntry = (ResourceEncoderEntry<Z>) entry;
                return typedEntry.encoder;
            }
        }

        // Null when no registered type is the requested type or one of its supertypes.
        return null;
    }
}
