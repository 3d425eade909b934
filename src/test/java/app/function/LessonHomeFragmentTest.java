/*
 * Checks the v1 Lessons tab against the backend while signed out. The teacher and SKU lists are
 * fetched straight through ApiClient to work out the first row's expected count and title. The
 * test then hosts the tab and waits for its single VIP child page and its list. A tap on the "my
 * lessons" button must start the login screen.
 */
package app.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.syvenex.jrwx.model.SkuList;
import com.syvenex.jrwx.model.TeacherList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.api.ApiClient;
import app.quota.AppConfig;
import app.tabs.TabTestSupport;
import server.BackendServer;

/**
 * The v1 Lessons tab (LessonHomeFragment): its VIP page lists the teachers of the backend, and its
 * "my lessons" page asks a signed-out user to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonHomeFragmentTest {

    @Test
    public void theVipPageListsTheTeachersAndMyLessonsNeedALogin() throws Exception {
        BackendServer.start();
        // An empty token means signed out, which sends the "my lessons" button to login.
        AppConfig.token = "";
        // Fetched straight from the API to give the row count the VIP list must reach.
        List<TeacherList.ListBean> teachers = ApiClient.INSTANCE.getTeacherList(3);
        LessonHomeFragment tab = (LessonHomeFragment) TabTestSupport.host(LessonHomeFragment.class);
        // The VIP page must be the only child fragment and must already have its view.
        TabTestSupport.waitFor("the VIP page", () -> tab.getChildFragmentManager().getFragments().size() == 1
                && tab.getChildFragmentManager().getFragments().get(0).getView() != null);
        RecyclerView list = tab.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        TabTestSupport.waitFor("the teachers", () -> TabTestSupport.itemCount(list) == teachers.size());
        // A row is created and bound by hand, so the first teacher's title can be read without
        // waiting for layout.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        // A teacher with a course SKU is named after its product, else after the teacher's title.
        String expected = teachers.get(0).info.title;
        // The first SKU with a matching teacher and category gives the expected title. If none
        // matches, the teacher's own title stays expected.
        for (SkuList.ListBean sku : ApiClient.INSTANCE.getSkuList(1370367555108336L, false, 0)) {
            if (sku.teacher_id == teachers.get(0).info.id && sku.product_category == 1370367555108336L) {
                expected = sku.product_title;
                break;
            }
        }
        assertEquals(expected, ((TextView) row.itemView.findViewById(R.id.tvTitle)).getText().toString());

        // Tapping rbJp while signed out must start LoginActivity rather than show any lessons.
        tab.getView().findViewById(R.id.rbJp).performClick();
        Intent login = shadowOf(tab.requireActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
