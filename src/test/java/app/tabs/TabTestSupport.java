package app.tabs;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import app.api.ApiClient;

/**
 * What the tab tests share: hosting a tab by its class name (a tab whose screens have not joined
 * the build yet is skipped), waiting for the background tasks, finding views, signing a user in.
 */
public final class TabTestSupport {

    private TabTestSupport() {
    }

    /** Skips the test while the named class has not joined the build (its screens are missing). */
    public static Class<?> assumeBuilt(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            assumeTrue(className + " is not in the build yet", false);
            return null;
        }
    }

    /** Hosts a new instance of the named fragment class in a resumed TabHostActivity. */
    public static Fragment host(String className) throws Exception {
        Class<?> cls = assumeBuilt(className);
        TabHostActivity activity = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        Fragment fragment = (Fragment) cls.getDeclaredConstructor().newInstance();
        activity.show(fragment);
        return fragment;
    }

    /** Runs the main looper until the condition holds (the tasks answer on it), at most 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Every view of the given class under root, in layout order. */
    public static <T extends View> List<T> findAll(View root, Class<T> cls) {
        List<T> found = new ArrayList<>();
        if (cls.isInstance(root)) {
            found.add(cls.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), cls));
            }
        }
        return found;
    }

    public static int itemCount(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Signs a new phone number in with the code the backend "sent" it; returns the token. */
    public static String signIn() throws Exception {
        String phone = "137" + String.format("%08d", ThreadLocalRandom.current().nextInt(100_000_000));
        assertTrue(ApiClient.INSTANCE.sendVerifyCode(phone));
        Path outbox = Paths.get(System.getProperty("backend.outbox", "target/sms-outbox.txt"));
        String code = null;
        for (String line : Files.readAllLines(outbox, StandardCharsets.UTF_8)) {
            if (line.startsWith(phone + " ")) {
                code = line.substring(phone.length() + 1);
            }
        }
        return ApiClient.INSTANCE.loginByCode(phone, code).token.token;
    }
}
