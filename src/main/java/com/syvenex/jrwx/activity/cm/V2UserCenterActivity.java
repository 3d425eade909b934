/*
 * Shows the user's profile header and a set of entry rows, and handles avatar changes and the QR
 * scan entry. onResume picks a logged-out or a logged-in header. When a token exists, it runs the
 * profile fetch, the message/VIP refresh and a service-message check, and each one updates its own
 * part of the header. Each entry tap first passes StockUtils.isClickAllowed, and most also pass
 * AccessGuard.CaptchaSigner.check, before another screen opens. An avatar change runs in a fixed
 * order: storage permission, Matisse picks one image, UCrop crops it square into avatar.jpg, then
 * onActivityResult uploads it and stores the new URL in AppConfig and the sp_user preferences.
 */
package com.syvenex.jrwx.activity.cm;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.lesstion.V2MyLessonActivity;
import com.syvenex.jrwx.activity.lesstion.V2MyOrderActivity;
import com.syvenex.jrwx.activity.ScanActivity;
import com.syvenex.jrwx.activity.market.MyNoteActivity;
import com.syvenex.jrwx.activity.SettingActivity;
import com.syvenex.jrwx.model.MessagMoreObject;
import com.syvenex.jrwx.model.UserInfoByTokenObject;
import com.syvenex.jrwx.model.UserSigninList;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import app.util.AppUtils;
import app.util.ApiTask;
import app.util.StreamUtils;
import app.util.ToastUtils;

import app.api.ApiClient;
import app.api.H5Urls;

import com.syvenex.jrwx.activity.base.BaseActivity;

import app.common.GifSizeFilter;
import app.common.GlideImageLoader;
import app.common.ImageUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.common.StockUtils;

import app.exception.ApiException;

import app.storage.StorageDirs;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.ui.CenteredImageSpan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import app.quota.AccessGuard;
import app.quota.AppConfig;

import app.cache.StockCache;

/**
 * User data comes from static AppConfig fields and StockCache. The activity keeps only view
 * references, two reusable tasks and the preference helper, and it rereads the statics on every
 * resume, so changes made in other screens show when the user comes back.
 */
public class V2UserCenterActivity extends BaseActivity {
    // 选择图片的请求码
    private final int REQUEST_CODE_CHOOSE = 1;

    private ImageView iv_topLeft;
    private TextView tv_topTitle;
    /**
     * Scan entry: initView makes it visible and gives it the scan image.
     */
    private ImageView iv_topRight;

    private TextView tv_user_name;
    /**
     * Separate edit icon view, hidden in both logged-out paths. When the user is logged in, the
     * name text also carries its own clickable edit icon span, set in onResume.
     */
    private ImageView iv_user_name_edit;
    /**
     * Shows the phone line, a login hint or a bind prompt, and its click listener uses it as a
     * bind entry.
     */
    private TextView tv_user_phone;
    private RelativeLayout rl_user_avatar;
    private ImageView iv_user_avatar;
    /**
     * VIP badge, shown only through refreshMsgAndVipTask and hidden when logged out.
     */
    private ImageView iv_user_vip;

    private LinearLayout ll_user_lession;//我的课程
    private LinearLayout ll_user_order;
    private LinearLayout ll_user_note;//我的笔记
    private RelativeLayout rl_user_acctount_manage;//账户管理
    private RelativeLayout rl_user_jy_note;//交易笔记
    private RelativeLayout rl_user_sys_setting;
    private LinearLayout ll_user_message;//消息中心
    private ImageView iv_user_message_tip;
    /**
     * Unread service-message dot, set by the one-off task in onResume and hidden as soon as the
     * service entry is tapped.
     */
    private ImageView iv_user_service_tip;
    private LinearLayout ll_user_service;//联系客服

    /**
     * Helper over the sp_user preferences, assigned in initData. refreshMsgAndVipTask reads
     * messageFirstId from it and the avatar upload writes mAvatar to it, so it must be set before
     * either task runs.
     */
    private SharedPreferencesHelper shp;

