/*
 * Shows one chat message enlarged, with up to four attached images, and closes when a touch is
 * released. The message arrives as a serialized RoomMessage in the "message" intent extra. A
 * "reply" message carries JSON content that is parsed into a ReplyObject: its a part fills the
 * main text and its q part fills a quoted block with author and time. Images come from a
 * comma-separated URL string, and tapping one opens ImageActivity at that image.
 */
package com.syvenex.jrwx.activity.v2;

import com.syvenex.jrwx.activity.base.BaseActivity;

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
import com.syvenex.jrwx.activity.ImageActivity;
import com.syvenex.jrwx.model.ReplyObject;
import com.syvenex.jrwx.model.RoomMessage;
import com.syvenex.jrwx.view.AnimationTextView;

import lf.e_2;

import u7.HttpHelper;

import x7.CommonUtils;
import x7.ImageLoader;

public class ChatMessageLargeActivity extends BaseActivity {

	public LinearLayout textBg;
	public AnimationTextView contentText;

	public ConstraintLayout replyLayout;
	public TextView replyAuthorText;
	public TextView replyTimeText;
	public AnimationTextView replyContentText;

	public ImageView firstImage;
	public ImageView secondImage;
	public ImageView thirdImage;
	public ImageView fourthImage;

	public RoomMessage message;

	@Override
	public int getLayoutId() {
		return R.layout.v2_activity_chat_message_large;
	}

	@Override
	public void initViews(@e_2 Bundle savedInstanceState) {
		textBg = findViewById(R.id.llTextBg);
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
		// The extra is used without a null check, so callers must always put a RoomMessage under
		// "message".
		message = (RoomMessage) getIntent().getSerializableExtra("message");
		// Hidden before either branch fills it, and nothing below makes it visible again.
		if (TextUtils.isEmpty(message.getContent())) {
			contentText.setVisibility(View.GONE);
		}
		if (TextUtils.equals(message.getMessage_type(), "reply")) {
			replyLayout.setVisibility(View.VISIBLE);
			ReplyObject replyReplyObject = HttpHelper.fromJson(message.getContent(), ReplyObject.class);
			// The answer is relabelled "normal" before rendering, so setMessageContent sees it as
			// a plain message while the outer message keeps its "reply" type.
			replyReplyObject.a.setMessage_type("normal");
			CommonUtils.setMessageContent(this, replyReplyObject.a, contentText, true);
			// The answer goes into the main text with true, the quoted question into the reply
			// block with false, and the block also gets the question's author and creation time.
			CommonUtils.setMessageContent(this, replyReplyObject.q, replyContentText, false);
			replyAuthorText.setText(CommonUtils.formatUsername(replyReplyObject.q.getUsername()));

			replyTimeText.setText(CommonUtils.formatTime(replyReplyObject.q.getCreated_at()));
		} else {
			replyLayout.setVisibility(View.GONE);
			CommonUtils.setMessageContent(this, message, contentText, true);
		}

		// All four slots start hidden and loadImage reveals only those that get a URL; for example
		// "u1,u2" shows the first two. URLs past the fourth get no slot but are still passed to
		// ImageActivity in the full array.
		firstImage.setVisibility(View.GONE);
		secondImage.setVisibility(View.GONE);
		thirdImage.setVisibility(View.GONE);
		fourthImage.setVisibility(View.GONE);
		String imgUrlStr = message.getImage_urls();
		if (!TextUtils.isEmpty(imgUrlStr)) {
			String[] imageUrls = imgUrlStr.split(",");
			for (int i = 0; i < imageUrls.length; i++) {
				if (i == 0) {
					loadImage(firstImage, imageUrls, i);
				} else if (i == 1) {
					loadImage(secondImage, imageUrls, i);
				} else if (i == 2) {
					loadImage(thirdImage, imageUrls, i);
				} else if (i == 3) {
					loadImage(fourthImage, imageUrls, i);
				}
			}
		}
	}

	@Override
	public void bindListeners() {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only sees touches that no view consumed, so lifting a finger on
		// empty space closes the screen; the event is still passed to the superclass.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			finish();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Loads urls[i] into the slot, shows it, and makes a tap open ImageActivity with the whole
	 * array plus index i, so the viewer starts at this image.
	 */
	private void loadImage(final ImageView imageView, final String[] urls, final int i) {
		ImageLoader.load(urls[i], imageView);
		imageView.setVisibility(View.VISIBLE);
		imageView.setOnClickListener(v -> {
			Intent intentImage = new Intent(ChatMessageLargeActivity.this, ImageActivity.class);
			intentImage.putExtra("urls", urls);
			intentImage.putExtra("index", i);
			startActivity(intentImage);
		});
	}
}
