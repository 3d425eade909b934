package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.v2.V2HomeActivity;
import com.syvenex.jrwx.activity.v2.V2TeacherHomeActivity;
import com.syvenex.jrwx.model.SurveyObject;
import com.syvenex.jrwx.view.shape.RTextView;

import java.util.HashMap;

import app.quota.AppConfig;

import lf.Nullable;

import app.exception.ApiException;

import sc.Ref;

import app.util.ApiTask;
import u7.HttpHelper;

import app.api.ApiClient;
import v7.UrlConfig;

import wb.Metadata;


import i.AlertDialog;

/**
 *支付成功页面，支付失败页面
 */
@Metadata(bv = {1, 0, 3}, d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\b\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\f\u001a\u00020\rJ\b\u0010\u000e\u001a\u00020\u000fH\u0014J\b\u0010\u0010\u001a\u00020\rH\u0014J\b\u0010\u0011\u001a\u00020\rH\u0014J\u0012\u0010\u0012\u001a\u00020\r2\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0014J\u0006\u0010\u0015\u001a\u00020\rR\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u0006\"\u0004\b\u000b\u0010\b\u00a8\u0006\u0016"}, d2 = {"Lcom/syvenex/jrwx/activity/PaySuccessOrFailActivity;", "Lcom/syvenex/jrwx/activity/BaseActivity;", "()V", "skuId", "", "getSkuId", "()J", "setSkuId", "(J)V", "teacherId", "getTeacherId", "setTeacherId", "checkToSurvey", "", "getLayout", "", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "toSurvey", "app_release"}, k = 1, mv = {1, 1, 16})
public final class PaySuccessOrFailActivity extends BaseActivity {
    public long teacherId;

    public HashMap viewCache;
    public long skuId;

    public final long getSkuId() {
        return this.skuId;
    }

    public final void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public final long getTeacherId() {
        return this.teacherId;
    }

    public final void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra("isSuccess", false)) {
            TextView textView = (TextView) getCachedView(R.id.tv_pay_status);
            textView.setText("支付成功");
            Drawable successDrawable = getResources().getDrawable(R.mipmap.pay_success_icon);
            successDrawable.setBounds(0, 0, successDrawable.getMinimumWidth(), successDrawable.getMinimumHeight());
            ((TextView) getCachedView(R.id.tv_pay_status)).setCompoundDrawables(successDrawable, null, null, null);
            TextView textView2 = (TextView) getCachedView(R.id.tv_name);
            textView2.setText(intent.getStringExtra("orderTitle"));
            this.teacherId = intent.getLongExtra("teacherId", 0L);
            this.skuId = intent.getLongExtra("skuId", 0L);
            intent.getBooleanExtra("showButton", false);
            checkToSurvey();
            return;
        }
        Button button = (Button) getCachedView(R.id.btnKefu);
        button.setVisibility(0);
        Button button2 = (Button) getCachedView(R.id.btnHome);
        button2.setVisibility(8);
        Button button3 = (Button) getCachedView(R.id.btnTeacher);
        button3.setVisibility(8);
        TextView textView3 = (TextView) getCachedView(R.id.tv_pay_status);
        textView3.setText("支付失败");
        Drawable failDrawable = getResources().getDrawable(R.mipmap.pay_fail_icon);
        failDrawable.setBounds(0, 0, failDrawable.getMinimumWidth(), failDrawable.getMinimumHeight());
        ((TextView) getCachedView(R.id.tv_pay_status)).setCompoundDrawables(failDrawable, null, null, null);
    }

    @Override
    public void initEvent() {
        ((ImageView) getCachedView(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PaySuccessOrFailActivity.this.finish();
            }
        });
        ((TextView) getCachedView(R.id.tv_repay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PaySuccessOrFailActivity.this.finish();
            }
        });
        ((TextView) getCachedView(R.id.tv_cancle_order)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PaySuccessOrFailActivity.this.finish();
            }
        });
        ((Button) getCachedView(R.id.btnLessonIntro)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WebViewActivity.start2(PaySuccessOrFailActivity.this, UrlConfig.Companion.getLessonIntroUrl(), "");
            }
        });
        ((Button) getCachedView(R.id.btnRoom)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(PaySuccessOrFailActivity.this, VipTextRoomActivity.class);
                intent.putExtra(VipTextRoomActivity.Companion.getTeacherIdKey(), PaySuccessOrFailActivity.this.getTeacherId());
                PaySuccessOrFailActivity.this.startActivity(intent);
                PaySuccessOrFailActivity.this.finish();
            }
        });
        ((Button) getCachedView(R.id.btnHome)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(PaySuccessOrFailActivity.this, V2HomeActivity.class);
                PaySuccessOrFailActivity.this.startActivity(intent);
                PaySuccessOrFailActivity.this.finish();
            }
        });
        ((Button) getCachedView(R.id.btnKefu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + PaySuccessOrFailActivity.this.getResources().getString(R.string.kefu_phone)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PaySuccessOrFailActivity.this.startActivity(intent);
            }
        });
        ((Button) getCachedView(R.id.btnTeacher)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(PaySuccessOrFailActivity.this, V2TeacherHomeActivity.class);
                intent.putExtra(TeacherHomePageActivity.Companion.getTeacherIdKey(), PaySuccessOrFailActivity.this.getTeacherId());
                PaySuccessOrFailActivity.this.startActivity(intent);
                PaySuccessOrFailActivity.this.finish();
            }
        });
    }

    public final void checkToSurvey() {
        HttpHelper.showLoading(this);
        new ApiTask<SurveyObject>(getTaskTag()) {
            @Override
            @Nullable
            public SurveyObject execute() throws ApiException {
                ApiClient apiClient = ApiClient.apiClient;
                String str = AppConfig.uToken;
                return apiClient.getSurvey(str);
            }

            @Override
            public void onSuccess(@Nullable SurveyObject surveyObject) {
                HttpHelper.hideLoading();
                if (surveyObject == null || !surveyObject.is_survey) {
                    return;
                }
                PaySuccessOrFailActivity.this.toSurvey();
            }
        }.run();
    }

    @Override
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_pay_success;
    }

    public final void toSurvey() {
        View inflate = View.inflate(this, R.layout.v2_dialog_pay_survey, null);
        final Ref.ObjectRef objectRef = new Ref.ObjectRef();
        objectRef.element = new AlertDialog.Builder(this, R.style.dialogNoTitle).b(inflate).create();
        ((ImageView) inflate.findViewById(R.id.iv_cancle)).setOnClickListener(new SurveyDialogCloseListener(objectRef));
        ((RTextView) inflate.findViewById(R.id.tv_complete)).setOnClickListener(new SurveyOpenListener(objectRef, this));
        ((AlertDialog) objectRef.element).show();
    }
}
