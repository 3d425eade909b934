/*
 * Shows one chat message enlarged. initData reads a RoomMessage and an int type from the launching
 * Intent, fills the text area and, for reply messages, a quoted block, then shows up to four
 * attached images. Reply messages carry a JSON ReplyObject in their content, which is parsed with
 * AppUtils.fromJson. Other messages are rendered directly or, when the type is non-zero, only as a
 * leading path. Each visible image opens ImageActivity with the whole URL list, and a touch
 * release that no view consumes closes the screen.
 */
package com.syvenex.jrwx.activity.lesstion;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.ReplyObject;
import com.syvenex.jrwx.model.RoomMessage;
import com.syvenex.jrwx.view.AnimationTextView;

import app.util.AppUtils;

import app.common.StockUtils;
import app.common.ImageUtils;

import androidx.annotation.Nullable;

import com.syvenex.jrwx.activity.base.BaseActivity;

public class ChatMessageLargeActivity extends BaseActivity {
    public RoomMessage message;//信息内容
    public int messageType = 0;
    public LinearLayout textBgLayout;
    public AnimationTextView contentText;
    public ConstraintLayout replyLayout;
    public TextView replyAuthorText;
    public TextView replyTimeText;
    public AnimationTextView replyContentText;
    public ImageView firstImage, secondImage, thirdImage, fourthImage;

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_chat_message_large;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        textBgLayout = findViewById(R.id.llTextBg);
        contentText = findViewById(R.id.tv_content);

        replyLayout = findViewById(R.id.clReply);
        replyAuthorText = findViewById(R.id.tv_author_reply);
        replyTimeText = findViewById(R.id.tv_time_reply);
        replyContentText = findViewById(R.id.tv_content_reply);
        firstImage = findViewById(R.id.iv0);
        secondImage = findViewById(R.id.iv1);
        thirdImage = findViewById(R.id.iv2);
        fourthImage = findViewById(R.id.iv3);

    }

    @Override
    public void initData() {
        message = (RoomMessage) getIntent().getSerializableExtra("message");
        messageType = getIntent().getIntExtra("type", 0);
        // Checked before any branch, so a message with empty content starts with its main text
        // view hidden.
        if(TextUtils.isEmpty(message.getContent())) {
            contentText.setVisibility(View.GONE);
        }
        if (TextUtils.equals(message.getMessage_type(), "reply")) {
            replyLayout.setVisibility(View.VISIBLE);
            // For replies the content field holds JSON. replyObject.a is forced to type "normal"
            // and rendered into the main text view, and replyObject.q fills the quoted block, its
            // author line and its time line.
            ReplyObject replyObject = AppUtils.fromJson(message.getContent(), ReplyObject.class);
            replyObject.a.setMessage_type("normal");
            StockUtils.setMessageText(this, replyObject.a, contentText, true, false);
            StockUtils.setMessageText(this, replyObject.q, replyContentText, false, false);
            replyAuthorText.setText(StockUtils.extractContractCode(replyObject.q.getUsername()));
            replyTimeText.setText(StockUtils.formatTradeTime(replyObject.q.getCreated_at()));
        } else {
            replyLayout.setVisibility(View.GONE);
            // Type 0 renders the whole message. Otherwise only "normal" messages whose content has
            // a link separator are rendered, cut to the leading path. Any other message leaves
            // contentText as it is.
            if (messageType == 0) {
                StockUtils.setMessageText(this, message, contentText, true, true);
            } else {
                if (TextUtils.equals(message.getMessage_type(), "normal") && StockUtils.hasLinkSeparator(message.getContent())) {
                    String t = StockUtils.getLeadingPath(message.getContent());
                    message.setContent(t);
                    StockUtils.setMessageText(this, message, contentText, false, false);
                }
            }
        }
        // All four slots start hidden, and loadImage reveals only those that receive a URL.
        firstImage.setVisibility(View.GONE);
        secondImage.setVisibility(View.GONE);
        thirdImage.setVisibility(View.GONE);
        fourthImage.setVisibility(View.GONE);
        String urls = message.getImage_urls();
        if (!TextUtils.isEmpty(urls)) {
            // The list is comma-separated. Entries past the fourth get no slot but stay in
            // urlArray, so ImageActivity can still page to them. Example: "u0,u1" shows only
            // firstImage and secondImage.
            String[] urlArray = urls.split(",");
            for (int i = 0; i < urlArray.length; i++) {
                if (i == 0) {
                    loadImage(firstImage, urlArray, i);
                } else if (i == 1) {
                    loadImage(secondImage, urlArray, i);
                } else if (i == 2) {
                    loadImage(thirdImage, urlArray, i);
                } else if (i == 3) {
                    loadImage(fourthImage, urlArray, i);
                }
            }
        }
    }

    /**
     * Loads one URL into a slot and makes it visible. A click opens ImageActivity at this index
     * with the full array, so tapping thirdImage starts the pager at index 2.
     */
    private void loadImage(ImageView view, String[] urlArray, int index) {
        ImageUtils.loadImage(urlArray[index], view);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(v -> {
            Intent intent = new Intent(ChatMessageLargeActivity.this, ImageActivity.class);
            intent.putExtra("urls", urlArray);
            intent.putExtra("index", index);
            startActivity(intent);
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed. Releasing on an empty
        // area closes the screen, while taps on images go to their click listeners.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        return super.onTouchEvent(event);
    }
}
