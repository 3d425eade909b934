package com.syvenex.jrwx.activity;

import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.view.MyRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlogActivityTest {

    @Test
    public void showsOneTeachersArticles() throws Exception {
        startBackend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogActivity.class)
                .putExtra("title", "王老师").putExtra("teacherId", 11L);
        BlogActivity activity = Robolectric.buildActivity(BlogActivity.class, intent).setup().get();
        assertEquals("王老师·博客", ((TextView) activity.findViewById(R.id.tv_topTitle)).getText().toString());
        RecyclerView list = ((MyRecyclerView) activity.findViewById(R.id.mrv)).recyclerView;
        waitFor(() -> Rows.count(list) == 2);
        assertEquals("均线粘合后的方向选择", Rows.text(list, 0, R.id.tv0));
        assertEquals("2026-11-12   20:30:00", Rows.text(list, 0, R.id.tv2));
        assertEquals("缩量回调不必慌", Rows.text(list, 1, R.id.tv0));
    }
}
