/*
 * Checks three ways DetailActivity is opened, chosen by extras. A detail of "notice" shows the
 * title and HTML content it is given. A detail of "blog" with id and teacherId fetches one
 * article. useInfoType set to softInfoType loads the software guide. Only the last two start the
 * backend.
 */
package com.syvenex.jrwx.activity;

import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.syvenex.jrwx.R;

import org.junit.Test;

import app.api.ApiClient;
import com.syvenex.jrwx.model.BlogObject;

import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    private static String text(DetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheNoticeItIsGiven() {
        // The notice keys are read as spelled here: noticTitile, noticCereated and noticContent.
        // The content is HTML, and the check expects only its text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("detail", "notice").putExtra("noticTitile", "国庆休市安排")
                .putExtra("noticCereated", "2026-09-25 17:00:00").putExtra("noticContent", "<p>10月1日至7日休市</p>");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("国庆休市安排", text(activity, R.id.tvTitle));
        // trim drops the whitespace that the rendered paragraph leaves around its text.
        assertEquals("10月1日至7日休市", text(activity, R.id.tvContent).trim());
    }

    @Test
    public void fetchesTheArticleWithItsViews() throws Exception {
        startBackend();
        List<BlogObject.DataBean> articles = ApiClient.INSTANCE.getBlogs("", 30, 0, 0);
        // Takes the last article of the list, so the check does not rest on the first row only.
        BlogObject.DataBean article = articles.get(articles.size() - 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("detail", "blog").putExtra("id", article.id).putExtra("teacherId", article.teacher_id);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The title appearing shows that the fetch has answered. The time, view count and content
        // are checked only after it.
        waitFor(() -> text(activity, R.id.tvTitle).equals(article.title));
        assertEquals(article.created, text(activity, R.id.tvTime));
        // The view count may be any run of digits between "浏览" and "次", since the test does not
        // know the number.
        assertTrue(text(activity, R.id.tvScan).matches("浏览\\d+次"));
        assertTrue(text(activity, R.id.tvContent).length() > 0);
    }

    @Test
    public void theSoftwareGuideShowsTheGuideEntries() throws Exception {
        startBackend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("useInfoType", DetailActivity.softInfoType);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The wait ends once the content holds one guide entry, and a second entry is then checked
        // in the same text.
        waitFor(() -> text(activity, R.id.tvContent).contains("K线手势"));
        assertTrue(text(activity, R.id.tvContent).contains("点击右上角加号添加自选股。"));
    }
}
