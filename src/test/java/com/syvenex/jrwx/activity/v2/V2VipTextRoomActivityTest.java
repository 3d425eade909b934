/*
 * Runs the VIP text room screen under Robolectric against three backends. One test signs a fresh
 * user into the backend started before the class, two sign into LocalBackend, and two start an
 * in-process HttpServer whose handler answers through reply, reading this instance's expire and
 * message lists. Each setup points the static base URLs of ApiClient and MessageApi2 at its
 * backend and sets the static token and user id, which tearDown restores. The screen's requests
 * finish off the main thread, so every check polls with waitFor while pumping the main looper.
 */
package com.syvenex.jrwx.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import app.api.MessageApi2;
import app.exception.ApiException;
import app.common.StockUtils;
import app.quota.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ThreadLocalRandom;

import com.syvenex.jrwx.activity.ScreenTests;
import com.syvenex.jrwx.model.UserSigninList;
import org.junit.BeforeClass;
import org.robolectric.annotation.ConscryptMode;
import server.BackendServer;
import server.LocalBackend;

/**
 * The VIP room. The gate is tried against the backend replacement, where a new user has no
 * teacher's rights and a user whose order the test marks paid has them. The room's order of
 * messages is tried against a small local server that grants them and keeps the room's messages.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class V2VipTextRoomActivityTest {
    /**
     * Started by useLocalServer and stopped in tearDown; stays null for tests that use another
     * backend.
     */
    private HttpServer server;
    /**
     * Seconds value written into the permission reply's expire; the tests set it an hour ahead,
     * now / 1000 + 3600.
     */
    private long expire;
    /**
     * Message JSON served for a request without a date; the server thread reads it under its lock
     * while a test may add to it.
     */
    private final List<String> todayMessages = new ArrayList<>();
    /**
     * Served for any request that carries a non-empty date.
     */
    private final List<String> previousDayMessages = new ArrayList<>();
    /**
     * Synchronized because the server's handler thread appends each requested date while the test
     * thread reads them.
     */
    private final List<String> requestedDates = Collections.synchronizedList(new ArrayList<>());

    /**
     * Builds one message as JSON text; even ids get uid 70, the teacher's uid in the teacher list,
     * and odd ids uid 9, the user id useLocalServer sets, so id 4 is the teacher's and id 3 the
     * user's.
     */
    private static String message(long id, String time, String content) {
        return "{\"id\":" + id + ",\"uid\":" + (id % 2 == 0 ? 70 : 9) + ",\"username\":\"u" + id + "\",\"message_type\":\"normal\","
                + "\"content\":\"" + content + "\",\"created_at\":\"" + time + "\"}";
    }

    /**
     * Finds a field in an "a=1&b=2" string: for "date=x&date=y" and name date it returns "x", for
     * a bare "date" it returns "", and null when the name is absent.
     */
    private static String param(String body, String name) {
        for (String pair : body.split("&")) {
            // A limit of two keeps any '=' inside the value, so "k=a=b" gives the value "a=b".
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name)) {
                // The value is URL-decoded, so a '+' becomes a space.
                return kv.length > 1 ? java.net.URLDecoder.decode(kv[1]) : "";
            }
        }
        return null;
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    /**
     * Answers the four paths the room calls; any other path gets null, which the handler sends as
     * an empty 404.
     */
    private static String reply(String path, String body, V2VipTextRoomActivityTest test) {
        if (path.startsWith("/v1/permission/info")) {
            // Grants teacher 7 until the test's expire; 7 is the teacher id open puts in the
            // intent.
            return "{\"code\":200,\"data\":{\"teacher_roles\":[{\"teacher_id\":7,\"expire\":" + test.expire + "}]}}";
        }
        if (path.startsWith("/v1/teacher/list")) {
            // Teacher 7 has uid 70 and room id 5; its title feeds the room title the messages test
            // checks.
            return "{\"code\":200,\"data\":{\"list\":[{\"info\":{\"id\":7,\"uid\":70,\"title\":\"王老师\"},\"room\":{\"id\":5}}]}}";
        }
        if (path.startsWith("/message/token")) {
            return "{\"code\":200,\"data\":\"mt\"}";
        }
        // Each date is recorded before the list is chosen, so the order of requests can be checked
        // later.
        if (path.startsWith("/v2/message/news")) {
            String date = param(body, "date");
            test.requestedDates.add(date);
            // A missing or empty date selects today's list, anything else the previous day's.
            List<String> list = date == null || date.isEmpty() ? test.todayMessages : test.previousDayMessages;
            // Locks the same list the test locks when it adds a message, so the join never sees a
            // half-done add.
            synchronized (list) {
                return "{\"code\":200,\"data\":{\"list\":[" + String.join(",", list) + "]}}";
            }
        }
        return null;
    }

    /** Points the app at the local server that grants the teacher's rights. */
    private void useLocalServer() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(bytes);
            }
            String body = bytes.toString(StandardCharsets.UTF_8.name());
            String query = exchange.getRequestURI().getRawQuery();
            // Query and body are joined with the query first, so param returns the query's value
            // when both carry the same name.
            String answer = reply(exchange.getRequestURI().getPath(), query == null ? body : query + "&" + body, this);
            byte[] out = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, as in the 404 case; 0 would mean a
            // chunked body of unknown length.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both API clients keep their base URL in static fields, so both must point here; user id
        // 9 is not the teacher's uid 70.
        ApiClient.baseUrl = base;
        MessageApi2.currentBaseUrl = base;
        AppConfig.token = "user-token";
        AppConfig.userId = 9;
    }

    /** A new user of the backend replacement, signed in with the code it sent. */
    private static String login() throws Exception {
        // 137 plus eight zero-padded random digits, so 42 gives 13700000042, a fresh 11-digit
        // number for each run.
        String phone = "137" + String.format("%08d", ThreadLocalRandom.current().nextInt(100_000_000));
        assertEquals(Boolean.TRUE, ApiClient.INSTANCE.sendVerifyCode(phone));
        // The codes are read from the file named by the backend.outbox property, default
        // target/sms-outbox.txt; each line is the phone, a space and the code, and the last
        // matching line wins.
        Path outbox = Paths.get(System.getProperty("backend.outbox", "target/sms-outbox.txt"));
        String code = null;
        for (String line : Files.readAllLines(outbox, StandardCharsets.UTF_8)) {
            if (line.startsWith(phone + " ")) code = line.substring(phone.length() + 1);
        }
        UserSigninList signIn = ApiClient.INSTANCE.loginByCode(phone, code);
        return signIn.token.token;
    }

    @After
    public void tearDown() throws Exception {
        // The base URLs, token and user id are static and shared by every test in the JVM, so each
        // is reset whatever setup the test used.
        ApiClient.baseUrl = ApiClient.BASE_URL;
        MessageApi2.currentBaseUrl = MessageApi2.baseUrl;
        AppConfig.token = "";
        AppConfig.userId = 0;
        if (server != null) {
            // A delay of 0 stops the server at once and frees its port.
            server.stop(0);
        }
    }

    /**
     * Polls up to 200 times, 25 ms apart, about five seconds, running the main looper each time so
     * posted UI work lands; the final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private V2VipTextRoomActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2VipTextRoomActivity.class);
        // Teacher 7 is the one that reply lists and grants rights for.
        intent.putExtra(V2VipTextRoomActivity.Companion.getTeacherIdKey(), 7L);
        return Robolectric.buildActivity(V2VipTextRoomActivity.class, intent).setup().get();
    }

    @Test
    public void aUserWithoutTheRightsIsOfferedThePurchaseAndDoesNotGetIn() throws Exception {
        AppConfig.token = login();
        // Takes a real teacher id from the backend, so the gate is tried on a teacher the new user
        // has bought nothing from.
        long teacherId = ApiClient.INSTANCE.getTeacherList(4).get(0).info.id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2VipTextRoomActivity.class);
        intent.putExtra(V2VipTextRoomActivity.Companion.getTeacherIdKey(), teacherId);
        V2VipTextRoomActivity activity = Robolectric.buildActivity(V2VipTextRoomActivity.class, intent).setup().get();
        // The purchase offer appears as an AlertDialog once the permission answer has been read.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog.findViewById(R.id.tvConfirm));
        // Neither messages nor a message token are loaded while the user lacks the rights.
        assertEquals(0, activity.getDataList0().size());
        assertTrue(activity.getMessageToken().isEmpty());
        // Closing the offer must finish the screen; idleMainLooper first runs the work the click
        // posted.
        dialog.findViewById(R.id.ivClose).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messagesAreShownOldestFirstAndARefreshAddsTheNewOneAtTheBottom() throws Exception {
        useLocalServer();
        // Expiry one hour from now in seconds, so the rights are current.
        expire = System.currentTimeMillis() / 1000 + 3600;
        // The server lists the messages out of time order, third, first, second, so the test shows
        // the screen sorts them by time.
        todayMessages.add(message(3, "2024-05-06 10:02:00", "第三条"));
        todayMessages.add(message(1, "2024-05-06 10:00:00", "第一条"));
        todayMessages.add(message(2, "2024-05-06 10:01:00", "第二条"));
        V2VipTextRoomActivity activity = open();
        waitFor(() -> activity.getDataList0().size() == 3);
        assertEquals("第一条", activity.getDataList0().get(0).getContent());
        assertEquals("第三条", activity.getDataList0().get(2).getContent());
        assertEquals("王老师VIP直播间", ((TextView) activity.findViewById(R.id.tv_topTitle)).getText().toString());
        assertFalse(activity.isManager());

        // Puts the newest message at the front of the server's list under the lock the handler
        // uses.
        synchronized (todayMessages) {
            todayMessages.add(0, message(4, "2024-05-06 10:03:00", "第四条"));
        }
        // After the refresh the list holds four with the newest at the bottom, and the
        // RecyclerView's adapter shows the same count.
        activity.reloadMessages(activity.isManager());
        waitFor(() -> activity.getDataList0().size() == 4);
        assertEquals("第四条", activity.getDataList0().get(3).getContent());
        RecyclerView list = activity.findViewById(R.id.rv);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyTodayFallsBackToThePreviousTradingDay() throws Exception {
        useLocalServer();
        expire = System.currentTimeMillis() / 1000 + 3600;
        // Today's list stays empty, so the only messages come from the previous trading day.
        previousDayMessages.add(message(8, "2024-05-03 14:00:00", "上个交易日"));
        V2VipTextRoomActivity activity = open();
        waitFor(() -> activity.getDataList0().size() == 1);
        // The first request carries an empty date and the second the trade date one day back,
        // which also becomes the room's subroom code.
        assertEquals("", requestedDates.get(0));
        assertEquals(StockUtils.getTradeDate(-1), requestedDates.get(1));
        assertEquals(StockUtils.getTradeDate(-1), activity.getSubroomCode());
    }

    /**
     * A new user of the backend replacement, signed in; with paid set, the order of teacher 11's
     * month that the user makes is marked paid. Returns the user's token.
     */
    private static String signInToTheReplacement(boolean paid) throws Exception {
        ScreenTests.countTasks();
        // LocalBackend gives its base URL, and both clients' static URLs are pointed at it before
        // any call.
        String base = LocalBackend.start();
        ApiClient.baseUrl = base;
        MessageApi2.currentBaseUrl = base;
        String phone = ScreenTests.newPhone();
        ApiClient.INSTANCE.sendVerifyCode(phone);
        // LocalBackend.lastCode gives the code it has just sent to this phone.
        UserSigninList user = ApiClient.INSTANCE.loginByCode(phone, LocalBackend.lastCode(phone));
        if (paid) {
            // Marks the new order paid directly on the backend, with no payment app involved.
            LocalBackend.markPaid(ApiClient.INSTANCE.createOrder("8011", "1", user.token.token, "alipay").order_info.orderId);
        }
        // The room reads the signed-in user from these static fields.
        AppConfig.token = user.token.token;
        AppConfig.userId = user.info.id;
        return user.token.token;
    }

    private static ActivityController<V2VipTextRoomActivity> enter(long teacherId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2VipTextRoomActivity.class);
        intent.putExtra(V2VipTextRoomActivity.Companion.getTeacherIdKey(), teacherId);
        ActivityController<V2VipTextRoomActivity> room = Robolectric.buildActivity(V2VipTextRoomActivity.class, intent).setup();
        TextView title = room.get().findViewById(R.id.tv_topTitle);
        // The title showing the teacher's room name means the teacher's data has been loaded.
        waitFor(() -> "林远舟VIP直播间".equals(title.getText().toString()));
        return room;
    }

    @Test
    public void aPaidOrderLetsTheUserIntoTheRoom() throws Exception {
        signInToTheReplacement(true);
        ActivityController<V2VipTextRoomActivity> room = enter(11);
        ScreenTests.waitForTasks();
        assertFalse(room.get().getMessageToken().isEmpty());
        assertFalse(room.get().isFinishing());
        // Taking the room through the rest of its lifecycle releases it before the test goes on.
        room.pause().stop().destroy();
    }

    @Test
    public void aMembersMessageShowsInTheRoomAndANonMembersIsRefused() throws Exception {
        signInToTheReplacement(true);
        ActivityController<V2VipTextRoomActivity> room = enter(11);
        V2VipTextRoomActivity activity = room.get();
        ScreenTests.waitForTasks();
        ((EditText) activity.findViewById(R.id.et_input)).setText("看好券商板块");
        activity.findViewById(R.id.btn_send).performClick();
        ScreenTests.waitForTasks();
        assertTrue(activity.getDataList0().stream().anyMatch(m -> "看好券商板块".equals(m.getContent())));
        room.pause().stop().destroy();

        // A second, unpaid user; the direct API call must be refused with an ApiException whose
        // message carries the backend's refusal text.
        String token = signInToTheReplacement(false);
        try {
            MessageApi2.addSubroomMessage(MessageApi2.getMessageToken(11, token), 101, "我也说一句", 11, 0, 0);
            fail("a non-member's message was taken");
        } catch (ApiException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("开通后可在VIP房间发言"));
        }
    }
}
