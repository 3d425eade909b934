/*
 * Covers the image viewer and the large reply page, with no backend and only file URLs. The first
 * test opens the viewer at a given index and checks the page label before and after paging. The
 * second builds a reply message with a question-and-answer JSON body and two image URLs. It checks
 * the texts and image visibilities the large page shows, and that tapping an image starts the
 * viewer with the URLs and an index.
 */
package com.syvenex.jrwx.activity.lesstion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.RoomMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    @Test
    public void opensAtTheTappedImageAndCountsThePages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class);
        intent.putExtra("urls", new String[]{"file:///a.png", "file:///b.png", "file:///c.png"});
        // The index is zero-based and the label shows it plus one over the count, so 1 of 3 URLs
        // reads 2/3.
        intent.putExtra("index", 1);
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        TextView page = activity.findViewById(R.id.tv_page);
        assertEquals("2/3", page.getText().toString());
        ViewPager pager = activity.findViewById(R.id.vp_content);
        // The label follows the pager's page changes: moving to item 2 turns it into 3/3.
        pager.setCurrentItem(2);
        assertEquals("3/3", page.getText().toString());
    }

    @Test
    public void aLargeReplyShowsTheQuestionAndItsImagesOpenTheViewer() {
        RoomMessage message = new RoomMessage();
        message.setMessage_type("reply");
        // The q object supplies the question, its author and its time, and the a object supplies
        // the reply text.
        message.setContent("{\"q\":{\"content\":\"能买吗\",\"username\":\"13812345678\",\"created_at\":\"2020-01-02 09:30:00\"},"
                + "\"a\":{\"content\":\"再等等\"}}");
        message.setImage_urls("file:///a.png,file:///b.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMessageLargeActivity.class);
        intent.putExtra("message", message);
        ChatMessageLargeActivity activity = Robolectric.buildActivity(ChatMessageLargeActivity.class, intent).setup().get();
        assertEquals("再等等", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("能买吗", ((TextView) activity.findViewById(R.id.tv_content_reply)).getText().toString());
        // The author is shown masked, with the first three and last four digits kept and the
        // middle four replaced by asterisks.
        assertEquals("138****5678", ((TextView) activity.findViewById(R.id.tv_author_reply)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv2).getVisibility());
        activity.findViewById(R.id.iv1).performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), opened.getComponent().getClassName());
        // The viewer gets the index the page assigns to iv1 and both URLs from the message.
        assertEquals(1, opened.getIntExtra("index", -1));
        assertTrue(opened.getStringArrayExtra("urls").length == 2);
    }
}
