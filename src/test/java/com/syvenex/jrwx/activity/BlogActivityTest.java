/*
 * Opens one teacher's blog list with the title and teacherId extras. It compares the header and
 * the first two rows with the list fetched directly from the backend for that same teacher id.
 */
package com.syvenex.jrwx.activity;

import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.view.MyRecyclerView;

import org.junit.Test;

import app.api.ApiClient;
import com.syvenex.jrwx.model.BlogObject;

import java.util.List;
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
        // The header is the title extra followed by "·博客".
        assertEquals("王老师·博客", ((TextView) activity.findViewById(R.id.tv_topTitle)).getText().toString());
        List<BlogObject.DataBean> articles = ApiClient.INSTANCE.getBlogList("", 30, 0, 11L);
        // At least two articles are needed, because the second row is checked as well.
        assertTrue(articles.size() > 1);
        RecyclerView list = ((MyRecyclerView) activity.findViewById(R.id.mrv)).recyclerView;
        waitFor(() -> Rows.count(list) == articles.size());
        assertEquals(articles.get(0).title, Rows.text(list, 0, R.id.tv0));
        // tv2 shows created with each single space widened to three, so "a b" is expected as "a
        // b".
        assertEquals(articles.get(0).created.replace(" ", "   "), Rows.text(list, 0, R.id.tv2));
        assertEquals(articles.get(1).title, Rows.text(list, 1, R.id.tv0));
    }
}
