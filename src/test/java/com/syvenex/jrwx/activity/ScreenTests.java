package com.syvenex.jrwx.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the screen tests share: waiting for a request to come back to the main thread, and the
 * toast it shows.
 */
public final class ScreenTests {

    private ScreenTests() {
    }

    /**
     * Runs the main thread until the condition holds; requests run on their own threads meanwhile.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The text of the last toast; ToastUtils shows its toasts 200 ms after they are asked for.
     */
    public static String latestToast() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }
}
