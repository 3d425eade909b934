/*
 * Checks two variants of the dialog-styled activity, chosen by its flag extra. TYPE_BIND's button
 * starts BindActivity and finishes the activity. TYPE_VIP_ROOM shows an expiry date, and its
 * button opens the teacher's VIP room. open copies the given extras onto an explicit intent, so
 * each test lists only what its variant reads.
 */
package com.syvenex.jrwx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.BindActivity;
import com.syvenex.jrwx.activity.v2.V2VipTextRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogActivityTest {

    private static CustomDialogActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomDialogActivity.class).putExtras(extras);
        return Robolectric.buildActivity(CustomDialogActivity.class, intent).setup().get();
    }

    @Test
    public void theBindPromptOpensTheBinding() {
        CustomDialogActivity activity = open(new Intent().putExtra("flag", CustomDialogActivity.TYPE_BIND));
        assertEquals("立即绑定", ((TextView) activity.findViewById(R.id.tvFollowOther)).getText().toString());
        activity.findViewById(R.id.tvFollowOther).performClick();
        assertEquals(BindActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The prompt closes itself once it has started the binding, so isFinishing already holds
        // right after the click.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theResultOpensTheTeachersVipRoom() {
        CustomDialogActivity activity = open(new Intent().putExtra("flag", CustomDialogActivity.TYPE_VIP_ROOM)
                .putExtra("date", "2026年12月31").putExtra("teacherId", 11L).putExtra("teacherName", "王老师")
                .putExtra("hasVipRoom", true));
        // The shown text is the date extra followed by "日到期", so the extra itself is given without
        // that ending.
        assertEquals("2026年12月31日到期", ((TextView) activity.findViewById(R.id.tvDate)).getText().toString());
        View enter = activity.findViewById(R.id.tvIntoClassRoom);
        // The button label is "进入" plus the teacherName extra plus "直播间".
        assertEquals("进入王老师直播间", ((TextView) enter).getText().toString());
        enter.performClick();
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(V2VipTextRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room intent carries the same teacherId the dialog was given.
        assertEquals(11L, room.getLongExtra("teacherId", 0));
    }
}
