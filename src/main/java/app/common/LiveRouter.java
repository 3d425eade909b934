package app.common;

import android.app.Activity;
import android.content.Intent;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.lesstion.HistoryListActivity;
import com.syvenex.jrwx.activity.lesstion.SystemLessonActivity;
import com.syvenex.jrwx.activity.lesstion.VoiceLiveActivity;
import com.syvenex.jrwx.activity.v2.V2VipTextRoomActivity;

import app.search.ChatMenuItem;

/**
 * Opens the room that an entry of a teacher's room menu stands for, known by its title: the VIP
 * text room (today's messages), the VIP voice and video live room (the teacher's broadcast now),
 * the history replies or the system lessons. Each room checks the user's rights itself. An entry
 * of another title opens nothing.
 */
public class LiveRouter {

    public static void open(Activity activity, ChatMenuItem item, long teacherId) {
        open(activity, item, teacherId, false);
    }

    public static void openMenuItem(Activity activity, ChatMenuItem item, long teacherId, boolean newWindow) {
        open(activity, item, teacherId, newWindow);
    }

    /**
     * With newWindow the VIP text room reports on leaving, so the home can offer the way back.
     */
    public static void open(Activity activity, ChatMenuItem item, long teacherId, boolean newWindow) {
        String title = item.getTitle();
        if (activity.getString(R.string.str_t_class_vip_text).equals(title)) {
            V2VipTextRoomActivity.Companion.start(activity, 0, teacherId, "", newWindow);
        } else if (activity.getString(R.string.str_t_class_vip_audio).equals(title)) {
            VoiceLiveActivity.Companion.start(activity, teacherId, "", "");
        } else if (activity.getString(R.string.str_t_class_history).equals(title)) {
            Intent intent = new Intent(activity, HistoryListActivity.class);
            intent.putExtra(HistoryListActivity.TEACHER_ID, teacherId);
            activity.startActivity(intent);
        } else if (activity.getString(R.string.str_t_class_course).equals(title)) {
            Intent intent = new Intent(activity, SystemLessonActivity.class);
            intent.putExtra(SystemLessonActivity.EXTRA_TEACHER_ID, teacherId);
            activity.startActivity(intent);
        }
    }
}
