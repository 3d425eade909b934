/*
 * Checks both customer-service entries. The hotline row starts a dial intent whose tel: URI comes
 * from the kefu_phone string. The online row opens WebViewActivity with the URL and title that the
 * backend returns for the service function. The backend is started and a new user signed in first,
 * because the online entry depends on a server reply.
 */
package com.syvenex.jrwx.activity.cm;

import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.ScreenTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Customer service: the hotline, and the online service, which is the function the backend lists
 * under app id 28, shown in the web screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ToServiceActivityTest {

    @Test
    public void theHotlineDialsAndTheOnlineServiceOpensItsPage() throws Exception {
        ScreenTests.startBackend();
        ScreenTests.signInNewUser();
        ToServiceActivity activity = Robolectric.buildActivity(ToServiceActivity.class).setup().get();
        activity.findViewById(R.id.rl_service_phone).performClick();
        // The dial intent is started straight from the click, so no wait is needed.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("tel:" + activity.getString(R.string.kefu_phone)), dial.getData());

        activity.findViewById(R.id.rl_service_online).performClick();
        // The online page is started only after the backend answers, so the test polls until an
        // intent is queued.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The URL and the 在线客服 title come from the backend's function entry, not from the app's
        // resources.
        assertEquals("http://api.lessons.example/user/service", page.getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals("在线客服", page.getStringExtra(WebViewActivity.EXTRA_TITLE));
    }
}
