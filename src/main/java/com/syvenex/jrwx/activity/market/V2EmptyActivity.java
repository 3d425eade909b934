/*
 * A pass-through screen: while its layout is requested it makes the status bar translucent and
 * starts KlineLandscapeActivity. It finishes itself once the user comes back, so it never stays on
 * screen.
 */
package com.syvenex.jrwx.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.syvenex.jrwx.activity.base.BaseActivity;

public class V2EmptyActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        // Runs inside getLayoutId, which returns -1 instead of a layout resource.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        startActivity(new Intent(this, KlineLandscapeActivity.class));
        return -1;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onRestart runs when the landscape screen is left and this one returns to the foreground.
        finish();
    }
}
