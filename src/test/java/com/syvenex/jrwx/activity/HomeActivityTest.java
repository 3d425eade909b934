/*
 * Robolectric tests for the v1 home screen, run against the local backend that starts once for the
 * class. The first test clicks through three tabs and checks that each tab's fragment is added and
 * shown while the previous one is hidden. It then checks the market tab's child page. The second
 * test signs in a new user, swaps that user's functions through the API, and waits for the
 * Functions tab to list them. Both tests start counting background tasks before building the
 * activity, then wait for those tasks between stop and destroy, so that no request answers during
 * a later test.
 */
package com.syvenex.jrwx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.v4.FunctionAllListObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.market.ReviewFragment;
import app.quota.AppConfig;

/**
 * The v1 home: its four tabs, the Functions tab opening on the user's own functions, and the
 * market tab opening on the market page while the watchlist is empty.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeActivityTest {

    /**
     * One backend serves every test in the class.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        ScreenTests.startBackend();
    }

    @Test
    public void eachTabShowsItsPageAndHidesTheOneBefore() {
        // An empty token leaves the screen signed out.
        AppConfig.token = "";
        // The executor is swapped before the activity exists, so the requests it starts are
        // counted.
        ScreenTests.countTasks();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        Fragment shown = home.tab0Fragment;
        assertTrue(shown.isVisible());
        for (int tab : new int[]{R.id.cb1, R.id.cb2, R.id.cb3}) {
            home.findViewById(tab).performClick();
            // Runs the show and hide transaction now, so visibility can be checked right after the
            // click.
            home.getSupportFragmentManager().executePendingTransactions();
            Fragment page = tab == R.id.cb1 ? home.tab1Fragment : tab == R.id.cb2 ? home.tab2Fragment : home.tab3Fragment;
            assertTrue(page.isAdded() && !page.isHidden());
            assertTrue(shown.isHidden());
            shown = page;
        }
        // with no watchlist the market tab opens on the market page
        home.tab3Fragment.getChildFragmentManager().executePendingTransactions();
        assertTrue(home.tab3Fragment.marketFragment instanceof ReviewFragment);
        assertTrue(home.tab3Fragment.marketFragment.isAdded() && !home.tab3Fragment.marketFragment.isHidden());
        // The counted requests are waited for while the activity is stopped but not yet destroyed.
        controller.pause().stop();
        ScreenTests.waitForTasks();
        controller.destroy();
    }

    @Test
    public void theFunctionsTabOpensOnTheUsersFunctions() throws Exception {
        ScreenTests.signInNewUser();
        // the user trades the first two free functions for the next two
        List<FunctionAllListObject.ListEntity> free = ApiClient.courseApi.getFunctionAllList().free_list;
        // The ids of the third and fourth free functions; List.equals below checks their order as
        // well.
        List<Long> mine = List.of(free.get(2).info.app_id, free.get(3).info.app_id);
        ApiClient.courseApi.editFunctions(AppConfig.token, mine.get(0) + "," + mine.get(1) + ",",
                free.get(0).info.app_id + "," + free.get(1).info.app_id + ",");
        ScreenTests.countTasks();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.cb2).performClick();
        // Polls because fragment1 is null until the tab creates it, and its list fills from the
        // backend on a worker thread.
        ScreenTests.waitFor(() -> home.tab2Fragment.fragment1 != null && home.tab2Fragment.fragment1.dataList.size() == 2);
        List<Long> shown = new ArrayList<>();
        for (FunctionAllListObject.ListEntity function : home.tab2Fragment.fragment1.dataList) {
            shown.add(function.info.app_id);
        }
        assertEquals(mine, shown);
        assertTrue(home.tab2Fragment.fragment1.isVisible());
        controller.pause().stop();
        ScreenTests.waitForTasks();
        controller.destroy();
        // Clears the static token so that later tests start signed out.
        AppConfig.token = "";
    }
}
