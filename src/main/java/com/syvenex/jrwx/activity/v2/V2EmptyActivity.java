/*
 * Trampoline screen that hands off to the landscape K-line activity and closes itself as soon as
 * the user comes back to it.
 */
package com.syvenex.jrwx.activity.v2;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.syvenex.jrwx.activity.KlineLandscapeActivity;

import lf.e_2;

public class V2EmptyActivity extends BaseActivity {

	@Override
	public void initViews(@e_2 Bundle savedInstanceState) {
	}

	// No layout of its own: opens the landscape K-line screen instead.
	@Override
	public int getLayoutId() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		Intent klineIntent = new Intent(this, KlineLandscapeActivity.class);
		startActivity(klineIntent);
		// Returns -1 because this screen sets no content of its own.
		return -1;
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// onRestart runs when this stopped activity returns to the foreground, which happens after
		// leaving the K-line screen, so finishing here skips it on the way back.
		finish();
	}

	@Override
	public void bindListeners() {
	}

	@Override
	public void initData() {
	}
}
