package com.syvenex.jrwx.activity.lesstion;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.V2HomeActivity;
import com.syvenex.jrwx.activity.cm.WebViewActivity;
import com.syvenex.jrwx.activity.v2.V2VipTextRoomActivity;
import com.syvenex.jrwx.model.SurveyObject;
import com.syvenex.jrwx.view.shape.RTextView;

import app.api.ApiClient;
import app.api.H5Urls;
import com.syvenex.jrwx.activity.base.BaseActivity;
import app.quota.AppConfig;
import app.exception.ApiException;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.util.AppUtils;
import app.util.ApiTask;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.Ref;

@Metadata(bv = {1, 0, 3}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\b\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\f\u001a\u00020\rJ\b\u0010\u000e\u001a\u00020\u000fH\u0014J\u0006\u0010\u0010\u001a\u00020\rJ\b\u0010\u0011\u001a\u00020\rH\u0014J\b\u0010\u0012\u001a\u00020\rH\u0014J\u0012\u0010\u0013\u001a\u00020\r2\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0014J\u0006\u0010\u0016\u001a\u00020\rR\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u0006\"\u0004\b\u000b\u0010\b\u00a8\u0006\u0017", d2 = {"Lcom/syvenex/jrwx/activity/lesstion/PaySuccessOrFailActivity;", "Lcom/syvenex/jrwx/activity/base/BaseActivity;", "()V", "skuId", "", "getSkuId", "()J", "setSkuId", "(J)V", "teacherId", "getTeacherId", "setTeacherId", "checkToSurvey", "", "getLayout", "", "getNewPermission", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "toSurvey", "app_release"}, k = 1, mv = {1, 4, 0})
public final class PaySuccessOrFailActivity extends BaseActivity {
    public long teacherId;
    public long skuId;
    public HashMap _$_findViewCache;
    
    public final long getTeacherId() {
        return teacherId;
    }
    
