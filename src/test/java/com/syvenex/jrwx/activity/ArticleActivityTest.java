package com.syvenex.jrwx.activity;

import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.view.MyRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.quota.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

    @Test
    public void showsEveryTeachersArticlesNewestFirstAndOpensOne() throws Exception {
        startBackend();
        AppConfig.token = "";
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        RecyclerView list = ((MyRecyclerView) activity.findViewById(R.id.mrv)).recyclerView;
        waitFor(() -> Rows.count(list) == 3);
        assertEquals("均线粘合后的方向选择", Rows.text(list, 0, R.id.tvTitle));
        assertEquals("2026-11-12 20:30", Rows.text(list, 0, R.id.tvTime));
        assertEquals("缩量回调不必慌", Rows.text(list, 2, R.id.tvTitle));

        Rows.row(list, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("blog", detail.getStringExtra("detail"));
        assertEquals(1103L, detail.getLongExtra("id", 0));
        assertEquals(11L, detail.getLongExtra("teacherId", 0));
    }
}
