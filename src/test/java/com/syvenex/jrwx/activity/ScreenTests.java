package com.syvenex.jrwx.activity;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.syvenex.jrwx.model.UserObject;
import com.syvenex.jrwx.model.UserSigninList;
import com.syvenex.jrwx.service.MyService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import app.common.StockUtils;
import app.exception.ApiException;
import app.storage.StorageDirs;
import app.util.AppUtils;
import server.BackendServer;

/**
 * What the screen tests share: the backend replacement, the codes it texts, signed-in users, and
 * waiting for a request to come back to the main thread with the toast it shows.
 */
public final class ScreenTests {

    private static final Random random = new Random();

    private static final AtomicInteger pendingTasks = new AtomicInteger();

    private ScreenTests() {
    }

    public static void startBackend() throws IOException {
        BackendServer.start();
        allowNextTap();
    }

    /**
     * Lets the next tap through StockUtils.isClickAllowed, which holds back a tap that comes
     * within 500 ms of the one before (by the wall clock, which a test hardly moves).
     */
    public static void allowNextTap() {
        try {
            Field lastClickTime = StockUtils.class.getDeclaredField("lastClickTime");
            lastClickTime.setAccessible(true);
            lastClickTime.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A phone number that no earlier test has used.
     */
    public static String newPhone() {
        return "139" + String.format("%08d", random.nextInt(100_000_000));
    }

    /**
     * The last code the backend texted to the phone (its SMS outbox).
     */
    public static String smsCode(String phone) throws IOException {
        Path outbox = Paths.get(System.getProperty("backend.outbox", "target/sms-outbox.txt"));
        List<String> lines = Files.readAllLines(outbox, StandardCharsets.UTF_8);
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).startsWith(phone + " ")) {
                return lines.get(i).substring(phone.length() + 1);
            }
        }
        throw new AssertionError("no code was texted to " + phone);
    }

    /**
     * Signs a new user in with a phone and its code, as the code login does, and returns the phone.
     */
    public static String signInNewUser() throws IOException, ApiException {
        String phone = newPhone();
        assertTrue(ApiClient.courseApi.sendVerifyCode(phone));
        UserSigninList reply = ApiClient.courseApi.signInWithCode(phone, smsCode(phone));
        UserObject.DataEntity user = new UserObject.DataEntity();
        user.setId(reply.info.id);
        user.setUsername(reply.info.nickname);
        user.setPhone(reply.info.phone);
        user.setAccount(phone);
        StockUtils.saveLoginUser(reply.token.token, user);
        return phone;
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
     * From here on the app's background tasks (ApiTask, AppUtils.runAsync) are counted, so that
     * waitForTasks can wait for them; tasks that earlier tests left running are not.
     */
    public static void countTasks() {
        AppUtils.executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>()) {
            @Override
            public void execute(Runnable command) {
                pendingTasks.incrementAndGet();
                super.execute(command);
            }

            @Override
            protected void afterExecute(Runnable command, Throwable thrown) {
                pendingTasks.decrementAndGet();
            }
        };
    }

    /**
     * Runs the main thread until every counted task has finished and handed its result over, with
     * the tasks that those results start.
     */
    public static void waitForTasks() {
        waitFor(() -> pendingTasks.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Fetches and unpacks the H5 package as the start does (MyService with init), waits for that
     * work, and gives the page of the package with this name.
     */
    public static File unpackH5(String page) {
        countTasks();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyService.class).putExtra("init", true);
        Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1);
        File file = new File(StorageDirs.getInstance().getDir("h5"), "html/" + page);
        waitFor(file::isFile);
        waitForTasks();
        return file;
    }

    /**
     * The text of the last toast; ToastUtils shows its toasts 200 ms after they are asked for.
     */
    public static String latestToast() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /**
     * Whether a toast with this text was shown, whatever came after it.
     */
    public static boolean shownToast(String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return ShadowToast.showedToast(text);
    }

    /**
     * Waits for the toast with this text.
     */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(latestToast()));
    }
}
