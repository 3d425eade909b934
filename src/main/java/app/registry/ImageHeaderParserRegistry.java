/*
 * Holds image header parsers in insertion order behind the instance lock.
 */
package app.registry;

import com.bumptech.glide.load.ImageHeaderParser;

import g.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 图像头解析器注册表。
 */
public final class ImageHeaderParserRegistry {
    /** 当前已注册的头解析器列表 */
    public final List<ImageHeaderParser> parsers = new ArrayList<>();

    /**
     * 返回当前已注册的图像头解析器列表。
     *
     * @return 当前解析器列表
     */
    @NonNull
    public synchronized List<ImageHeaderParser> getParsers() {
        // Returns the same list object that add appends to, not a copy; the lock covers only this
        // call.
        return parsers;
    }

    /**
     * 向解析器列表尾部追加一个图像头解析器。
     *
     * @param parser 图像头解析器实现
     */
    public synchronized void add(@NonNull ImageHeaderParser parser) {
        parsers.add(parser);
    }
}
