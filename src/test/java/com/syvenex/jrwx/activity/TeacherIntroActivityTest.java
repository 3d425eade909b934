/*
 * Builds the profile screen from name, intro and an empty cover extra, then checks the fixed
 * title, both texts and that the back arrow finishes the activity.
 */
package com.syvenex.jrwx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.syvenex.jrwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A teacher's profile shows the name and introduction it is started with; the back arrow closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherIntroActivityTest {

    @Test
    public void showsTheTeachersNameAndIntroduction() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherIntroActivity.class)
                .putExtra("name", "王老师").putExtra("intro", "二十年短线经验").putExtra("cover", "");
        TeacherIntroActivity activity = Robolectric.buildActivity(TeacherIntroActivity.class, intent).setup().get();
        assertEquals("个人简介", ((TextView) activity.findViewById(R.id.tv_topTitle)).getText().toString());
        assertEquals("王老师", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals("二十年短线经验", ((TextView) activity.findViewById(R.id.tvIndro)).getText().toString());
        // The top-left arrow is the back control, and tapping it finishes the activity.
        activity.findViewById(R.id.iv_topLeft).performClick();
        assertTrue(activity.isFinishing());
    }
}
