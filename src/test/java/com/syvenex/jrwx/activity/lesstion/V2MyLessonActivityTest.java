/*
 * Checks the permissions screen in two ways. Against the shared backend, a new user gets the empty
 * view and its refresh tip. Against a small HttpServer built in the test, reply answers three
 * paths: two teachers, a product for teacher 7 only, and rights that expired a day ago for teacher
 * 8 and run until a day ahead for teacher 7. The screen must list the valid right first with its
 * product title, and the expired one with the teacher's title and its over-date mark. The switch
 * must hide and restore the expired row.
 */
package com.syvenex.jrwx.activity.lesstion;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.syvenex.jrwx.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.api.ApiClient;
import app.quota.AppConfig;
import server.BackendServer;

/**
 * 权限, the user's courses with their expiry. Against the backend replacement a new user holds
 * none (its orders stay unpaid); the expiry rules are tried against a small local server that
 * grants one valid and one expired right.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class V2MyLessonActivityTest {
    /**
     * Set only by the second test, so tearDown stops it only when it exists.
     */
    private HttpServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @After
    public void tearDown() {
        // Resets the base URL and the token, so tests that run later reach the usual backend
        // signed out.
        ApiClient.baseUrl = ApiClient.BASE_URL;
        AppConfig.token = "";
        if (server != null) {
            server.stop(0);
        }
    }

    private static String reply(String path) {
        // Expiry is in seconds: one day is 86400, so teacher 8's right ended a day ago and teacher
        // 7's runs for another day.
        long now = System.currentTimeMillis() / 1000;
        if (path.startsWith("/v1/teacher/list")) {
            return "{\"code\":200,\"data\":{\"list\":[{\"info\":{\"id\":7,\"title\":\"王老师\"}},{\"info\":{\"id\":8,\"title\":\"李老师\"}}]}}";
        }
        if (path.startsWith("/v1/product/teacher")) {
            // Only teacher 7 has a product, which is why its row shows the product title while
            // teacher 8's shows the teacher's own title.
            return "{\"code\":200,\"data\":{\"7\":{\"id\":70,\"title\":\"王老师VIP服务\"}}}";
        }
        if (path.startsWith("/v1/permission/info")) {
            return "{\"code\":200,\"data\":{\"teacher_roles\":[{\"teacher_id\":8,\"expire\":" + (now - 86400) + "},"
                    + "{\"teacher_id\":7,\"expire\":" + (now + 86400) + "}]}}";
        }
        // Any other path gets null, which the handler turns into an empty 404.
        return null;
    }

    @Test
    public void aNewUserOfTheBackendHoldsNoCourse() throws Exception {
        Class<? extends Activity> screen = V2MyLessonActivity.class;
        AppConfig.token = ScreenTestSupport.login();
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        View empty = activity.findViewById(R.id.v_empty);
        // The empty view appears only after the screen's load ends, so the test waits for it.
        ScreenTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无已购买课程信息,点我刷新", ((TextView) activity.findViewById(R.id.tv_empty_tips)).getText().toString());
        assertEquals("权限", ((TextView) activity.findViewById(R.id.tv_topTitle)).getText().toString());
    }

    @Test
    public void validCoursesComeFirstAndTheSwitchHidesTheExpiredOnes() throws Exception {
        Class<? extends Activity> screen = V2MyLessonActivity.class;
        // Port 0 lets the system choose a free port, which is read back for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String answer = reply(exchange.getRequestURI().getPath());
            byte[] out = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, which is used for the empty 404.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        ApiClient.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        // Any token works here, because the local server ignores it.
        AppConfig.token = "user-token";

        Activity activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = activity.findViewById(R.id.rclv_my_lession);
        // Both rights must have arrived before layout, or the two children read below may be
        // missing.
        ScreenTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        ScreenTestSupport.layOut(list);
        View valid = list.getChildAt(0);
        View expired = list.getChildAt(1);
        assertEquals("王老师VIP服务", ((TextView) valid.findViewById(R.id.tv_lession_title)).getText().toString());
        assertEquals(View.GONE, valid.findViewById(R.id.tv_lession_item_over_date).getVisibility());
        assertEquals("李老师", ((TextView) expired.findViewById(R.id.tv_lession_title)).getText().toString());
        assertEquals(View.VISIBLE, expired.findViewById(R.id.tv_lession_item_over_date).getVisibility());

        SwitchCompat showExpired = activity.findViewById(R.id.chb_my_lession);
        // Unchecking hides the expired right at once: the count drops from 2 to 1 with no wait,
        // and checking the switch again restores 2.
        showExpired.setChecked(false);
        assertEquals(1, list.getAdapter().getItemCount());
        showExpired.setChecked(true);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
