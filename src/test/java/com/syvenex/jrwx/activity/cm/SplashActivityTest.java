/*
 * Covers the launch path from the launcher intent onward: the consent dialog on a first run, the
 * background service started after consent, the release check against BackendServer, the timed
 * splash ad and the hand-over to V2HomeActivity. The tests share the backend started once for the
 * class and the release it serves. Tests that publish a newer release restore 487/6.4.0 in a
 * finally block, since the others expect no update dialog. Each test gets a fresh application, so
 * a test that must skip consent stores protocol_init first.
 */
package com.syvenex.jrwx.activity.cm;

import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.ScreenTests;
import com.syvenex.jrwx.service.MyService;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import com.syvenex.jrwx.view.MyRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.api.AccountApi;
import app.quota.AppConfig;
import app.storage.StorageDirs;
import server.BackendServer;

/**
 * The start: the launcher that the manifest names, its consent dialog on a first run, the version
 * check against the backend replacement, and the hand-over to the home.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SplashActivityTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        // Started once before any test in the class, so the release published by one test stays
        // visible to the next until it is restored.
        BackendServer.start();
    }

    /** The activity that the manifest names for MAIN/LAUNCHER, started as the launcher starts it. */
    static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving through the package manager, rather than naming SplashActivity, makes the
        // tests follow whatever activity the manifest marks as launcher.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher in the manifest", launcher);
        // The new-task flag matches how a launcher starts an app, and the resolved name is loaded
        // by reflection so that buildActivity gets the matching class.
        Intent intent = new Intent(main).setClassName(app, launcher.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();
    }

    @Test
    public void firstRunAgreeStartsTheServiceAndShowsTheAdThenTheHome() throws Exception {
        // a new process: signed out, and the home opens on its first tab
        AppConfig.token = "";
        V2HomeActivity.currentSwitchId = R.id.cb0;
        // countTasks is paired with waitForTasks in the finally block below.
        ScreenTests.countTasks();
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        WebView page = consent.findViewById(R.id.wb);
        // The consent dialog first loads the protocol page, and the rb1 tab switches the same
        // WebView to the privacy page.
        assertEquals(AccountApi.getProtocolUrl(), shadowOf(page).getLastLoadedUrl());
        consent.findViewById(R.id.rb1).performClick();
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/user/privacy"));

        consent.findViewById(R.id.tvYes).performClick();
        assertFalse(consent.isShowing());
        // Agreeing must store protocol_init, which the other tests set ahead of launch to skip
        // this dialog, and start MyService with the init flag.
        assertTrue(new SharedPreferencesHelper(splash, "sp_setting").getBoolean("protocol_init", false));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("init", false));

        // the seeded release is this one, so no update; the seeded splash ad shows for 3 s
        View ad = splash.findViewById(R.id.llImage);
        waitFor(() -> ad.getVisibility() == View.VISIBLE);
        // While the ad is showing nothing has been started. Only after the main-looper clock moves
        // 3 s does the home intent appear.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.syvenex.jrwx.activity.cm.V2HomeActivity", home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // the home opens on its first tab, whose 发现 page lists the backend's newest blogs
        ActivityController<V2HomeActivity> homeController = Robolectric.buildActivity(V2HomeActivity.class, home).setup();
        V2HomeActivity homeScreen = homeController.get();
        try {
            // Each poll advances the main looper by 100 ms so that posted callbacks and timers
            // run. The list counts as loaded once it holds more than one item.
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                MyRecyclerView blogs = homeScreen.findViewById(R.id.rclv_home_found_list);
                return blogs != null && blogs.recyclerView.getAdapter() != null && blogs.recyclerView.getAdapter().getItemCount() > 1;
            });
            assertTrue(homeScreen.homeFragment.isVisible());
        } finally {
            // its pages' requests answer and its subscriptions end, so that none reaches the next test
            homeController.pause().stop();
            ScreenTests.waitForTasks();
            homeController.destroy();
        }
    }

    @Test
    public void aTapOnTheAdOpensTheHomeWithItsClick() throws Exception {
        // Stored before launch so that the consent dialog is skipped and the ad comes up straight
        // away.
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "sp_setting").putBoolean("protocol_init", true);
        Activity splash = launch();
        View ad = splash.findViewById(R.id.llImage);
        waitFor(() -> ad.getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.ivImage).performClick();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.syvenex.jrwx.activity.cm.V2HomeActivity", home.getComponent().getClassName());
        // Tapping the ad starts the home at once, without waiting out the timer, and passes the
        // ad's target as the click extra.
        assertEquals("http://api.lessons.example/app-h5/html/index.html", home.getStringExtra("click"));
    }

    @Test
    public void disagreeClosesTheApp() throws Exception {
        Activity splash = launch();
        // Refusing consent must finish the splash without storing consent or starting the service.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNo).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(new SharedPreferencesHelper(splash, "sp_setting").getBoolean("protocol_init", false));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aNewerReleaseShowsTheUpdateDialogForcedWhenItsFlagSaysSo() throws Exception {
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "sp_setting").putBoolean("protocol_init", true);
        // The installed build is the seeded release, 487. Publishing 488 with a minimum of 488
        // leaves it below the minimum, so the update is forced. A minimum of 400 leaves it above,
        // so the update can be skipped.
        try {
            // below the newest version that may still run: forced, only "upgrade now"
            publish(488, "6.4.1", 488);
            launch();
            // The release check answers asynchronously, so the test polls until an AlertDialog is
            // the latest dialog.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(forced.isShowing());
            assertEquals("立即升级", forced.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            Button later = forced.getButton(AlertDialog.BUTTON_NEGATIVE);
            // A forced update offers no usable negative button: it is either absent or hidden.
            assertTrue(later == null || later.getVisibility() != View.VISIBLE);

            // a newer release that this one may skip: "next time" goes on to the splash
            publish(488, "6.4.1", 400);
            // Forgetting the first launch's dialog keeps the wait below from being satisfied by
            // it.
            ShadowDialog.reset();
            Activity splash = launch();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
            Button skip = optional.getButton(AlertDialog.BUTTON_NEGATIVE);
            assertEquals("下次再说", skip.getText().toString());
            skip.performClick();
            View ad = splash.findViewById(R.id.llImage);
            waitFor(() -> ad.getVisibility() == View.VISIBLE);
        } finally {
            // Restores the seeded release even when an assertion fails, so later tests see no
            // update.
            publish(487, "6.4.0", 400);
        }
    }

    @Test
    public void upgradeDownloadsThePackageAndHandsItToTheInstallerOrGoesOnWhenThatIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // StorageDirs keeps the files folder of the first app of this JVM, while each test has an
        // app of its own: the download must land in this one's, where its FileProvider looks
        java.lang.reflect.Field storage = StorageDirs.class.getDeclaredField("instance");
        storage.setAccessible(true);
        storage.set(null, null);
        new SharedPreferencesHelper(app, "sp_setting").putBoolean("protocol_init", true);
        // any file that the backend serves stands for the package here
        String link = "http://api.lessons.example/static/ad/604.png";
        try {
            // A minimum equal to the new version code makes this update forced, so the positive
            // button is the only way on.
            publish(488, "6.4.1", 488, link);
            // With the install right granted, the upgrade button downloads the file and then
            // starts the installer view.
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            Activity splash = launch();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Peeking leaves the intent queued, so the following get still returns it.
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            Intent install = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The package is offered through the app's FileProvider authority, and the saved file
            // must have the same byte count as the served file, which shows that the download
            // completed.
            assertEquals("com.syvenex.jrwx.fileprovider", install.getData().getAuthority());
            File apk = new File(app.getFilesDir(), "file/kt.apk");
            assertEquals(java.nio.file.Files.size(java.nio.file.Paths.get("stubs/server/static/ad/604.png")), apk.length());

            // without the right to install apps: the reason, and "cancel" goes on to the splash
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
            ShadowDialog.reset();
            Activity again = launch();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Without the right to install, a second AlertDialog explains why. It is told apart
            // from the update dialog by its cancel-install negative label.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && "取消安装".equals(String.valueOf(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).getText())));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            View ad = again.findViewById(R.id.llImage);
            waitFor(() -> ad.getVisibility() == View.VISIBLE);
        } finally {
            // Restores the seeded release, as in the test above, so later launches find no update.
            publish(487, "6.4.0", 400);
        }
    }

    /** Puts out a release on the backend replacement. */
    static void publish(int versionCode, String versionName, int minVersionCode) throws IOException {
        // Without a link argument, the download link is built from the version name under the
        // backend's static app folder.
        publish(versionCode, versionName, minVersionCode, "http://api.lessons.example/static/app/app-" + versionName + ".apk");
    }

    static void publish(int versionCode, String versionName, int minVersionCode, String link) throws IOException {
        // The release fields travel as query parameters. The features text and the link are
        // URL-encoded as UTF-8 because they contain non-ASCII text and reserved characters.
        String query = "version_code=" + versionCode + "&version_name=" + versionName + "&min_version_code=" + minVersionCode
                + "&features=" + URLEncoder.encode("1. 自选股分组同步", "UTF-8")
                + "&link=" + URLEncoder.encode(link, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(AccountApi.absoluteUrl("/app/version/publish") + "?" + query).openConnection();
        try (InputStream in = connection.getInputStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The reply must contain the published version code, which confirms that the backend
            // took the release; otherwise the whole reply becomes the failure message.
            assertTrue(reply, reply.contains("\"version_code\":" + versionCode));
        }
    }
}
