/*
 * Drives the teacher tab in Robolectric against the backend, which is started once for the class.
 * Each test sets the static AppConfig.token before hosting, so the tab is built as a guest's or a
 * signed-in user's. The one test that signs in sets it back to "". Expected counts and texts are
 * fetched from the same backend through ApiClient.courseApi rather than written as fixed numbers.
 * The tab's content arrives after it is shown, so checks first poll a condition through
 * TabTestSupport.waitFor.
 */
package app.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.ScreenTests;
import com.syvenex.jrwx.activity.cm.WebViewActivity;
import com.syvenex.jrwx.model.TeacherList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.nio.file.Files;

import app.home2.AllLessonFragment;
import app.home2.TeacherFragment;
import app.quota.AppConfig;
import app.ui.ScalingTabView;

/**
 * The teacher tab (cb1, app.home2.TeacherFragment): its one page "课程" lists the server's teachers' lessons, and
 * its header shows the login link to a guest and the avatar to a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TeacherTabTest {

    /**
     * Once per class is enough: every test reads from this backend, both through the tab and
     * directly through ApiClient for the expected values.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        ScreenTests.startBackend();
    }

    @Test
    public void guestSeesTheLessonPageAndTheLoginLink() throws Exception {
        // An empty token is the guest case, and it is set before hosting so the tab is created as
        // a guest's.
        AppConfig.token = "";
        Fragment tab = TabTestSupport.host(TeacherFragment.class);
        // The indicator fills its titles after the tab is shown, so the wait needs exactly one
        // ScalingTabView before its text is read. More than one title keeps the wait from passing.
        TabTestSupport.waitFor("the title row", () ->
                TabTestSupport.findAll(tab.getView().findViewById(R.id.mi_home_magic_indicator), ScalingTabView.class).size() == 1);
        assertEquals("课程", TabTestSupport.findAll(tab.getView().findViewById(R.id.mi_home_magic_indicator), ScalingTabView.class)
                .get(0).getText().toString());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.tv_home_login).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.rl_home_avatar).getVisibility());
        // The lesson page is a child fragment added after the tab's view exists, so the wait needs
        // the child manager to hold one before the first is cast to AllLessonFragment.
        TabTestSupport.waitFor("the lesson page", () -> !tab.getChildFragmentManager().getFragments().isEmpty());
        AllLessonFragment page = (AllLessonFragment) tab.getChildFragmentManager().getFragments().get(0);
        // A guest has bought nothing: every teacher is in the all-lessons list.
        int teachers = app.api.ApiClient.courseApi.getTeacherList(3).size();
        // allLessonList can still be null while the page builds its views. itemCount gives -1
        // while there is no adapter, which never matches a teacher count.
        TabTestSupport.waitFor("the teachers' lessons", () -> page.allLessonList != null
                && TabTestSupport.itemCount(page.allLessonList) == teachers);
        // For a guest the my-lessons block is GONE, and only the all-lessons list shows.
        assertEquals(View.GONE, page.myLessonLayout.getVisibility());
    }

    @Test
    public void aGuestsRefreshBeforeTheLessonPageHasItsViewsListsTheTeachers() throws Exception {
        // the home refreshes the page (refreshChildFragment) even before the pager has built it
        AppConfig.token = "";
        // The page is never hosted, so there is no view to poll. countTasks and waitForTasks
        // bracket refresh instead, and the result is read from unboughtTeachers rather than from a
        // list.
        ScreenTests.countTasks();
        AllLessonFragment page = new AllLessonFragment();
        page.refresh();
        ScreenTests.waitForTasks();
        assertEquals(app.api.ApiClient.courseApi.getTeacherList(3).size(), page.unboughtTeachers.size());
    }

    @Test
    public void signedInUserSeesTheAvatarAndTheUnreadCount() throws Exception {
        // signIn creates a new user and returns AppConfig.token. It is assigned here so the tab is
        // hosted with that token.
        AppConfig.token = TabTestSupport.signIn();
        Fragment tab = TabTestSupport.host(TeacherFragment.class);
        // The expected unread number comes from getMessageMore with the same token. It is compared
        // as text because the header shows it in a TextView.
        int unread = app.api.ApiClient.courseApi.getMessageMore(AppConfig.token, 0).data;
        View count = tab.getView().findViewById(R.id.tv_home_msg_num);
        TabTestSupport.waitFor("the unread count", () -> String.valueOf(unread).equals(((android.widget.TextView) count).getText().toString()));
        // The expected visibility follows the fetched number: 0 expects GONE, while 3 expects
        // VISIBLE.
        assertEquals(unread > 0 ? View.VISIBLE : View.GONE, count.getVisibility());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.rl_home_avatar).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.tv_home_login).getVisibility());
        // AppConfig.token is static and shared with the other tests, so it goes back to the guest
        // value.
        AppConfig.token = "";
    }

    @Test
    public void aLessonOpensItsTeachersPageFromTheH5Package() throws Exception {
        AppConfig.token = "";
        TeacherList.ListBean teacher = app.api.ApiClient.courseApi.getTeacherList(3).get(0);
        // The page file for the first teacher is unpacked before the tab is hosted, under a name
        // built from that teacher's info.id. Its absolute path is what the loaded URL must start
        // with.
        File page = ScreenTests.unpackH5("teacher-" + teacher.info.id + ".html");
        Fragment tab = TabTestSupport.host(TeacherFragment.class);
        TabTestSupport.waitFor("the lesson page", () -> !tab.getChildFragmentManager().getFragments().isEmpty());
        AllLessonFragment lessons = (AllLessonFragment) tab.getChildFragmentManager().getFragments().get(0);
        TabTestSupport.waitFor("the teachers' lessons", () -> lessons.allLessonList != null
                && TabTestSupport.itemCount(lessons.allLessonList) > 0);
        WebViewActivity web = TabTestSupport.openRow(lessons.allLessonList, 0);
        // Only the prefix up to '?' is checked: the local file URL, followed by a query whose
        // parameters the test does not inspect.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().startsWith("file:///" + page.getAbsolutePath() + "?"));
        // fl404 must stay GONE once the page has loaded.
        assertEquals(View.GONE, web.findViewById(R.id.fl404).getVisibility());
        // the page, made from the seeds, names the teacher and tells the intro
        String html = Files.readString(page.toPath());
        assertTrue(html.contains(teacher.info.title) && html.contains(teacher.info.intro));
    }
}
