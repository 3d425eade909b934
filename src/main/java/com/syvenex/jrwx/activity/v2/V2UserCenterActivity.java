/*
 * Shows the user-center screen: a header with nickname, masked phone, avatar and badges, plus rows
 * that open the lesson, order, note, account, setting, message and service screens. initView binds
 * the views, initListener wires the clicks, and most rows first call
 * AppGuard.LoginGuard.checkLogin and stop when it returns true. Each onResume repaints the header
 * from the static AppConfig fields and, when a user id is set, runs bt_msg (built in initTask) for
 * the message dot and VIP badge, plus a fresh task for the service dot. Changing the avatar goes
 * through onActivityResult in three steps: pick an image, crop it with UCrop into a fixed
 * avatar.jpg, then upload it as base64 and store the returned URL.
 */
package com.syvenex.jrwx.activity.v2;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.BindActivity;
import com.syvenex.jrwx.activity.EditNameActivity;
import com.syvenex.jrwx.activity.LoginActivity;
import com.syvenex.jrwx.activity.MyNoteActivity;
import com.syvenex.jrwx.activity.ScanActivity;
import com.syvenex.jrwx.activity.SettingActivity;
import com.syvenex.jrwx.model.MessagMoreObject;
import com.syvenex.jrwx.model.UserSigninList;

import e7.AppGuard;
import app.quota.AppConfig;

import app.cache.StockCache;

import g.i0_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import lf.e_2;

import m9.b_2;
import m9.c_2;

import o7.FileStorage;

import app.exception.ApiException;

import app.util.ApiTask;
import u7.HttpHelper;
import u7.IoUtil;
import app.util.ToastUtils;

import app.api.ApiClient;

import x7.GifSizeFilter;
import x7.ImageLoader;
import x7.ImageSizeFilter;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

