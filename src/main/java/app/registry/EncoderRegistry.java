package app.registry;

import g.NonNull;
import g.Nullable;

import java.util.ArrayList;
import java.util.List;

import k5.Encoder;

/**
 * 数据编码器注册表。
 * <p>
 * 保存当前"数据类型 -> Encoder"的映射，并按插入顺序决定优先级。
 */
public class EncoderRegistry {
    /**
     * 单个编码器注册项。
     *
     * @param <T> 当前编码器可处理的数据类型
     */
    public static final class EncoderEntry<T> {
        /** 该编码器对应的数据类型 */
        public final Class<T> dataClass;
        /** 对应的编码器 */
        public final Encoder<T> encoder;

        /**
         * 创建一条编码器注册项。
         *
         * @param dataClass 声明支持的数据类型
         * @param encoder 对应编码器
         */
        public EncoderEntry(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        /**
         * 判断当前注册项是否可处理给定数据类型。
         *
         * @param targetDataClass 待写出的数据类型
         * @return 支持返回 `true`
         */
        public boolean handles(@NonNull Class<?> targetDataClass) {
            // A registration for a supertype also covers every subclass, so an entry for
            // Object.class handles any data type.
            return dataClass.isAssignableFrom(targetDataClass);
        }
    }

    /** 当前已注册的编码器列表 */
    public final List<EncoderEntry<?>> encoders = new ArrayList<>();

    /**
     * 按数据类型获取编码器。
     *
     * @param dataClass 待写出的数据类型
     * @param <T> 数据类型
     * @return 查找到的编码器；未注册则返回 `null`
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public synchronized <T> Encoder<T> getEncoder(@NonNull Class<T> dataClass) {
        // The first matching entry wins, so list order is the priority order among overlapping
        // registrations.
        for (EncoderEntry<?> entry : encoders) {
            if (entry.handles(dataClass)) {
                return (Encoder<T>) entry.encoder;
            }
        }

        // Null when no entry's declared type is the requested type or one of its supertypes.
        return null;
    }

    /**
     * 在注册表最前面插入一个高优先级编码器。
     *
     * @param dataClass 支持的数据类型
     * @param encoder 编码器实现
     * @param <T> 数据类型
     */
    public synchronized <T> void prepend(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
        // Index 0 puts this entry ahead of every earlier one, so it shadows any earlier
        // registration whose type also matches.
        encoders.add(0, new EncoderEntry<>(dataClass, encoder));
    }

    /**
     * 在注册表末尾追加一个编码器。
     *
     * @param dataClass 支持的数据类型
     * @param encoder 编码器实现
     * @param <T> 数据类型
     */
    public synchronized <T> void append(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
        encoders.add(new EncoderEntry<>(dataClass, encoder));
    }
}
