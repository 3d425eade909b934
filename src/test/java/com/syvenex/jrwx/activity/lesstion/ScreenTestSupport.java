package com.syvenex.jrwx.activity.lesstion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.syvenex.jrwx.model.UserSigninList;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ThreadLocalRandom;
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
        String phone = "136" + String.format("%08d", ThreadLocalRandom.current().nextInt(100_000_000));
        assertEquals(Boolean.TRUE, ApiClient.INSTANCE.sendVerifyCode(phone));
        Path outbox = Paths.get(System.getProperty("backend.outbox", "target/sms-outbox.txt"));
        String code = null;
        for (String line : Files.readAllLines(outbox, StandardCharsets.UTF_8)) {
            if (line.startsWith(phone + " ")) code = line.substring(phone.length() + 1);
        }
        UserSigninList signIn = ApiClient.INSTANCE.loginByCode(phone, code);
        return signIn.token.token;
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
