package com.syvenex.jrwx.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import app.api.MessageApi2;
import app.common.StockUtils;
import app.quota.AppConfig;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The VIP room against a local server that keeps the teacher's rights and the room's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class V2VipTextRoomActivityTest {
    private MockWebServer server;
    private long expire;
    private final List<String> todayMessages = new ArrayList<>();
    private final List<String> previousDayMessages = new ArrayList<>();
    private final List<String> requestedDates = Collections.synchronizedList(new ArrayList<>());

    private static String message(long id, String time, String content) {
        return "{\"id\":" + id + ",\"uid\":" + (id % 2 == 0 ? 70 : 9) + ",\"username\":\"u" + id + "\",\"message_type\":\"normal\","
                + "\"content\":\"" + content + "\",\"created_at\":\"" + time + "\"}";
    }

    private static String param(String body, String name) {
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name)) {
                return kv.length > 1 ? java.net.URLDecoder.decode(kv[1]) : "";
            }
        }
        return null;
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String body = request.getBody().readUtf8();
                if (path.startsWith("/v1/permission/info")) {
                    return new MockResponse().setBody("{\"code\":200,\"data\":{\"teacher_roles\":[{\"teacher_id\":7,\"expire\":" + expire + "}]}}");
                }
                if (path.startsWith("/v1/teacher/list")) {
                    return new MockResponse().setBody("{\"code\":200,\"data\":{\"list\":[{\"info\":{\"id\":7,\"uid\":70,\"title\":\"王老师\"},\"room\":{\"id\":5}}]}}");
                }
                if (path.startsWith("/message/token")) {
                    return new MockResponse().setBody("{\"code\":200,\"data\":\"mt\"}");
                }
                if (path.startsWith("/v2/message/news")) {
                    String date = param(body, "date");
                    requestedDates.add(date);
                    List<String> list = date == null || date.isEmpty() ? todayMessages : previousDayMessages;
                    synchronized (list) {
                        return new MockResponse().setBody("{\"code\":200,\"data\":{\"list\":[" + String.join(",", list) + "]}}");
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        String base = server.url("/").toString().replaceAll("/$", "");
        ApiClient.baseUrl = base;
        MessageApi2.currentBaseUrl = base;
        AppConfig.token = "user-token";
        AppConfig.userId = 9;
    }

    @After
    public void tearDown() throws Exception {
        ApiClient.baseUrl = ApiClient.BASE_URL;
        MessageApi2.currentBaseUrl = MessageApi2.baseUrl;
        AppConfig.token = "";
        AppConfig.userId = 0;
        server.shutdown();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private V2VipTextRoomActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2VipTextRoomActivity.class);
        intent.putExtra(V2VipTextRoomActivity.Companion.getTeacherIdKey(), 7L);
        return Robolectric.buildActivity(V2VipTextRoomActivity.class, intent).setup().get();
    }

    @Test
    public void aUserWithoutTheRightsIsOfferedThePurchaseAndDoesNotGetIn() throws Exception {
        expire = System.currentTimeMillis() / 1000 - 3600;
        todayMessages.add(message(1, "2024-05-06 10:00:00", "只给会员看"));
        V2VipTextRoomActivity activity = open();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog.findViewById(R.id.tvConfirm));
        assertTrue(requestedDates.isEmpty());
        assertEquals(0, activity.getDataList0().size());
        dialog.findViewById(R.id.ivClose).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messagesAreShownOldestFirstAndARefreshAddsTheNewOneAtTheBottom() throws Exception {
        expire = System.currentTimeMillis() / 1000 + 3600;
        todayMessages.add(message(3, "2024-05-06 10:02:00", "第三条"));
        todayMessages.add(message(1, "2024-05-06 10:00:00", "第一条"));
        todayMessages.add(message(2, "2024-05-06 10:01:00", "第二条"));
        V2VipTextRoomActivity activity = open();
        waitFor(() -> activity.getDataList0().size() == 3);
        assertEquals("第一条", activity.getDataList0().get(0).getContent());
        assertEquals("第三条", activity.getDataList0().get(2).getContent());
        assertEquals("王老师VIP直播间", ((TextView) activity.findViewById(R.id.tv_topTitle)).getText().toString());
        assertFalse(activity.isManager());

        synchronized (todayMessages) {
            todayMessages.add(0, message(4, "2024-05-06 10:03:00", "第四条"));
        }
        activity.reloadMessages(activity.isManager());
        waitFor(() -> activity.getDataList0().size() == 4);
        assertEquals("第四条", activity.getDataList0().get(3).getContent());
        RecyclerView list = activity.findViewById(R.id.rv);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyTodayFallsBackToThePreviousTradingDay() throws Exception {
        expire = System.currentTimeMillis() / 1000 + 3600;
        previousDayMessages.add(message(8, "2024-05-03 14:00:00", "上个交易日"));
        V2VipTextRoomActivity activity = open();
        waitFor(() -> activity.getDataList0().size() == 1);
        assertEquals("", requestedDates.get(0));
        assertEquals(StockUtils.getTradeDate(-1), requestedDates.get(1));
        assertEquals(StockUtils.getTradeDate(-1), activity.getSubroomCode());
    }
}
