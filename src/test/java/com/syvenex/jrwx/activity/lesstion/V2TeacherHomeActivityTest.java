/*
 * Opens V2TeacherHomeActivity for teacher 11 against a backend started once for the class, and
 * checks what each of its four pager pages loads. The first test moves the pager page by page and
 * polls until each asynchronous load lands. It compares the trial page's list with the course
 * count that ApiClient fetches itself. The second test signs in a new user and taps the first
 * class-room entry. It then follows the dialog's confirm button to a web page for the teacher.
 */
package com.syvenex.jrwx.activity.lesstion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.ScreenTests;
import com.syvenex.jrwx.activity.cm.WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.api.ApiClient;
import app.api.H5Urls;
import app.quota.AppConfig;
import server.BackendServer;

/**
 * A teacher's home page, from the backend replacement: the header, the four tabs, the teacher's
 * product, the class-room menu built from the teacher's profile, the trial courses and the blog.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class V2TeacherHomeActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class; both tests read teacher 11's data from it.
        BackendServer.start();
    }

    @Test
    public void theHomePageShowsTheTeacherAndItsFourTabs() throws Exception {
        Class<? extends Activity> home = V2TeacherHomeActivity.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), home);
        intent.putExtra("teacherId", 11L);
        Activity activity = Robolectric.buildActivity(home, intent).setup().get();
        TextView name = activity.findViewById(R.id.iv_teachr_home_name);
        // The name arrives asynchronously, so nothing that depends on the loaded teacher is
        // checked before it shows.
        ScreenTestSupport.waitFor(() -> "林远舟".equals(name.getText().toString()));

        TabLayout tabs = activity.findViewById(R.id.tl_teacher_function);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"产品", "教室", "试听", "博客"};
        for (int i = 0; i < titles.length; i++) {
            // Each tab uses a custom view, so its title is read from that TextView.
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        // The product page's view may not exist yet, so a null lookup counts as not ready instead
        // of failing.
        ScreenTestSupport.waitFor(() -> {
            TextView product = activity.findViewById(R.id.tv_product_title);
            return product != null && "林远舟VIP服务".equals(product.getText().toString());
        });

        ViewPager pager = activity.findViewById(R.id.vp_teacher_home);
        pager.setCurrentItem(1);
        // Running the main looper's queued work lets the pager create and bind the class-room page
        // before its list is read.
        ShadowLooper.idleMainLooper();
        RecyclerView menu = activity.findViewById(R.id.rclv_class_room);
        // Teacher 11's profile turns on the VIP text room, the VIP live, the history and the system lessons.
        assertEquals(4, menu.getAdapter().getItemCount());

        // Fetched directly, so the expected count follows the backend's data instead of a fixed
        // number.
        int courses = ApiClient.INSTANCE.getCoursesByTeacher(11L).size();
        pager.setCurrentItem(2);
        ScreenTestSupport.waitFor(() -> {
            try {
                // The trial page's list is read by reflection from the page fragment's dataList
                // field.
                List<?> shown = ScreenTestSupport.field(((app.list.FragmentListPagerAdapter) pager.getAdapter()).getItem(2), "dataList");
                return shown.size() == courses;
            } catch (Exception e) {
                // The wait's lambda cannot throw checked exceptions, so reflection failures are
                // rethrown as AssertionError, which fails the test.
                throw new AssertionError(e);
            }
        });
        pager.setCurrentItem(3);
        ScreenTestSupport.waitFor(() -> {
            try {
                List<?> blogs = ScreenTestSupport.field(((app.list.FragmentListPagerAdapter) pager.getAdapter()).getItem(3), "blogs");
                return !blogs.isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Checked at the end because with zero courses the trial-page wait above would pass on an
        // empty list.
        assertTrue(courses > 0);
    }

    /** An unpaid user's tap on the class-room menu offers the teacher's page. */
    @Test
    public void aClassRoomTapOfAnUnpaidUserOffersTheTeachersPage() throws Exception {
        // Paired with waitForTasks below, which the test uses instead of polling a view.
        ScreenTests.countTasks();
        // A newly signed-in user is the unpaid case that the tap below relies on to raise the
        // students-only dialog.
        ScreenTests.signInNewUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2TeacherHomeActivity.class);
        intent.putExtra("teacherId", 11L);
        ActivityController<V2TeacherHomeActivity> controller = Robolectric.buildActivity(V2TeacherHomeActivity.class, intent).setup();
        ((ViewPager) controller.get().findViewById(R.id.vp_teacher_home)).setCurrentItem(1);
        ScreenTests.waitForTasks();
        RecyclerView menu = controller.get().findViewById(R.id.rclv_class_room);
        // Laid out so that the first menu row exists as a child.
        ScreenTestSupport.layOut(menu);
        menu.getChildAt(0).performClick();
        // The latest dialog shown is taken as the one the tap raised.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该功能为学员功能", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Robolectric records the activity that confirming starts instead of launching it.
        dialog.findViewById(R.id.tvConfirm).performClick();
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The expected URL is the teacher-page template with id 11 formatted in, so it follows
        // whatever H5Urls holds.
        assertEquals(String.format(H5Urls.INSTANCE.getTeacherPagePath(), 11L), page.getStringExtra(WebViewActivity.EXTRA_URL));
        controller.pause().stop().destroy();
        // Reset by hand because this class has no @After, and the sign-in above set the static
        // token.
        AppConfig.token = "";
    }
}
