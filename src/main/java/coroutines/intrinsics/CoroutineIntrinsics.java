/*
 * Exposes coroutine helper entry points: one returns the COROUTINE_SUSPENDED marker from
 * CoroutineSingletons, one does nothing, and one throws at runtime.
 */
package coroutines.intrinsics;

import callbacks.ChartCallback;

import stdlib.NotImplementedError;
import stdlib.SinceKotlin;

import continuations.Continuation;

import annotations.NotNull;

import inlining.InlineOnly;

public class CoroutineIntrinsics extends AlertDialogHelper {
    @SinceKotlin(version = "1.3")
    @InlineOnly
    public static final <T> Object suspendUninterceptedOrReturn(ChartCallback<? super Continuation<? super T>, ? extends Object> chartCallback, Continuation<? super T> completion) {
        // Any call that reaches this Java body ends in NotImplementedError; the callback and the
        // continuation are never used.
        throw new NotImplementedError("Implementation of suspendCoroutineUninterceptedOrReturn is intrinsic");
    }

    @NotNull
    public static final Object getCOROUTINE_SUSPENDED() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }

    @SinceKotlin(version = "1.3")
    public static void touchIntrinsics() {
    }
}
