package com.syvenex.jrwx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.Duration;

import server.BackendServer;

/**
 * Starts the program as Android would, with Robolectric as the host: the backend replacement, then
 * the launcher activity that the manifest names (Robolectric makes the app's Application class from
 * the manifest first). The host's part is all it does: it lets time pass, starts each activity and
 * service that the app asks for, taps "agree" in the first run's consent dialog as the user would,
 * and writes a picture of each screen to target/screens/. The README's start command runs it; the
 * test run leaves it out (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    private static final File SCREENS = new File("target/screens");
    /** How long the host runs the program before it stops. */
    private static final long RUN_MS = 20_000;

    private int shots = 0;

    @Test
    public void start() throws Exception {
        BackendServer.start();
        touchGraphics();
        SCREENS.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        Activity activity = open(new Intent(main).setClassName(app, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        String shown = "";
        long end = System.currentTimeMillis() + RUN_MS;
        while (System.currentTimeMillis() < end && activity != null) {
            pass(100);
            startServices(app);
            if (!screen(activity).equals(shown)) {
                // the screen has changed: let it settle (images load) before its picture is taken
                pass(1000);
                shown = screen(activity);
                screenshot(activity, shown);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View agree = dialog.findViewById(R.id.tvYes);
                if (agree != null) {
                    System.out.println("[start] first run: the consent dialog; the user agrees");
                    agree.performClick();
                }
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                Activity opened = open(next);
                if (opened != null) {
                    activity = opened;
                } else if (activity.isFinishing()) {
                    activity = null;
                }
            } else if (activity.isFinishing()) {
                System.out.println("[start] " + activity.getClass().getSimpleName() + " closed the app");
                activity = null;
            }
        }
        System.out.println("[start] screens: " + SCREENS.getAbsolutePath());
    }

    /**
     * Makes the first native graphics call from this thread: when the first one comes from one of the
     * app's background threads (an image decoder), the JVM can hang or abort.
     */
    private static void touchGraphics() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(0xFF336699);
        ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        pixels.rewind();
        bitmap.copyPixelsFromBuffer(pixels);
    }

    /** Starts the activity that the intent names, or says why it can't. */
    private Activity open(Intent intent) {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("[start] the app starts " + name + ", which is not in the build yet");
            return null;
        }
        System.out.println("[start] activity " + name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts each service that the app asked for: created, then handed its intent. */
    private void startServices(Application app) throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            System.out.println("[start] service " + name);
            Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, 1);
        }
    }

    /** Lets the given time pass on the main thread, while the app's other threads run. */
    private static void pass(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A name for what shows: the activity, whether a dialog is over it, and which parts of it show. */
    private static String screen(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return activity.getClass().getSimpleName() + (dialog != null && dialog.isShowing() ? "-dialog" : "")
                + visibleContent(activity);
    }

    /** Which of the content's direct children show, so that a screen that changes within itself counts as a new one. */
    private static String visibleContent(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        StringBuilder sb = new StringBuilder();
        if (content instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) content;
            if (group.getChildCount() == 1 && group.getChildAt(0) instanceof android.view.ViewGroup) {
                group = (android.view.ViewGroup) group.getChildAt(0);
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(group.getChildAt(i).getVisibility() == View.VISIBLE ? '1' : '0');
            }
        }
        return ":" + sb;
    }

    /** The activity's window, with the showing dialog's window over it (dimmed behind, centred), as a PNG. */
    private void screenshot(Activity activity, String screen) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogDecor = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
            canvas.restore();
        }
        String name = screen.substring(0, screen.indexOf(':'));
        File file = new File(SCREENS, (++shots) + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen " + screen + " -> " + file.getPath());
    }
}
