package com.syvenex.jrwx.activity;

import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;

import com.syvenex.jrwx.model.HomeObj;
import com.syvenex.jrwx.model.RoomMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.MessageApi2;
import app.function.HomeAdapter;

@RunWith(RobolectricTestRunner.class)
public class LiveMoreActivityTest {

    @Test
    public void listsOnlyTheFeedsLiveMessages() throws Exception {
        startBackend();
        String messageToken = MessageApi2.getMessageToken(11, app.tabs.TabTestSupport.signIn());
        MessageApi2.addMessage(messageToken, 101, "盘中直播", 11);
        LiveMoreActivity activity = Robolectric.buildActivity(LiveMoreActivity.class).setup().get();
        // The feed's first page also holds blogs; the screen keeps the room messages.
        waitFor(() -> !activity.getDataList().isEmpty());
        for (HomeObj item : activity.getDataList()) {
            assertEquals(HomeAdapter.Companion.getMessageType(), item.getType());
            assertEquals(RoomMessage.class, item.getData().getClass());
        }
    }
}
