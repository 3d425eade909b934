package com.syvenex.jrwx.activity.lesstion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.syvenex.jrwx.activity.ScreenTests;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;

/**
 * What the lesson screens' tests share: a new user of the backend replacement, signed in with the
 * code it sent, and a wait that lets the main looper deliver the screens' results.
 */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /** Signs a new user in and returns the token. */
    public static String login() throws Exception {
        String phone = ScreenTests.newPhone();
        assertEquals(Boolean.TRUE, ApiClient.INSTANCE.sendVerifyCode(phone));
        return ApiClient.INSTANCE.loginByCode(phone, ScreenTests.smsCode(phone)).token.token;
    }

    /** Lays a list out on a tall screen, so that each of its rows has a view. */
    public static void layOut(View view) {
        ShadowLooper.idleMainLooper();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    /**
     * Waits until the condition holds, letting the main looper's clock run on meanwhile (the app's
     * toasts show 200 ms after they are asked for).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A public field of a screen or page that the test reaches by name. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getField(name);
        return (T) field.get(owner);
    }
}
