/*
 * Returns the shared DataReportClient or TrackerClient for a context and app key, or null when the
 * context is null; getDefaultTag returns null.
 */
package datareport;

import android.content.Context;

import tracker.Tracker;
import tracker.TrackerClient;

public class ReportFactory {

    public static DataReporter getReporter(Context context, String appKey) {
        if (context == null) {
            return null;
        }
        return DataReportClient.getInstance(context, appKey);
    }

    public static Tracker getTracker(Context context, String appKey) {
        if (context == null) {
            return null;
        }
        return TrackerClient.getInstance(context, appKey);
    }

    public static String getDefaultTag() {
        String defaultTag = null;
        return defaultTag;
    }

}
