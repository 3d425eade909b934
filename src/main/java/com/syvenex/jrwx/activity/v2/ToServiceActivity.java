/*
 * Contact-support screen that offers a phone dial and an online service entry, plus a tip icon
 * shown when the server reports one for this user. The tip check runs on every resume while a
 * token is set. Opening online service hides the icon at once.
 */
package com.syvenex.jrwx.activity.v2;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;

import app.quota.AppConfig;

import g.i0_2;

import lf.e_2;

import app.exception.ApiException;

import app.util.ApiTask;
import u7.HttpHelper;

import app.api.ApiClient;

import x7.CommonUtils;

public class ToServiceActivity extends BaseActivity {

	public TextView titleText;
	public ImageView tipIcon;

	@Override
	public int getLayoutId() {
		return R.layout.v2_activity_to_service;
	}

	@Override
	public void initViews(@e_2 Bundle savedInstanceState) {
		titleText = findViewById(R.id.tv_topTitle);
		tipIcon = findViewById(R.id.iv_to_service_tip);
	}

	@Override
	public void initData() {
		titleText.setText("联系客服");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without a token no request is made, so the icon keeps whatever visibility it already
		// had.
		if (!TextUtils.isEmpty(AppConfig.token)) {
			new ApiTask<Boolean>(getTaskTag(), false) {
				@i0_2
				@Override
				public Boolean doInBackground() throws ApiException {
					return ApiClient.service.hasServiceTip(AppConfig.userId);
				}

				@Override
				public void onPostExecute(@i0_2 Boolean response) {
					// A null or false response hides the icon, so a failed check never shows it.
					if (response != null && response) {
						tipIcon.setVisibility(View.VISIBLE);
					} else {
						tipIcon.setVisibility(View.GONE);
					}
				}
			}.run();
		}
	}

	@Override
	public void bindListeners() {
		findViewById(R.id.iv_topLeft).setOnClickListener(v -> finish());
		findViewById(R.id.rl_service_phone).setOnClickListener(v -> {
			// ACTION_DIAL opens the dialer with the support number filled in but places no call,
			// so no call permission is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + getResources().getString(R.string.kefu_phone)));
			startActivity(intent);
		});
		findViewById(R.id.rl_service_online).setOnClickListener(v -> {
			HttpHelper.onServiceClick(ToServiceActivity.this);
			openOnlineService();
		});
	}

	private void openOnlineService() {
		// Hidden at once when tapped; the next onResume asks the server again and may show it
		// again.
		tipIcon.setVisibility(View.GONE);
		CommonUtils.openModule(this, "28");
	}
}