    /**
     * Built once in initTask and run again on each logged-in resume, rather than rebuilt each
     * time.
     */
    private ApiTask userInfoByTokenTask;
    private ApiTask refreshMsgAndVipTask;
    /**
     * Written in refreshMsgAndVipTask's doInBackground and read in its onResult. It carries the
     * VIP flag between the two.
     */
    private boolean showDot;

    private Drawable editIcon;

    /**
     * Creates the two reusable tasks. They run only from onResume, so the fields they use, such as
     * shp and the views, are read when they run, not when they are built here.
     */
    @Override
    public void initTask() {
        super.initTask();
        //获取Token，获取用户信息
        userInfoByTokenTask = new ApiTask<UserInfoByTokenObject.InfoBean>() {
            @Nullable
            @Override
            public UserInfoByTokenObject.InfoBean doInBackground() throws ApiException {
                // Reads AppConfig.token at run time, so a token set after initTask is still used.
                return ApiClient.api.getUserInfoByToken(AppConfig.token);
            }

            @Override
            public void onResult(@Nullable UserInfoByTokenObject.InfoBean info) {
                // A null result changes nothing. Otherwise the info is saved first and the phone
                // line is then redrawn from AppConfig.phone.
                if (info != null) {
                    StockUtils.saveUserInfo(info);
                    showPhoneNumber();
                }
            }
        };

        //获取消息中心
        refreshMsgAndVipTask = new ApiTask<Boolean>(getTaskTag(), false) {
            @Nullable
            @Override
            public Boolean doInBackground() throws ApiException {
                // The VIP flag is read from StockCache before either network call and kept in
                // showDot for onResult.
                showDot = StockCache.isVip();
                long messageFirstId = shp.getLong("messageFirstId");
                // Sends the stored messageFirstId with the token to getNewMessages.
                MessagMoreObject messagMoreObject = ApiClient.api.getNewMessages(AppConfig.token, messageFirstId);
                // Called only for its effect on the server side; its return value is not used.
                ApiClient.api.refreshUserStatus(AppConfig.token);
                // True only when a response arrived and its data count is above zero. For example,
                // data 0 or a null response both give false.
                return messagMoreObject != null && messagMoreObject.data > 0;
            }

            @Override
            public void onResult(@Nullable Boolean hasNew) {
                // Both null and false hide the new-message dot.
                if (hasNew != null && hasNew) {
                    iv_user_message_tip.setVisibility(View.VISIBLE);
                } else {
                    iv_user_message_tip.setVisibility(View.GONE);
                }
                // The VIP badge is updated only when doInBackground returned a value, so a null
                // result leaves the badge as it was.
                if (hasNew != null) {
                    if (showDot) {
                        iv_user_vip.setVisibility(View.VISIBLE);
                    } else {
                        iv_user_vip.setVisibility(View.GONE);
                    }

                }
            }

            /**
             * 失败的回调
             */
            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                // Only this exact code resets the header to the logged-out look. Any other error
                // code leaves the views unchanged after super.onError.
                if (!TextUtils.isEmpty(code) && TextUtils.equals(code, "20003")) {
                    //判断是否是token失效了
                    tv_user_name.setText("立即登录");
                    tv_user_phone.setText("点击登录体验更多");
                    iv_user_vip.setVisibility(View.GONE);
                    iv_user_name_edit.setVisibility(View.GONE);
                    // Removes any compound drawables from the name, so only the login prompt text
                    // remains.
                    tv_user_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    ImageUtils.loadResourceId(R.mipmap.v2_icon_default_avatar, iv_user_avatar);
                }
            }
        };
    }

    @Override
    public void initData() {
        // Opens the preferences named sp_user, shared by the message marker and the saved avatar
        // URL.
        shp = new SharedPreferencesHelper(this, "sp_user");
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        iv_topLeft = findViewById(R.id.iv_topLeft);
        tv_topTitle = findViewById(R.id.tv_topTitle);
        iv_topRight = findViewById(R.id.iv_topRight);
        // Turns the top-right icon into the scan entry.
        iv_topRight.setVisibility(View.VISIBLE);
        iv_topRight.setImageResource(R.mipmap.home_sao);

        tv_topTitle.setText("个人中心");

        tv_user_name = findViewById(R.id.tv_user_name);
        iv_user_name_edit = findViewById(R.id.iv_user_name_edit);
        tv_user_phone = findViewById(R.id.tv_user_phone);
        rl_user_avatar = findViewById(R.id.rl_user_avatar);
        iv_user_avatar = findViewById(R.id.iv_user_avatar);
        iv_user_vip = findViewById(R.id.iv_user_vip);

        ll_user_lession = findViewById(R.id.ll_user_lession);
        ll_user_order = findViewById(R.id.ll_user_order);
        ll_user_note = findViewById(R.id.ll_user_note);
        rl_user_acctount_manage = findViewById(R.id.rl_user_acctount_manage);
        rl_user_jy_note = findViewById(R.id.rl_user_jy_note);
        rl_user_sys_setting = findViewById(R.id.rl_user_sys_setting);
        ll_user_message = findViewById(R.id.ll_user_message);
        iv_user_message_tip = findViewById(R.id.iv_user_message_tip);
        iv_user_service_tip = findViewById(R.id.iv_user_service_tip);
        ll_user_service = findViewById(R.id.ll_user_service);

        editIcon = ContextCompat.getDrawable(this, R.mipmap.user_center_edit_icon);
    }

    @Override
    public void initListener() {
        iv_topLeft.setOnClickListener(v -> finish());
        // The name opens login only when there is no token. When the user is logged in, a tap on
        // the icon at the end of the name goes to the ClickableSpan set in onResume.
        tv_user_name.setOnClickListener(v -> {
            if (TextUtils.isEmpty(AppConfig.token)) {
                if(StockUtils.isClickAllowed()){
                    startActivity(new Intent(V2UserCenterActivity.this, LoginActivity.class));
                }
            }
        });
        tv_user_phone.setOnClickListener(v -> {
            // Opens the bind screen only for a logged-in user with no phone, which is the case
            // where showPhoneNumber shows the bind prompt.
            if (!TextUtils.isEmpty(AppConfig.token) && TextUtils.isEmpty(AppConfig.phone)) {
                if(StockUtils.isClickAllowed()){
                    startActivity(new Intent(V2UserCenterActivity.this, BindActivity.class));
                }
            }
        });
        iv_topRight.setOnClickListener(v -> {
            if(!StockUtils.isClickAllowed()){
                return;
            }
            // These entries first pass the click debounce and then
            // AccessGuard.CaptchaSigner.check. A true result from check swallows the tap.
            if(AccessGuard.CaptchaSigner.check(V2UserCenterActivity.this)){
                return;
            }
            // Passes null when camera permission is already granted. Otherwise it passes the tip
            // dialog, which the permission callbacks dismiss on grant or denial.
            requestCameraPermission(StockUtils.checkPermission(V2UserCenterActivity.this, Manifest.permission.CAMERA)?null:
                    StockUtils.showTipDialog(V2UserCenterActivity.this, "相机权限使用说明：问了实现扫码、拍摄等功能"));
        });

        // This listener has no debounce or captcha check. It needs only a token and sends the
        // current nickname as the name extra.
        iv_user_name_edit.setOnClickListener(v -> {
            if (TextUtils.isEmpty(AppConfig.token)) {
                return;
            }
            Intent intent = new Intent(V2UserCenterActivity.this, EditNameActivity.class);
            intent.putExtra("name", AppConfig.nickname);
            startActivity(intent);
        });
        // Checks run in order: debounce, then login, then the storage-permission-gated picker in
        // chooseAvatar.
        rl_user_avatar.setOnClickListener(v -> {
            if(!StockUtils.isClickAllowed()){
                return;
            }
            if (TextUtils.isEmpty(AppConfig.token)) {
                return;
            }
            chooseAvatar();
        });
        // Same gate order as the scan icon: debounce, then the captcha check, then navigation.
        ll_user_lession.setOnClickListener(v -> {
            if(!StockUtils.isClickAllowed()){
                return;
            }
            if(AccessGuard.CaptchaSigner.check(V2UserCenterActivity.this)){
                return;
            }
            startActivity(new Intent(V2UserCenterActivity.this, V2MyLessonActivity.class));
        });
        ll_user_order.setOnClickListener(v -> {
            if(!StockUtils.isClickAllowed()){
                return;
            }
            if(AccessGuard.CaptchaSigner.check(V2UserCenterActivity.this)){
                return;
            }
            startActivity(new Intent(V2UserCenterActivity.this, V2MyOrderActivity.class));
        });
        ll_user_note.setOnClickListener(v -> {
            if(!StockUtils.isClickAllowed()){
                return;
            }
            if(AccessGuard.CaptchaSigner.check(V2UserCenterActivity.this)){
                return;
            }
            startActivity(new Intent(V2UserCenterActivity.this, MyNoteActivity.class));
        });
        rl_user_acctount_manage.setOnClickListener(v -> {
            if(!StockUtils.isClickAllowed()){
                return;
            }
            if(AccessGuard.CaptchaSigner.check(V2UserCenterActivity.this)){
                return;
            }
            startActivity(new Intent(V2UserCenterActivity.this, AccountManageActivity.class));
        });
        rl_user_jy_note.setOnClickListener(v -> {
            if(!StockUtils.isClickAllowed()){
                return;
            }
            if(AccessGuard.CaptchaSigner.check(V2UserCenterActivity.this)){
                return;
            }
            // Trading notes open as a web page with sharing turned off and a fixed title.
            Intent intent = new Intent(V2UserCenterActivity.this, WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_URL, H5Urls.INSTANCE.getTradingPlanListUrl());
            intent.putExtra("showShare", false);
            intent.putExtra(WebViewActivity.EXTRA_TITLE, "交易笔记");
            startActivity(intent);
        });
        rl_user_sys_setting.setOnClickListener(v -> {
            if(!StockUtils.isClickAllowed()){
                return;
            }
            if(AccessGuard.CaptchaSigner.check(V2UserCenterActivity.this)){
                return;
            }
            startActivity(new Intent(V2UserCenterActivity.this, SettingActivity.class));
        });
        ll_user_message.setOnClickListener(v -> {
            if(!StockUtils.isClickAllowed()){
                return;
            }
            if(AccessGuard.CaptchaSigner.check(V2UserCenterActivity.this)){
                return;
            }
            startActivity(new Intent(V2UserCenterActivity.this, V2NoticeMsgActivity.class));
        });
        // Customer service has no captcha check. The tap hides the unread dot at once, and the
        // next resume checks it again.
        ll_user_service.setOnClickListener(v -> {
            if(!StockUtils.isClickAllowed()){
                return;
            }
            iv_user_service_tip.setVisibility(View.GONE);
            startActivity(new Intent(V2UserCenterActivity.this, ToServiceActivity.class));
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_user_center;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged-out branch: resets the texts and phone colour, hides the badge, edit icon and
        // message dot, and shows the default avatar. No network task runs.
        if (TextUtils.isEmpty(AppConfig.token)) {
            tv_user_name.setText("立即登录");
            tv_user_phone.setText("点击登录体验更多");
            tv_user_phone.setTextColor(Color.parseColor("#FF999999"));
            iv_user_vip.setVisibility(View.GONE);
            iv_user_name_edit.setVisibility(View.GONE);
            iv_user_message_tip.setVisibility(View.GONE);
            ImageUtils.loadResourceId(R.mipmap.v2_icon_default_avatar, iv_user_avatar);
        } else {
            if (userInfoByTokenTask != null) {
                // showPhoneNumber is called below with the current AppConfig values, and called
                // again from this task's onResult after new info is saved.
                userInfoByTokenTask.run();
            }
            showPhoneNumber();
            // Builds the nickname followed by one space and puts the edit icon image over that
            // space. For example, nickname "Tom" gives "Tom " of length 4, and both spans cover
            // index 3 to 4. AppConfig.nickname must be non-null here, because its length is read.
            CenteredImageSpan span = new CenteredImageSpan(V2UserCenterActivity.this, R.mipmap.user_center_edit_icon);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(AppConfig.nickname).append(" ");
            ssb.setSpan(span, AppConfig.nickname.length(), AppConfig.nickname.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The clickable span covers the same one-character range, so only the icon opens
            // EditNameActivity, not the name text itself.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(V2UserCenterActivity.this, EditNameActivity.class);
                    intent.putExtra("name", AppConfig.nickname);
                    startActivity(intent);
                }
            }, AppConfig.nickname.length(), AppConfig.nickname.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is needed for the TextView to pass taps on to the ClickableSpan.
            tv_user_name.setMovementMethod(LinkMovementMethod.getInstance());
            tv_user_name.setText(ssb);
            // Loads the avatar from the current AppConfig.avatarUrl, which an earlier upload may
            // have updated.
            ImageUtils.loadImageStyled(AppConfig.avatarUrl, iv_user_avatar, true);
            if (refreshMsgAndVipTask != null) {
                refreshMsgAndVipTask.run();
            }
            // A new one-off task on each resume checks for service messages by user id and shows
            // or hides the service dot. Null and false both hide it.
            new ApiTask<Boolean>(getTaskTag(), false) {
                @Nullable
                @Override
                public Boolean doInBackground() throws ApiException {
                    return ApiClient.api.hasServiceMessage(AppConfig.userId);
                }

                @Override
                public void onResult(@Nullable Boolean showTip) {
                    if (showTip != null && showTip) {
                        iv_user_service_tip.setVisibility(View.VISIBLE);
                    } else {
                        iv_user_service_tip.setVisibility(View.GONE);
                    }
                }
            }.run();
        }
    }

    /**
     * An empty phone shows the bind prompt in the primary colour. Otherwise the number is masked
     * when it has at least 11 characters: "13812345678" becomes "138****5678", which keeps
     * characters 0–2 and 7–10. Shorter numbers are shown in full, and anything after the eleventh
     * character is dropped.
     */
    private void showPhoneNumber() {
        if (TextUtils.isEmpty(AppConfig.phone)) {
            tv_user_phone.setText("去绑定");
            tv_user_phone.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            String phone = AppConfig.phone;
            if (AppConfig.phone.length() >= 11) {
                phone = AppConfig.phone.substring(0, 3) + "****" + AppConfig.phone.substring(7, 11);
            }
            tv_user_phone.setText("手机号:" + phone);
            tv_user_phone.setTextColor(Color.parseColor("#FF999999"));
        }
    }

    /**
     * 选择头像
     */
    private void chooseAvatar() {
        // null is passed only when both write and read storage are already granted. If either is
        // missing, the tip dialog is passed instead.
        requestStoragePermission(StockUtils.checkPermission(V2UserCenterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && StockUtils.checkPermission(V2UserCenterActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) ? null
                : StockUtils.showTipDialog(this, "存储权限说明：为了实现分享照片、保存照片的功能"));
    }

    private void requestStoragePermission(AlertDialog alertDialog){
        // Requests both storage permissions together. The dialog passed in is dismissed in the
        // granted and denied callbacks but not in the rationale.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                // 被拒绝
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> mPermissionList, RequestExecutor permission) {
                        AlertDialog.Builder exposeDialog = new AlertDialog.Builder(V2UserCenterActivity.this)
                                .setMessage("照片和媒体存储权限使用说明：用于更换头像、联系客服上传图片等场景")
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // execute goes on with the pending request; cancel on the
                                        // negative button ends it.
                                        permission.execute();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        permission.cancel();
                                    }
                                });
                        exposeDialog.show();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //  点击允许后操作
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        // The picker allows a single image, and its result comes back to
                        // onActivityResult under REQUEST_CODE_CHOOSE.
                        Matisse.from(V2UserCenterActivity.this)
                                .choose(MimeType.ofImage())
                                .countable(true)
                                .theme(R.style.jrwxMatisse)
                                .maxSelectable(1)
                                .addFilter(new GifSizeFilter(320, 320, 5242880))
                                .thumbnailScale(0.85f)
                                .imageEngine(new GlideImageLoader()) // 图片加载引擎
                                .forResult(REQUEST_CODE_CHOOSE);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //  点击拒绝后操作
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        // After a denial, shows the settings dialog for photo and media storage.
                        StockUtils.showPermissionDialog(V2UserCenterActivity.this, false, "照片和媒体存储");

                    }
                })
                .start();
    }

    /**
     * Same flow as the storage request but for CAMERA. On grant it opens ScanActivity directly,
     * and no activity result is expected.
     */
    private void requestCameraPermission(AlertDialog alertDialog){
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                // 被拒绝
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> ePermissionList, RequestExecutor permission) {
                        AlertDialog.Builder exposeDialog = new AlertDialog.Builder(V2UserCenterActivity.this)
                                .setMessage("相机权限使用说明:用于APP扫一扫登录网页版")
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        permission.execute();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        permission.cancel();
                                    }
                                });
                        exposeDialog.show();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //  点击允许后操作
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        startActivity(new Intent(V2UserCenterActivity.this, ScanActivity.class));
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //  点击拒绝后操作
                        StockUtils.showPermissionDialog(V2UserCenterActivity.this, false, "相机");
                        // In this denial path the settings dialog is shown before the tip dialog
                        // is dismissed, which is the reverse of the order in the storage flow.
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }
                })
                .start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //头像存储路径
            File dirPath = StorageDirs.getInstance().getDir("file");
            // The same file is the crop output and the upload source. It is created empty if
            // missing, and a creation error is only printed.
            File file1 = new File(dirPath, "avatar.jpg");
            if (!file1.exists()) {
                try {
                    file1.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Only REQUEST_CODE_CHOOSE and UCrop.REQUEST_CROP are handled. avatar.jpg is created
            // before this switch for any OK result.
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    // The loading dialog is closed in onResult.
                    AppUtils.showLoading(this, "正在上传头像，请稍后。。。");
                    new ApiTask<UserSigninList.InfoEntity>(getTaskTag()) {
                        @Nullable
                        @Override
                        public UserSigninList.InfoEntity doInBackground() throws ApiException {
                            // Decodes the cropped file, encodes it again as JPEG at quality 75,
                            // and wraps it as a data URI string in base64 with no line breaks.
                            Bitmap bitmap = BitmapFactory.decodeFile(file1.getAbsolutePath());
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                            String base64 = "data:image/jpeg;base64," + Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                            StreamUtils.closeQuietly(baos);
                            return ApiClient.api.uploadAvatar(AppConfig.token, base64);
                        }

                        @Override
                        public void onResult(@Nullable UserSigninList.InfoEntity newInfo) {
                            AppUtils.dismissProgress();
                            // On success, the new URL updates AppConfig, the mAvatar preference
                            // and the avatar view. A null result only closes the loading dialog.
                            if (newInfo != null) {
                                ToastUtils.showText(MyApplication.appContext, "修改成功");
                                AppConfig.avatarUrl = newInfo.avatar;
                                shp.putString("mAvatar", newInfo.avatar);
                                ImageUtils.loadImageStyled(newInfo.avatar, iv_user_avatar, true);
                            }
                        }
                    }.run();
                    break;
                case REQUEST_CODE_CHOOSE:
                    // Uses only the first selected URI, and an empty list skips cropping.
                    List<Uri> imageUri = Matisse.obtainResult(data);
                    if (!imageUri.isEmpty()) {
                        UCrop.Options options = new UCrop.Options();
                        // 图片预览框是否置成圆形
                        options.setCircleDimmedLayer(true);
                        // The crop limit is the screen width minus 200 px. A 1080 px wide screen
                        // gives at most 880×880, and the 1:1 ratio keeps the avatar square.
                        int sizes = getResources().getDisplayMetrics().widthPixels - 200;
                        // UCrop's result comes back here under UCrop.REQUEST_CROP, which leads to
                        // the upload case above.
                        UCrop.of(imageUri.get(0), Uri.fromFile(file1))
                                //设置输出的宽高、比例
                                .withAspectRatio(1, 1)
                                .withMaxResultSize(sizes, sizes)
                                .withOptions(options)
                                .start(this);
                    }
                    break;
            }
        }
    }
}
