/*
 * Supplies a new, empty StringBuilder each time it is invoked. The shared INSTANCE serves as the
 * factory for a lazily created builder.
 */
package com.syvenex.jrwx.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class StringBuilderProvider extends Lambda<StringBuilder> implements Function0<StringBuilder> {
    public static final StringBuilderProvider INSTANCE = new StringBuilderProvider();

    public StringBuilderProvider() {
        super(0);
    }

    @Override
    @NotNull
    public final StringBuilder invoke() {
        return new StringBuilder();
    }
}