    public final void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }
    
    public final long getSkuId() {
        return skuId;
    }
    
    public final void setSkuId(long skuId) {
        this.skuId = skuId;
    }
    
    @java.lang.Override()
    public int getLayout() {
        return R.layout.activity_pay_success;
    }
    
    @java.lang.Override()
    public void initView(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
    }
    
    @java.lang.Override()
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("isSuccess", false)) {
                TextView statusView = (TextView) findCachedView(R.id.tv_pay_status);
                statusView.setText("\u652f\u4ed8\u6210\u529f");
                Drawable drawable = getResources().getDrawable(R.mipmap.pay_success_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((TextView) findCachedView(R.id.tv_pay_status)).setCompoundDrawables(drawable, null, null, null);
                TextView nameView = (TextView) findCachedView(R.id.tv_name);
                nameView.setText(intent.getStringExtra("orderTitle"));
                teacherId = intent.getLongExtra("teacherId", 0L);
                skuId = intent.getLongExtra("skuId", 0L);
                intent.getBooleanExtra("showButton", false);
                checkToSurvey();
                getNewPermission();
            } else {
                Button kefuButton = (Button) findCachedView(R.id.btnKefu);
                kefuButton.setVisibility(0);
                Button homeButton = (Button) findCachedView(R.id.btnHome);
                homeButton.setVisibility(8);
                Button teacherButton = (Button) findCachedView(R.id.btnTeacher);
                teacherButton.setVisibility(8);
                TextView statusView = (TextView) findCachedView(R.id.tv_pay_status);
                statusView.setText("\u652f\u4ed8\u5931\u8d25");
                Drawable drawable = getResources().getDrawable(R.mipmap.pay_fail_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((TextView) findCachedView(R.id.tv_pay_status)).setCompoundDrawables(drawable, null, null, null);
            }
        }
    }
    
    @java.lang.Override()
    public void initEvent() {
        ((ImageView) findCachedView(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
            @java.lang.Override()
            public final void onClick(View view) {
                PaySuccessOrFailActivity.this.finish();
            }
        });
        ((TextView) findCachedView(R.id.tv_repay)).setOnClickListener(new View.OnClickListener() {
            @java.lang.Override()
            public final void onClick(View view) {
                PaySuccessOrFailActivity.this.finish();
            }
        });
        ((TextView) findCachedView(R.id.tv_cancle_order)).setOnClickListener(new View.OnClickListener() {
            @java.lang.Override()
            public final void onClick(View view) {
                PaySuccessOrFailActivity.this.finish();
            }
        });
        ((Button) findCachedView(R.id.btnLessonIntro)).setOnClickListener(new View.OnClickListener() {
            @java.lang.Override()
            public final void onClick(View view) {
                WebViewActivity.startWithUrl(PaySuccessOrFailActivity.this, H5Urls.INSTANCE.getLessonUseMethodsPath(), "");
            }
        });
        ((Button) findCachedView(R.id.btnRoom)).setOnClickListener(new View.OnClickListener() {
            @java.lang.Override()
            public final void onClick(View view) {
                V2VipTextRoomActivity.Companion companion = V2VipTextRoomActivity.Companion;
                PaySuccessOrFailActivity activity = PaySuccessOrFailActivity.this;
                companion.start(activity, 0, activity.getTeacherId(), "", false);
                PaySuccessOrFailActivity.this.finish();
            }
        });
        ((Button) findCachedView(R.id.btnHome)).setOnClickListener(new View.OnClickListener() {
            @java.lang.Override()
            public final void onClick(View view) {
                Intent intent = new Intent(PaySuccessOrFailActivity.this, V2HomeActivity.class);
                PaySuccessOrFailActivity.this.startActivity(intent);
                PaySuccessOrFailActivity.this.finish();
            }
        });
        ((Button) findCachedView(R.id.btnKefu)).setOnClickListener(new View.OnClickListener() {
            @java.lang.Override()
            public final void onClick(View view) {
                Intent intent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + PaySuccessOrFailActivity.this.getResources().getString(R.string.kefu_phone)));
                intent.setFlags(268435456);
                PaySuccessOrFailActivity.this.startActivity(intent);
            }
        });
        ((Button) findCachedView(R.id.btnTeacher)).setOnClickListener(new View.OnClickListener() {
            @java.lang.Override()
            public final void onClick(View view) {
                Intent intent = new Intent(PaySuccessOrFailActivity.this, V2TeacherHomeActivity.class);
                intent.putExtra("teacherId", PaySuccessOrFailActivity.this.getTeacherId());
                PaySuccessOrFailActivity.this.startActivity(intent);
                PaySuccessOrFailActivity.this.finish();
            }
        });
    }
    
    public final void checkToSurvey() {
        AppUtils.showPleaseWait(this);
        new ApiTask<SurveyObject>(getRequestOwner()) {
            @java.lang.Override()
            @org.jetbrains.annotations.Nullable()
            public SurveyObject doInBackground() throws ApiException {
                ApiClient client = ApiClient.INSTANCE;
                String token = AppConfig.token;
                return client.getSurvey(token);
            }
            
            @java.lang.Override()
            public void onResult(@org.jetbrains.annotations.Nullable() SurveyObject object) {
                AppUtils.dismissProgress();
                // Offer the survey dialog only when the server asks for it
                if (object != null && object.is_survey) {
                    PaySuccessOrFailActivity.this.toSurvey();
                }
            }
        }.run();
    }
    
    public final void getNewPermission() {
        if (!TextUtils.isEmpty(AppConfig.token)) {
            Ref.ObjectRef<SharedPreferencesHelper> localData = new Ref.ObjectRef<>();
            localData.element = new SharedPreferencesHelper(this, "sp_local");
            new PermissionSyncTask(localData, false).run();
        }
    }
    
    public final void toSurvey() {
        View view = View.inflate(this, R.layout.v2_dialog_pay_survey, null);
        Ref.ObjectRef<AlertDialog> dialogRef = new Ref.ObjectRef<>();
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogNoTitle).setView(view).create();
        dialogRef.element = dialog;
        ((ImageView) view.findViewById(R.id.iv_cancle)).setOnClickListener(new SurveyCloseListener(dialogRef));
        ((RTextView) view.findViewById(R.id.tv_complete))
                .setOnClickListener(new SurveyOpenListener(dialogRef, this));
        dialogRef.element.show();
    }
    
    /** Looks up a view by id, caching it for later calls. */
    @java.lang.Override()
    public android.view.View findCachedView(int viewId) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            _$_findViewCache.put(viewId, view);
        }
        return view;
    }
    
    @java.lang.Override()
    public void clearViewCache() {
        HashMap cache = _$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    public PaySuccessOrFailActivity() {
        super();
    }
}
