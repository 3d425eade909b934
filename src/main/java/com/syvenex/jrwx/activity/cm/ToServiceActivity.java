/*
 * Shows the contact-support screen: a phone row, an online-service row, and a tip icon that marks
 * pending service messages. On each resume, when a token is present, it asks the server whether
 * such messages exist and shows or hides the tip to match. Tapping the online row shows a wait
 * dialog, hides the tip and opens customer service.
 */
package com.syvenex.jrwx.activity.cm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syvenex.jrwx.R;

import app.util.AppUtils;
import app.util.ApiTask;

import app.api.ApiClient;

import com.syvenex.jrwx.activity.base.BaseActivity;

import app.common.StockUtils;

import app.quota.AppConfig;

import app.exception.ApiException;

public class ToServiceActivity extends BaseActivity {

    TextView titleView;
    ImageView tipView;

    @Override
    public void onResume() {
        super.onResume();

        // Without a token the query is skipped, and the tip keeps whatever visibility it last had.
        if (!TextUtils.isEmpty(AppConfig.token)) {
            new ApiTask<Boolean>(getTag(), false) {
                @Nullable
                @Override
                public Boolean doInBackground() throws ApiException {
                    return ApiClient.courseApi.hasServiceMessage(AppConfig.userId);
                }

                @Override
                public void onResult(@Nullable Boolean result) {
                    // A null result is treated the same as false and hides the tip.
                    if (result != null && result) {
                        tipView.setVisibility(View.VISIBLE);
                    } else {
                        tipView.setVisibility(View.GONE);
                    }
                }
            }.run();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_to_service;
    }

    @Override
    public void initData() {
        titleView.setText("联系客服");
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_topLeft).setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.rl_service_phone).setOnClickListener(view -> {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + getResources().getString(R.string.kefu_phone));
            intent.setData(data);
            startActivity(intent);
        });
        findViewById(R.id.rl_service_online).setOnClickListener(view -> {
            AppUtils.showPleaseWait(this);
            hideTipAndTrack();
        });
    }

    @Override
    public void initView(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        titleView = (TextView) findViewById(R.id.tv_topTitle);
        tipView = (ImageView) findViewById(R.id.iv_to_service_tip);
    }


    /**
     * The tip is hidden before leaving and stays hidden until a later onResume query reports
     * messages again.
     */
    private void hideTipAndTrack() {
        tipView.setVisibility(View.GONE);
        StockUtils.openCustomerService(this, "28");
    }
}
