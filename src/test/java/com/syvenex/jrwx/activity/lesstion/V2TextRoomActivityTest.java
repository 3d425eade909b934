/*
 * Seeds the local backend with one message from teacher 16 on each of the two previous trading
 * days. It then checks that V2TextRoomActivity shows only the later of the two. The main API and
 * the message API are both pointed at the same backend, and both are put back after the test.
 */
package com.syvenex.jrwx.activity.lesstion;

import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.UserSigninList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.api.MessageApi2;
import app.common.StockUtils;
import app.quota.AppConfig;
import server.LocalBackend;

/**
 * The free text room against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class V2TextRoomActivityTest {

    /**
     * A fixed number, so every run signs in as the same backend user.
     */
    private static final String PHONE = "13900000012";

    @After
    public void backToTheAppsHosts() {
        ApiClient.baseUrl = ApiClient.BASE_URL;
        // The message client keeps its own base URL apart from ApiClient's, so it needs its own
        // reset.
        MessageApi2.currentBaseUrl = MessageApi2.baseUrl;
        AppConfig.token = "";
    }

    /** A room with nothing today shows the history of the trading day before, and only that day's. */
    @Test
    public void anEmptyDayFallsBackToThePreviousTradingDay() throws Exception {
        ApiClient.baseUrl = LocalBackend.start();
        // The room reads its messages through MessageApi2, so without this the seeded history
        // would never be fetched.
        MessageApi2.currentBaseUrl = ApiClient.baseUrl;
        ApiClient.INSTANCE.sendVerifyCode(PHONE);
        UserSigninList user = ApiClient.INSTANCE.loginByCode(PHONE, LocalBackend.lastCode(PHONE));
        AppConfig.token = user.token.token;
        // Dates come from the app's own trade-date helper, so the seed and the screen agree on
        // which day is the previous trading day; the older message must be filtered out.
        LocalBackend.teacherSaid(16, StockUtils.getTradeDate(-2), "前日复盘");
        LocalBackend.teacherSaid(16, StockUtils.getTradeDate(-1), "昨日复盘：量能回落");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2TextRoomActivity.class).putExtra("teacherId", 16L);
        V2TextRoomActivity room = Robolectric.buildActivity(V2TextRoomActivity.class, intent).setup().get();
        RecyclerView list = room.findViewById(R.id.rv);
        // with the live event card of the teacher
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        ScreenTestSupport.layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            // Only rows with a tv_content view are collected, so the non-message row in the count
            // above drops out here.
            if (content != null) {
                texts.add(content.getText().toString());
            }
        }
        // Exactly one text: the message from two trading days back must not appear.
        assertEquals(List.of("昨日复盘：量能回落"), texts);
        assertEquals("量化策略组直播间", ((TextView) room.findViewById(R.id.tv_topTitle)).getText().toString());
    }
}
