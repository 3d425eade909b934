package com.syvenex.jrwx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvenex.jrwx.model.UserSigninList;

import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import app.quota.AppConfig;
import server.BackendServer;

/**
 * What the settings and message screen tests share: the backend replacement (started when it is
 * not answering yet), a user of their own signed in through the code login, waiting for a request
 * to come back to the main thread, and the last toast.
 */
public final class BackendLogin {

    private BackendLogin() {
    }

    /**
     * Signs a new user in and keeps the token in AppConfig, as the login screen does.
     */
    public static String signIn() throws Exception {
        BackendServer.start();
        String phone = "137" + String.format("%08d", ThreadLocalRandom.current().nextInt(100_000_000));
        assertEquals(Boolean.TRUE, ApiClient.INSTANCE.sendVerifyCode(phone));
        String code = null;
        Path outbox = Paths.get(System.getProperty("backend.outbox", "target/sms-outbox.txt"));
        for (String line : Files.readAllLines(outbox, StandardCharsets.UTF_8)) {
            if (line.startsWith(phone + " ")) {
                code = line.substring(phone.length() + 1);
            }
        }
        assertNotNull(code);
        UserSigninList signIn = ApiClient.INSTANCE.loginByCode(phone, code);
        AppConfig.token = signIn.token.token;
        AppConfig.userId = signIn.info.id;
        return AppConfig.token;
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
     * The text of the last toast; ToastUtils shows its toasts a moment after they are asked for.
     */
    public static String latestToast() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }
}