public class V2UserCenterActivity extends BaseActivity {
    /**
     * Request code handed to the picker chain in the avatar click handler; onActivityResult
     * compares against it to tell a picked image from a finished crop.
     */
    public final int REQUEST_SELECT_PIC = 0x01;
    public ImageView iv_topLeft;
    public TextView tv_topTitle;
    public ImageView iv_topRight;
    public TextView tv_user_name;
    public ImageView iv_user_name_edit;
    public TextView tv_user_phone;
    public RelativeLayout rl_user_avatar;
    public ImageView iv_user_avatar;
    public ImageView iv_user_vip;
    public LinearLayout ll_user_lession;
    public LinearLayout ll_user_order;
    public LinearLayout ll_user_note;
    public RelativeLayout rl_user_acctount_manage;
    public RelativeLayout rl_user_sys_setting;
    public LinearLayout ll_user_message;
    public ImageView iv_user_message_tip;
    public ImageView iv_user_service_tip;
    public LinearLayout ll_user_service;
    /**
     * Preferences file "sp_user", opened in initData; bt_msg reads "messageFirstId" from it and a
     * successful avatar upload writes "mAvatar" to it.
     */
    public SharedPreferencesHelper prefs;
    /**
     * Built once in initTask and rerun on every logged-in onResume; the null check there covers
     * the case where it has not been built yet.
     */
    public ApiTask<Boolean> bt_msg;
    /**
     * Written in bt_msg's background step and read in its onSuccess, so the VIP badge reflects the
     * value fetched during that same run.
     */
    public boolean isFavorite;

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_user_center;
    }

    @Override
    public void initView(@e_2 Bundle savedInstanceState) {
        iv_topLeft = findViewById(R.id.iv_topLeft);
        tv_topTitle = findViewById(R.id.tv_topTitle);
        iv_topRight = findViewById(R.id.iv_topRight);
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
        rl_user_sys_setting = findViewById(R.id.rl_user_sys_setting);
        ll_user_message = findViewById(R.id.ll_user_message);
        iv_user_message_tip = findViewById(R.id.iv_user_message_tip);
        iv_user_service_tip = findViewById(R.id.iv_user_service_tip);
        ll_user_service = findViewById(R.id.ll_user_service);
    }

    @Override
    public void initListener() {

        iv_topLeft.setOnClickListener(view -> finish());
        // Tapping the name leads to login only while no user id is set; once logged in the name
        // does nothing, and renaming goes through iv_user_name_edit instead.
        tv_user_name.setOnClickListener(v -> {
            if (TextUtils.isEmpty(AppConfig.userId)) {
                startActivity(new Intent(V2UserCenterActivity.this, LoginActivity.class));
            }
        });

        // This opens binding only for a logged-in user with an empty AppConfig.phone, the same
        // case in which onResume shows "去绑定".
        tv_user_phone.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(AppConfig.userId)) { //已经登录了
                if (TextUtils.isEmpty(AppConfig.phone)) { // 手机号没有绑定
                    startActivity(new Intent(V2UserCenterActivity.this, BindActivity.class));
                }
            }
        });

        // When checkLogin returns true the handler stops without opening the scanner; the rows
        // below follow the same pattern.
        iv_topRight.setOnClickListener(v -> {
            if (AppGuard.LoginGuard.checkLogin(V2UserCenterActivity.this))
                return;
            startActivity(new Intent(V2UserCenterActivity.this, ScanActivity.class));
        });

        iv_user_name_edit.setOnClickListener(v -> {
            if (TextUtils.isEmpty(AppConfig.userId))
                return;
            Intent intent = new Intent(V2UserCenterActivity.this, EditNameActivity.class);
            intent.putExtra("name", AppConfig.nickname);
            startActivity(intent);
        });

        // Unlike the guarded rows, this handler and the name-edit handler silently ignore taps
        // when there is no user id instead of calling checkLogin.
        rl_user_avatar.setOnClickListener(view -> {
            if (TextUtils.isEmpty(AppConfig.userId))
                return;
            // The size filter receives 320, 320 and 5 * 1024 * 1024 = 5242880; the last call
            // passes REQUEST_SELECT_PIC, the code onActivityResult matches before it starts the
            // crop.
            b_2.a(V2UserCenterActivity.this)
                    .a(c_2.b())
                    .c(true)
                    .g(R.style.jrwxMatisse)
                    .d(1)
                    .a(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                    .a(0.85f)
                    .a(new GifSizeFilter())
                    .a(REQUEST_SELECT_PIC);
        });

        ll_user_lession.setOnClickListener(view -> {
            if (AppGuard.LoginGuard.checkLogin(V2UserCenterActivity.this))
                return;
            startActivity(new Intent(V2UserCenterActivity.this, V2MyLessonActivity.class));
        });

        ll_user_order.setOnClickListener(view -> {
            if (AppGuard.LoginGuard.checkLogin(V2UserCenterActivity.this))
                return;
            startActivity(new Intent(V2UserCenterActivity.this, V2MyOrderActivity.class));
        });

        ll_user_note.setOnClickListener(view -> {
            if (AppGuard.LoginGuard.checkLogin(V2UserCenterActivity.this))
                return;
            startActivity(new Intent(V2UserCenterActivity.this, MyNoteActivity.class));
        });

        rl_user_acctount_manage.setOnClickListener(view -> {
            if (AppGuard.LoginGuard.checkLogin(V2UserCenterActivity.this))
                return;
            startActivity(new Intent(V2UserCenterActivity.this, AccountManageActivity.class));
        });

        rl_user_sys_setting.setOnClickListener(view -> {
            if (AppGuard.LoginGuard.checkLogin(V2UserCenterActivity.this))
                return;
            startActivity(new Intent(V2UserCenterActivity.this, SettingActivity.class));
        });

        ll_user_message.setOnClickListener(view -> {
            if (AppGuard.LoginGuard.checkLogin(V2UserCenterActivity.this)) {
                return;
            }
            startActivity(new Intent(V2UserCenterActivity.this, V2NoticeMsgActivity.class));
        });

        // The service row needs no login and hides its tip dot at once; the next onResume sets the
        // dot again from the checkVip answer.
        ll_user_service.setOnClickListener(v -> {
            iv_user_service_tip.setVisibility(View.GONE);
            startActivity(new Intent(V2UserCenterActivity.this, ToServiceActivity.class));
        });

    }

    @Override
    public void initData() {
        // bt_msg's background step reads this field, so it has to be set before that task runs.
        prefs = new SharedPreferencesHelper(this, "sp_user");
    }

    @Override
    public void initTask() {
        super.initTask();
        bt_msg = new ApiTask<Boolean>(getContext(), false) {
            @i0_2
            @Override
            public Boolean doInBackground() throws ApiException {
                // The VIP flag and the message count are both fetched off the UI thread; the
                // result becomes true only when data is above zero, e.g. data 3 shows the dot and
                // data 0 hides it.
                isFavorite = StockCache.isVip();
                boolean result = false;
                long firstId = prefs.getLong("messageFirstId");
                MessagMoreObject messages = ApiClient.apiClient.getMessages(AppConfig.userId, firstId);
                // markMessagesRead runs after getMessages has returned, so the count already
                // fetched for this run is what decides the dot.
                ApiClient.apiClient.markMessagesRead(AppConfig.userId);
                if (messages != null && messages.data > 0) {
                    result = true;
                }
                return result;
            }

            @Override
            public void onSuccess(@i0_2 Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    iv_user_message_tip.setVisibility(View.VISIBLE);
                } else {
                    iv_user_message_tip.setVisibility(View.GONE);
                }

                // The badge is touched only when a result arrived; a null result leaves it as it
                // was.
                if (aBoolean != null) {
                    if (isFavorite) {
                        iv_user_vip.setVisibility(View.VISIBLE);
                    } else {
                        iv_user_vip.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                // Code 20003 resets the header to the logged-out look without clearing
                // AppConfig.userId.
                if (!TextUtils.isEmpty(code) && TextUtils.equals(code, "20003")) {
                    tv_user_name.setText("立即登录");
                    tv_user_phone.setText("点击登录体验更多");
                    iv_user_vip.setVisibility(View.GONE);
                    iv_user_name_edit.setVisibility(View.GONE);
                    ImageLoader.load(R.mipmap.v2_icon_default_avatar, iv_user_avatar);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logged-out state: the header falls back to the login prompt and the default avatar, and
        // no network task runs.
        if (TextUtils.isEmpty(AppConfig.userId)) {
            tv_user_name.setText("立即登录");
            tv_user_phone.setText("点击登录体验更多");
            tv_user_phone.setTextColor(Color.parseColor("#FF999999"));
            iv_user_vip.setVisibility(View.GONE);
            iv_user_name_edit.setVisibility(View.GONE);
            iv_user_message_tip.setVisibility(View.GONE);
            ImageLoader.load(R.mipmap.v2_icon_default_avatar, iv_user_avatar);
        } else {
            iv_user_name_edit.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(AppConfig.phone)) {
                String phone = AppConfig.phone;
                // Phones of 11 or more characters are masked, keeping the first three characters
                // and characters 7 to 10, e.g. 13812345678 becomes 138****5678; shorter values are
                // shown as stored.
                if (AppConfig.phone.length() >= 11) {
                    phone = AppConfig.phone.substring(0, 3) + "****" + AppConfig.phone.substring(7, 11);
                }
                tv_user_phone.setText("手机号:" + phone);
                tv_user_phone.setTextColor(Color.parseColor("#FF999999"));
            } else {
                tv_user_phone.setText("去绑定");
                tv_user_phone.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            tv_user_name.setText(AppConfig.nickname);
            ImageLoader.load(AppConfig.avatar, iv_user_avatar, true);
            if (bt_msg != null) {
                bt_msg.run();
            }

            // show or hide the service tip
            ApiTask<Boolean> bt_check_vip = new ApiTask<Boolean>(getContext(), false) {
                @i0_2
                @Override
                public Boolean doInBackground() throws ApiException {
                    // A new task is built on every resume, so the service tip follows the latest
                    // checkVip answer for AppConfig.vipKey.
                    return ApiClient.apiClient.checkVip(AppConfig.vipKey);
                }

                @Override
                public void onSuccess(@i0_2 Boolean aBoolean) {
                    // A null or false answer hides the service dot; only true shows it.
                    if (aBoolean == null || !aBoolean) {
                        iv_user_service_tip.setVisibility(View.GONE);
                    } else {
                        iv_user_service_tip.setVisibility(View.VISIBLE);
                    }
                }
            };
            // Started right after bt_msg; the two tasks set different views, so the order in which
            // they finish does not matter.
            bt_check_vip.run();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @i0_2 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every OK result, whether from the picker or the cropper, first makes sure avatar.jpg
        // exists in the "file" directory, because the crop writes to it and the upload reads it
        // back.
        if (resultCode == Activity.RESULT_OK) {
            File file = FileStorage.getInstance().getDirectory("file");
            final File avatarfile = new File(file, "avatar.jpg");
            if (!avatarfile.exists()) {
                try {
                    avatarfile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == REQUEST_SELECT_PIC) {
                List<Uri> uris = b_2.c(data);
                // Only the first URI is cropped; an empty list does nothing.
                if (!uris.isEmpty()) {
                    com.yalantis.ucrop.UCrop.Options options = new com.yalantis.ucrop.UCrop.Options();
                    options.setCircleDimmedLayer(true);
                    // The crop output is square and at most the screen width minus 200 pixels on
                    // each side, e.g. a 1080-pixel-wide screen gives at most 880 by 880.
                    int size = getResources().getDisplayMetrics().widthPixels - 200;
                    com.yalantis.ucrop.UCrop.of(uris.get(0), Uri.fromFile(avatarfile))
                            .withAspectRatio(1, 1)
                            .withMaxResultSize(size, size)
                            .withOptions(options)
                            .start(V2UserCenterActivity.this);
                }
            } else if (requestCode == com.yalantis.ucrop.UCrop.REQUEST_CROP) {
                // The loading dialog is dismissed in onSuccess and onError.
                HttpHelper.showLoading(this, "正在上传头像，请稍后。。。");
                // The upload starts only after the crop result arrives, and it reads the file the
                // cropper has just written.
                new ApiTask<UserSigninList.InfoEntity>(getContext()) {
                    @i0_2
                    @Override
                    public UserSigninList.InfoEntity doInBackground() throws ApiException {
                        //转换成base64
                        Bitmap bitmap = BitmapFactory.decodeFile(avatarfile.getAbsolutePath());
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The image is re-encoded as JPEG at quality 75; Base64 flag 2 is NO_WRAP,
                        // so the encoded string has no line breaks before the prefix is added.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                        String img = "date:image/jpeg;base64," + Base64.encodeToString(baos.toByteArray(), 2);
                        IoUtil.closeQuietly(baos);
                        return ApiClient.apiClient.uploadAvatar(AppConfig.userId, img);
                    }

                    @Override
                    public void onSuccess(@i0_2 UserSigninList.InfoEntity infoEntity) {
                        HttpHelper.dismissLoading();
                        // On a non-null reply the new avatar URL goes to AppConfig, to prefs under
                        // "mAvatar" and into the view, so the next onResume loads the same image.
                        if (infoEntity != null) {
                            ToastUtils.showToast(MyApplication.context, "修改成功");
                            AppConfig.avatar = infoEntity.avatar;
                            prefs.put("mAvatar", infoEntity.avatar);
                            ImageLoader.load(infoEntity.avatar, iv_user_avatar, true);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        super.onError(code, message);
                        HttpHelper.dismissLoading();
                    }
                }.run();
            }
        }
    }
}
