// Stands in for the Umeng analytics SDK's MobclickAgent (not served); a plain stand-in that records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /**
     * Counts an event; nothing is recorded or sent.
     */
    public static void onEvent(Context context, String eventId) {
    }

    /**
     * Counts an event with one label; nothing is recorded or sent.
     */
    public static void onEvent(Context context, String eventId, String label) {
    }

    /**
     * Marks the start of a page view; nothing is recorded.
     */
    public static void onPageStart(String pageName) {
    }

    /**
     * Marks the end of a page view; nothing is recorded.
     */
    public static void onPageEnd(String pageName) {
    }
}
