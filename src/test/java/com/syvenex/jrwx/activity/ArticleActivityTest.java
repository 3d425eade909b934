/*
 * Checks the all-teachers article list against the backend. The expected rows are fetched directly
 * with ApiClient.INSTANCE.getBlogs and compared, first and last, with the rows the activity binds.
 * A tap on the first row must start DetailActivity with that article's extras.
 */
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

import app.api.ApiClient;
import app.quota.AppConfig;

import com.syvenex.jrwx.model.BlogObject;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

    @Test
    public void showsEveryTeachersArticlesNewestFirstAndOpensOne() throws Exception {
        startBackend();
        AppConfig.token = "";
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        // The expected list comes from the same backend. The test relies on the activity binding
        // these articles in this order.
        List<BlogObject.DataBean> articles = ApiClient.INSTANCE.getBlogs("", 30, 0, 0);
        RecyclerView list = ((MyRecyclerView) activity.findViewById(R.id.mrv)).recyclerView;
        waitFor(() -> Rows.count(list) == articles.size());
        assertEquals(articles.get(0).title, Rows.text(list, 0, R.id.tvTitle));
        // The time cell holds only the first 16 characters of created, so anything past that is
        // dropped.
        assertEquals(articles.get(0).created.substring(0, 16), Rows.text(list, 0, R.id.tvTime));
        assertEquals(articles.get(articles.size() - 1).title, Rows.text(list, articles.size() - 1, R.id.tvTitle));

        Rows.row(list, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // A detail of "blog" together with id and teacherId are the same extras DetailActivityTest
        // passes to have DetailActivity fetch one article.
        assertEquals("blog", detail.getStringExtra("detail"));
        assertEquals(articles.get(0).id, detail.getLongExtra("id", 0));
        assertEquals(articles.get(0).teacher_id, detail.getLongExtra("teacherId", 0));
    }
}
