/*
 * Opens VoiceLiveActivity for a video live room and checks that its LiveFragment gets the live and
 * teacher ids from the intent. After the failed-connection toast, the video view shows and the
 * document view is hidden. Posting a vod EventPip on the default EventBus then finishes the
 * activity.
 */
package com.syvenex.jrwx.activity.lesstion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.EventPip;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.function.LiveFragment;

/**
 * The voice and video live room: LiveFragment joins through the Gensee stand-in, which reports
 * that the server could not be reached; another player starting closes the room.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceLiveActivityTest {

    @Test
    public void theRoomJoinsThroughTheStandInAndClosesForAnotherPlayer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceLiveActivity.class);
        intent.putExtra("teacherId", 11L);
        intent.putExtra("liveId", "live-7");
        intent.putExtra("type", "video");
        VoiceLiveActivity activity = Robolectric.buildActivity(VoiceLiveActivity.class, intent).setup().get();
        LiveFragment live = (LiveFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl);
        // The fragment is looked up in container R.id.fl and must carry the intent's extras.
        assertEquals("live-7", live.liveId);
        assertEquals(11L, live.teacherId);
        // The toast comes asynchronously, so its text is polled.
        ScreenTestSupport.waitFor(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, live.videoView.getVisibility());
        assertEquals(View.GONE, live.docView.getVisibility());

        // EventBus delivers in the posting thread by default, so isFinishing can be checked right
        // after the post.
        EventBus.getDefault().post(new EventPip(EventPip.vod));
        assertTrue(activity.isFinishing());
    }
}
