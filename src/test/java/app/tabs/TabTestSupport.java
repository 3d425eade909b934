package app.tabs;


import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.syvenex.jrwx.activity.ScreenTests;
import com.syvenex.jrwx.activity.cm.WebViewActivity;

import app.quota.AppConfig;


/**
 * What the tab tests share: hosting a tab (by its class name, a tab whose screens have not joined
 * the build yet is skipped), finding views.
 */
public final class TabTestSupport {

    private TabTestSupport() {
    }

    /** Hosts a new instance of the fragment class in a resumed TabHostActivity. */
    public static <T extends Fragment> T host(Class<T> cls) throws Exception {
        TabHostActivity activity = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        T fragment = cls.getDeclaredConstructor().newInstance();
        activity.show(fragment);
        return fragment;
    }

    /** Runs the main looper until the condition holds (the tasks answer on it). */
    public static void waitFor(String what, BooleanSupplier condition) {
        ScreenTests.waitFor(condition);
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

    /** Lays the whole list out, so that every row is bound. */
    public static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 100000);
    }

    /** Lays the list out, taps its row at the position and starts the web page that the tap opens. */
    public static WebViewActivity openRow(RecyclerView list, int position) {
        layOut(list);
        ScreenTests.allowNextTap();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, tapped).setup().get();
    }

    /** Signs a new user in (ScreenTests.signInNewUser); returns the token. */
    public static String signIn() throws Exception {
        ScreenTests.signInNewUser();
        return AppConfig.token;
    }
}
