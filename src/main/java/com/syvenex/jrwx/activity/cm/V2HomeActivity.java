/*
 * Hosts the home screen, where five CheckBox tabs switch among five fragments that share the
 * fl_content container. Each fragment is added on its first show; after that, one transaction
 * hides the others and shows it. The screen also shows a popup ad fetched at start and a draggable
 * "back to room" overlay placed through WindowManager rather than the layout. An orientation
 * listener opens a landscape screen while the cb3 tab is active, and a notification beat is polled
 * through the handler between onResume and onPause. EventBus events drive logout cleanup,
 * login-expiry prompts, tab jumps, nav-bar visibility and the overlay. The static currentSwitchId
 * decides the status-bar colours in switchTab, so every caller sets it before switching.
 */
package com.syvenex.jrwx.activity.cm;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.lesstion.V2TextRoomActivity;
import com.syvenex.jrwx.activity.market.AldaZaLandActivity;
import com.syvenex.jrwx.activity.v2.V2VipTextRoomActivity;
import com.syvenex.jrwx.model.AppAdImagesList;
import com.syvenex.jrwx.model.BackRoomObject;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.EventOwn;
import com.syvenex.jrwx.model.NotificationBeatObject;
import com.syvenex.jrwx.model.PermissionInfoObject;
import com.syvenex.jrwx.model.StatsObject;
import com.syvenex.jrwx.service.AldaZaService;
import com.syvenex.jrwx.view.StockLineView;
import com.umeng.analytics.MobclickAgent;

import app.api.ApiClient;
import com.syvenex.jrwx.activity.base.BaseActivity;
import app.cache.StockCache;
import app.common.AppManager;
import app.common.ImageUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.common.StockUtils;
import app.exception.ApiException;
import app.live.HomeFragment;
import app.live.LiveMainFragment;
import app.market.ReviewFragment;
import app.quota.AccessGuard;
import app.quota.AppConfig;
import aldaza.MyAldaZaFragment;
import app.home2.TeacherFragment;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.Logger;
import app.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class V2HomeActivity extends BaseActivity implements View.OnClickListener {

    public static final int FROM_SUBSCRIBE = 2;
    /**
     * Gap between one beat result and the next request. The first beat after polling starts waits
     * 2000 ms instead (see setPolling).
     */
    public static final long POLL_DELAY_MS = 20_000L;

    public OrientationEventListener orientationListener;
    /**
     * Last bucket reported by toOrientation, starting at 1. The listener acts only when a new
     * bucket differs from this one, so holding the device in landscape opens the landscape screen
     * once per turn, not on every sensor callback.
     */
    public int orientation = 1;

    /**
     * Vertical offset of the overlay, kept between drags and reused by showBackRoom so the overlay
     * reappears where the user left it.
     */
    public int backRoomY;
    public View navBar;
    public AlertDialog expiredDialog;

    public SharedPreferencesHelper localPrefs;
    /**
     * Fragment tags by tab: index 0 is cb0, 1 is cb01, 2 is cb1, 3 is cb2 and 4 is cb3.
     */
    public String[] tags = {"tag0", "tag1", "tag2", "tag3", "tag4"};

    public CheckBox tabLive;
    public CheckBox tabCourse;
    public CheckBox tabTrade;
    public CheckBox tabReview;
    public CheckBox tabStock;
    public long lastTick = -1L;
    /**
     * Created with no Looper argument, so it binds to the thread constructing the activity;
     * beatTask's posts run there.
     */
    public Handler handler = new Handler();
    public WindowManager windowManager;
    public SharedPreferencesHelper settingPrefs, userPrefs, cachePrefs;
    /**
     * Static, so the selected tab outlives this instance within the process. initViews restores it
     * from saved state, and onResumeFragments re-applies it on each resume.
     */
    public static int currentSwitchId = R.id.cb0;
    public View backRoomView;
    public TextView backRoomText;
    public BackRoomObject backRoomObject;
    public View dot0, dot1;
    public View redDot;
    /**
     * The four ids below are the last ones the beat reported. Each request sends them back, unless
     * that channel's new item is already flagged. They stay empty until a result fills them.
     */
    public String messageSystemId = "";
    public String messageWinId = "";
    public String feedId = "";
    public String winMsgId = "";
    /**
     * Sent in place of an id for a channel that needs no check, and treated as "nothing new" when
     * the server returns it. When all four channels would send it, no request is made.
     */
    public String separator = "_";

    public HomeFragment homeFragment;
    public LiveMainFragment liveFragment;
    public TeacherFragment teacherFragment;
    public ReviewFragment reviewFragment;
    public MyAldaZaFragment stockFragment;
    public View divider;

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_home;
    }

    @Override
    public boolean isImmersiveEnabled() {
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Built here but not enabled. switchTab enables it only on cb3, and disables it on the
        // other tabs and in onPause.
        orientationListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int deviceOrientation) {
                // A bucket of -1 is treated as no usable reading and ignored, so the stored
                // orientation keeps its previous value.
                int temp = AccessGuard.CaptchaSigner.toOrientation(deviceOrientation);

                if (orientation != temp) {
                    if (temp != -1) {
                        orientation = temp;
                        int setting = 0;
                        // Read on every change, so toggling auto-rotate takes effect at once. If
                        // the setting is missing, the value stays 0 and no landscape screen opens.
                        try {
                            setting = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                        } catch (Settings.SettingNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Auto-rotate enabled and device turned to landscape
                        if (setting == 1 && orientation == 0) {
                            // Carries the current group id to the landscape screen so it opens on
                            // the same group.
                            Intent intent = new Intent(V2HomeActivity.this, AldaZaLandActivity.class);
                            intent.putExtra("groupId", AppConfig.currentGroupId);
                            startActivity(intent);
                        }
                    }
                }
            }
        };

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        tabLive = findViewById(R.id.cb0);
        tabCourse = findViewById(R.id.cb01);
        tabTrade = findViewById(R.id.cb1);
        tabReview = findViewById(R.id.cb2);
        tabStock = findViewById(R.id.cb3);
        navBar = findViewById(R.id.ll_navigation);
        dot0 = findViewById(R.id.ivDot0);
        dot1 = findViewById(R.id.ivDot1);
        divider = findViewById(R.id.divider);


        // Re-selects the tab saved in onSaveInstanceState. No old fragments come back (see
        // onSaveInstanceState), so the fragment fields are null and the tab's fragment is added
        // anew.
        if (savedInstanceState != null) {
            currentSwitchId = savedInstanceState.getInt("switchID");
            switchTab(currentSwitchId);
        }
        navBar.setBackgroundColor(Color.parseColor("#F3F3F3"));
        // Returns false, so the touch is not consumed and the normal click handling still runs.
        tabLive.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // beatTask reads userPrefs and onNewIntent reads settingPrefs; both stay null until this
        // runs.
        cachePrefs = new SharedPreferencesHelper(this, "sp_cache");
        userPrefs = new SharedPreferencesHelper(this, "sp_user");
        settingPrefs = new SharedPreferencesHelper(this, "sp_setting");
        localPrefs = new SharedPreferencesHelper(this, "sp_local");

        // Kept for adding, moving and removing the back-room overlay window.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Fetches the ad list off the main thread. The result is the first entry whose res_name is
        // "popup_adv", or null when the list is null or has no such entry.
        new ApiTask<AppAdImagesList.ListBean>(isActivityAlive()) {
            @Override
            public AppAdImagesList.ListBean doInBackground() throws ApiException {
                AppAdImagesList.ListBean adImage = null;
                List<AppAdImagesList.ListBean> list = ApiClient.courseApi.getAppAdImages();
                if (list != null) {
                    for (AppAdImagesList.ListBean listBean : list) {
                        if (TextUtils.equals(listBean.res_name, "popup_adv")) {
                            return listBean;
                        }
                    }
                }
                return adImage;
            }

            @Override
            public void onResult(@Nullable AppAdImagesList.ListBean data) {
                // The dialog appears only for a found entry whose res_id is 1; any other value, or
                // no entry, shows nothing.
                if (data != null && data.res_id == 1) {
                    View view = View.inflate(V2HomeActivity.this, R.layout.dialog_home, null);
                    ImageView sdvBg = view.findViewById(R.id.sdvBg);
                    ImageUtils.loadImage(data.src, sdvBg);

                    final AlertDialog dialog = new AlertDialog.Builder(V2HomeActivity.this, R.style.dialogNoTitle)
                            .setView(view).setCancelable(true).create();
                    view.findViewById(R.id.ivClose).setOnClickListener(v -> {
                        dialog.dismiss();
                    });

                    sdvBg.setOnClickListener(v -> {
                        // "1" only dismisses. "2" needs a token: without one it shows a toast and
                        // opens login, and the return skips the dismiss. Any other value opens a
                        // web page when it contains a comma.
                        switch (data.onclick) {
                            case "1":
                                break;
                            case "2":
                                if (TextUtils.isEmpty(AppConfig.token)) {
                                    ToastUtils.showText(MyApplication.appContext, "请登录");
                                    startActivity(new Intent(V2HomeActivity.this, LoginActivity.class));
                                    return;
                                }
                                StockUtils.purchaseCourse(V2HomeActivity.this, data.teacher_id);
                                break;
                            default:
                                // Format: "<kind>,<url>"
                                if (data.onclick.contains(",")) {
                                    int index = data.onclick.indexOf(",");
                                    String url = data.onclick.substring(index + 1);
                                    Intent intent = new Intent(V2HomeActivity.this, WebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("isAd", true);
                                    startActivity(intent);
                                }
                                break;
                        }
                        dialog.dismiss();
                    });
                    dialog.show();
                }
            }
        }.run();
        // The "click" extra is handed straight to openDetailWebView and is null when the launching
        // intent lacks it.
        Intent intent = getIntent();
        if (intent != null) {
            StockUtils.openDetailWebView(this, intent.getStringExtra("click"));
        }
        // Only acts when a token is set; syncTeacherExpire checks this itself.
        syncTeacherExpire();
    }

    @Override
    public void bindListeners() {
        // All five tabs share onClick, which switches by the clicked view's id.
        tabLive.setOnClickListener(this);
        tabCourse.setOnClickListener(this);
        tabTrade.setOnClickListener(this);
        tabReview.setOnClickListener(this);
        tabStock.setOnClickListener(this);
    }

    @Override
    public void onBindEmpty() {

    }

    /**
     * Does nothing when the state is unchanged, so repeated resumes never queue a second beat.
     * Enabling schedules the first beat after 2 s. Disabling removes a pending beat; a beat
     * already under way still reaches onResult, which does not repost because pollingActive is
     * false.
     */
    private void setPolling(boolean polling) {
        if (polling == pollingActive) {
            return;
        }
        pollingActive = polling;
        if (polling) {
            handler.postDelayed(beatTask, 2000);
        } else {
            handler.removeCallbacks(beatTask);
        }
    }

    @Override
    public void onClick(View v) {
        // The id is stored before switching because switchTab picks the status-bar colours from
        // currentSwitchId, not from its argument.
        switchTab(currentSwitchId = v.getId());
    }

    @Override
    public void onDestroy() {
        // The overlay belongs to the WindowManager, not to this activity's layout, so it is taken
        // down here, before the activity goes.
        removeBackRoom();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "page" extra picks the tab: 1 selects cb1, 3 selects cb2 and 4 selects cb3. Any
        // other value, including a missing extra (0), leaves the tab unchanged.
        int page = intent.getIntExtra("page", 0);

        switch (page) {
            case 1:
                currentSwitchId = R.id.cb1;
                switchTab(R.id.cb1);
                break;

            case 3:
                currentSwitchId = R.id.cb2;
                switchTab(R.id.cb2);
                break;
            case 4:
                // Only from == 1 builds the overlay. It uses type (default 1), seetype and
                // teacherId, and only when the live_quick_back setting is on (default true).
                int from = intent.getIntExtra("from", 0);
                if (from == 1) {
                    int type = intent.getIntExtra("type", 1);
                    int seeType = intent.getIntExtra("seetype", 0);
                    long teacherId = intent.getLongExtra("teacherId", 0);
                    if (settingPrefs.getBoolean("live_quick_back", true)) {
                        backRoomObject = new BackRoomObject(type, teacherId, seeType);
                        showBackRoom();
                    }
                }
                currentSwitchId = R.id.cb3;
                switchTab(R.id.cb3);
                break;
            default:
                break;
        }
    }

    private void showBackRoom() {
        // The view is inflated once and reused. The close button and drag handling are attached
        // only on that first pass.
        if (backRoomView == null) {
            backRoomView = View.inflate(this, R.layout.layout_back_room, null);
            backRoomText = (TextView) backRoomView.findViewById(R.id.tvBackRoom);
            // The close button removes the overlay and forgets the room without opening it.
            backRoomView.findViewById(R.id.ibBackRoom).setOnClickListener(v -> {
                if (backRoomView != null) {
                    windowManager.removeViewImmediate(backRoomView);
                }
                backRoomObject = null;
                AppConfig.backRoomShowing = false;
            });
            backRoomView.setOnTouchListener(new View.OnTouchListener() {
                float startY;
                private boolean isSwiping = false;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startY = event.getY();
                            isSwiping = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (isSwiping) {
                                // A move of more than 8 px from the down point marks the gesture
                                // as a drag. ACTION_UP then returns true, consuming the event so
                                // the click listener does not fire. A smaller move returns false
                                // and the click goes through.
                                if (Math.abs(event.getY() - startY) > 8) {
                                    isSwiping = false;
                                }
                            }
                            WindowManager.LayoutParams params = (WindowManager.LayoutParams) backRoomView.getLayoutParams();
                            // Moves by half the finger's offset from the down point. For example,
                            // down at 20 and a move to 45 gives 12.5, and the compound assignment
                            // truncates that to add 12 to y.
                            params.y += (event.getY() - startY) / 2;
                            backRoomY = params.y;
                            windowManager.updateViewLayout(backRoomView, params);
                            return true;
                        case MotionEvent.ACTION_UP:
                            return !isSwiping;

                    }
                    return false;
                }
            });
        }

        // Set again on every show because it reads backRoomObject at click time. Type 1 opens the
        // VIP text room, type 2 opens it in voice mode (true), and any other type opens
        // V2TextRoomActivity.
        backRoomView.setOnClickListener(v -> {
            MobclickAgent.onEvent(V2HomeActivity.this, "index", "back_classroom");
            // Relies on backRoomObject being set; every path that shows the overlay assigns it
            // first. After navigating, the overlay is removed and the object cleared.
            long teacherId = backRoomObject.getTeacherId();
            switch (backRoomObject.getType()) {
                case 1: //文字直播
                    V2VipTextRoomActivity.Companion.start(V2HomeActivity.this, backRoomObject.getSeeType(), teacherId, "", false);
                    break;
                case 2: //语音直播
                    V2VipTextRoomActivity.Companion.start(V2HomeActivity.this, backRoomObject.getSeeType(), teacherId, "", true);
                    break;
                default: //直播间
                    Intent intent1 = new Intent(V2HomeActivity.this, V2TextRoomActivity.class);
                    intent1.putExtra("teacherId", teacherId);
                    startActivity(intent1);
                    break;
            }
            if (backRoomView != null) {
                windowManager.removeViewImmediate(backRoomView);
            }
            backRoomObject = null;
            AppConfig.backRoomShowing = false;
        });

        // The label follows the same type split as the click: 1, 2 or any other type.
        switch (backRoomObject.getType()) {
            case 1:
                backRoomText.setText("返回VIP文字直播");
                break;
            case 2:
                backRoomText.setText("返回VIP语音直播");
                break;
            default:
                backRoomText.setText("返回文字直播间");
                break;
        }

        // The params are rebuilt on each show, and y restores the last dragged offset from
        // backRoomY.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;//弹窗背景默认是黑色背景，设置透明后，就可以让我们自定义的背景
        params.windowAnimations = android.R.style.Animation_Toast;
        //在Android 8.0以后开始对谈窗口做了调整，我们应用如果需要弹出Toast以外的悬浮窗 需要将type设置为WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Not focusable and not touch-modal, so keys stay with the activity and touches outside
        // the overlay reach the windows beneath it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Anchored to the right edge and centred vertically, so y is an offset from the vertical
        // centre.
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.x = 0;
        params.y = backRoomY;
        // Adds the view only when it is not attached, and moves it otherwise. On Android M and
        // later without overlay permission, the method returns early: nothing is added and
        // backRoomShowing is left as it was.
        if (backRoomView.getParent() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                return;
            }
            windowManager.addView(backRoomView, params);
        } else {
            windowManager.updateViewLayout(backRoomView, params);
        }
        AppConfig.backRoomShowing = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handed to exitOnDoubleClick and consumed, so the default handling never
        // finishes the activity here.
        if (KeyEvent.KEYCODE_BACK == keyCode) { //返回键
            AppManager.exitOnDoubleClick(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling runs only while the activity is resumed; onPause stops it.
        setPolling(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setPolling(false);
        // The listener is disabled on pause; switchTab re-enables it on the cb3 tab when
        // onResumeFragments runs on the next resume.
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // Runs on every resume. On the first resume currentSwitchId is still cb0, so this is where
        // the first tab's fragment gets created.
        switchTab(currentSwitchId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Overwrites the support FragmentActivity's saved-fragment key with null, so a recreated
        // activity starts with no old fragments, matching the null fragment fields.
        outState.putParcelable("android:support:fragments", null);
        // Read back as "switchID" in initViews.
        outState.putInt("switchID", currentSwitchId);
    }


    private void switchTab(int switchID) {
        // The colour choice reads currentSwitchId, not switchID. Only cb2 and cb3 follow night
        // mode; every other tab uses the light colours.
        if (V2HomeActivity.currentSwitchId == R.id.cb3 || V2HomeActivity.currentSwitchId == R.id.cb2) {
            if(StockUtils.isNightMode()){
                ImmersionBar.with(this)
                        .statusBarColor(R.color.bg_title_theme_night)
                        .navigationBarColor(R.color.bg_title_theme_night)
                        .statusBarDarkFont(false)
                        .init();
                navBar.setBackgroundColor(getResources().getColor(R.color.bg_title_theme_night));
                divider.setBackgroundColor(getResources().getColor(R.color.divider_theme_night));

            }else {
                ImmersionBar.with(this)
                        .statusBarColor(R.color.white)
                        .navigationBarColor(R.color.white)
                        .statusBarDarkFont(true)
                        .init();
                navBar.setBackgroundColor(getResources().getColor(R.color.bg_title_theme));
                divider.setBackgroundColor(getResources().getColor(R.color.divider));
            }

        } else {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.white)
                    .statusBarDarkFont(true)
                    .init();
            navBar.setBackgroundColor(getResources().getColor(R.color.bg_title_theme));
            divider.setBackgroundColor(getResources().getColor(R.color.divider));
        }

        // One transaction does both the hides and the show. Each tab branch commits it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideOtherTabs(transaction, switchID);
        switch (switchID) {
            case R.id.cb0:
                orientationListener.disable();
                tabLive.setChecked(true);
                // The first visit adds the fragment with its tag. Later visits only show it, and
                // call onTabShow once the fragment reports its view as created.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fl_content, homeFragment, tags[0])
                            .show(homeFragment).commit();
                } else {
                    transaction.show(homeFragment).commit();
                    if (homeFragment.viewCreated) {
                        homeFragment.onTabShow();
                    }
                }
                break;
            case R.id.cb1:
                orientationListener.disable();
                tabTrade.setChecked(true);
                if (teacherFragment == null) {
                    teacherFragment = new TeacherFragment();
                    transaction.add(R.id.fl_content, teacherFragment, tags[2])
                            .show(teacherFragment).commit();
                } else {
                    transaction.show(teacherFragment).commit();
                    if (teacherFragment.viewCreated) {
                        // The teacher tab refreshes its child fragment instead of calling
                        // onTabShow.
                        teacherFragment.refreshChildFragment();
                    }
                }
                break;
            case R.id.cb2:
                orientationListener.disable();
                tabReview.setChecked(true);
                if (reviewFragment == null) {
                    reviewFragment = new ReviewFragment();
                    transaction.add(R.id.fl_content, reviewFragment, tags[3])
                            .show(reviewFragment).commit();
                } else {
                    transaction.show(reviewFragment).commit();
                    if (reviewFragment.viewCreated) {
                        reviewFragment.onTabShow();
                    }
                }
                break;
            case R.id.cb3:
                // cb3 is the only tab that enables the orientation listener; every other branch
                // disables it.
                if (orientationListener != null) {
                    orientationListener.enable();
                }
                tabStock.setChecked(true);
                if (stockFragment == null) {
                    stockFragment = new MyAldaZaFragment();
                    transaction.add(R.id.fl_content, stockFragment, tags[4])
                            .show(stockFragment).commit();
                } else {
                    transaction.show(stockFragment).commit();
                    if (stockFragment.viewCreated) {
                        stockFragment.onTabShow();
                    }
                }
                break;
            case R.id.cb01:
                orientationListener.disable();
                tabCourse.setChecked(true);
                if (liveFragment == null) {
                    liveFragment = new LiveMainFragment();
                    transaction.add(R.id.fl_content, liveFragment, tags[1])
                            .show(liveFragment).commit();
                } else {
                    transaction.show(liveFragment).commit();
                    if (liveFragment.viewCreated) {
                        liveFragment.onTabShow();
                    }
                }
                break;
        }
    }

    /**
     * For each created fragment other than the target, this unchecks its tab, calls onTabHide if
     * the fragment reports itself visible, and hides it. Fragments not yet created are skipped.
     */
    private void hideOtherTabs(FragmentTransaction transaction, int pageID) {
        if (homeFragment != null && pageID != R.id.cb0) {
            tabLive.setChecked(false);
            if (homeFragment.visibleFlag) {
                homeFragment.onTabHide();
            }
            transaction.hide(homeFragment);
        }

        if (liveFragment != null && pageID != R.id.cb01) {
            tabCourse.setChecked(false);
            if (liveFragment.visibleFlag) {
                liveFragment.onTabHide();
            }
            transaction.hide(liveFragment);
        }

        if (teacherFragment != null && pageID != R.id.cb1) {
            tabTrade.setChecked(false);
            if (teacherFragment.visibleFlag) {
                teacherFragment.onTabHide();
            }
            transaction.hide(teacherFragment);
        }

        if (reviewFragment != null && pageID != R.id.cb2) {
            tabReview.setChecked(false);
            if (reviewFragment.visibleFlag) {
                reviewFragment.onTabHide();
            }
            transaction.hide(reviewFragment);
        }

        if (stockFragment != null && pageID != R.id.cb3) {
            tabStock.setChecked(false);
            if (stockFragment.visibleFlag) {
                stockFragment.onTabHide();
            }
            transaction.hide(stockFragment);
        }
    }


    /**
     * Only action 3 is handled: it stops orientation tracking until switchTab or a resume enables
     * it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOwn event) {
        switch (event.getAction()) {
            case 3:
                orientationListener.disable();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventHome event) {
        Logger.error(event.getAction() + "   onEvent =====" + isActivityAlive());
        switch (event.getAction()) {
            // Actions 17 and 2 both clear user data. Action 2 also shows the expiry dialog, which
            // is built once and reused.
            case 17:
                clearUserData();
                break;
            case 3:
                // Action 3 restarts the service, re-syncs teacher expiry, closes the expiry dialog
                // if it is open, and refreshes the teacher and stock fragments that exist.
                startService(new Intent(this, AldaZaService.class));
                syncTeacherExpire();
                if (expiredDialog != null) {
                    if (expiredDialog.isShowing()) {
                        expiredDialog.dismiss();
                    }
                }
                if (teacherFragment != null) {
                    teacherFragment.refreshChildFragment();
                }
                if (stockFragment != null) {
                    stockFragment.refreshData();
                }
                break;
            case 2:
                clearUserData();
                if (expiredDialog == null) {
                    expiredDialog = new AlertDialog.Builder(this)
                            .setMessage("您的登录信息已过期")
                            .setPositiveButton("去登录", (dialog, which) -> {
                                dialog.dismiss();
                                startActivity(new Intent(this, LoginActivity.class));
                            })
                            .setNegativeButton("取消", (dialog, which) -> {
                                dialog.dismiss();
                            }).create();
                }
                if (!expiredDialog.isShowing()) {
                    expiredDialog.show();
                }
                break;
            case 1:
                // Actions 1 and 0 show and hide the bottom navigation bar.
                navBar.setVisibility(View.VISIBLE);
                break;
            case 0:
                navBar.setVisibility(View.GONE);
                break;
            case 9:
                // Action 9 takes the room from the event data and shows the overlay, but only when
                // live_quick_back is on.
                if (settingPrefs.getBoolean("live_quick_back", true)) {
                    backRoomObject = (BackRoomObject) event.getData();
                    showBackRoom();
                }
                break;
            case 11:
                BackRoomObject object = (BackRoomObject) event.getData();
                // Action 11 removes the overlay whatever room the event carries.
                removeBackRoom();
                break;
            case 21:
                // Action 21 re-applies the live_quick_back setting: it shows the kept room when on
                // and removes the overlay when off.
                if (settingPrefs.getBoolean("live_quick_back", true)) {
                    if (backRoomObject != null) {
                        showBackRoom();
                    }
                } else {
                    if (backRoomView != null) {
                        removeBackRoom();
                    }
                }
                break;
            case 10:
                StatsObject.ListEntity listEntity = null;
                Object o = event.getData();
                if (o != null) {
                    if (o instanceof StatsObject.ListEntity) {
                        listEntity = (StatsObject.ListEntity) o;
                    }
                }
                break;
            case 20:
                // Actions 20 and 13 jump to the cb01 and cb1 tabs; actions 5 and 6 hide dot0 and
                // dot1.
                currentSwitchId = R.id.cb01;
                switchTab(R.id.cb01);
                break;
            case 13:
                currentSwitchId = R.id.cb1;
                switchTab(R.id.cb1);
                break;
            case 5:
                dot0.setVisibility(View.GONE);
                break;
            case 6:
                dot1.setVisibility(View.GONE);
                break;
        }
    }


    private void clearUserData() {
        // Must run before the token is reset below; the stock tables are cleared only if the user
        // was logged in.
        if (!TextUtils.isEmpty(AppConfig.token)) {
            StockCache.clearTable("my_stock");
            StockCache.clearTable("stock_group");
        }
        if (teacherFragment != null) {
            teacherFragment.refreshChildFragment();
        }
        AppConfig.token = "";
        AppConfig.nickname = "";
        AppConfig.avatarUrl = "";
        AppConfig.userId = 0;
        AppConfig.phone = "";
        AppConfig.isVip = false;
        StockLineView.Companion.resetLineType();
        SharedPreferencesHelper sp_user = new SharedPreferencesHelper(this, "sp_user");
        sp_user.clear();
        SharedPreferencesHelper sp_cache_user = new SharedPreferencesHelper(this, "sp_cache_user");
        sp_cache_user.clear();

        // Resets both font-size sets to 15, 13 and 10.
        AppConfig.fontSizeLarge = 15;
        AppConfig.fontSizeMedium = 13;
        AppConfig.fontSizeSmall = 10;
        AppConfig.altFontSizeLarge = 15;
        AppConfig.altFontSizeMedium = 13;
        AppConfig.altFontSizeSmall = 10;

        if (homeFragment != null) {
            homeFragment.onPostLoad();
        }
        if (teacherFragment != null) {
            teacherFragment.onReload();
        }
        if (stockFragment != null) {
            stockFragment.clearData();
            stockFragment.refreshData();
        }

        dot0.setVisibility(View.GONE);
        dot1.setVisibility(View.GONE);
        // The overlay goes last, after the fragments have reloaded for the logged-out state.
        removeBackRoom();
    }

    private void removeBackRoom() {
        // Removes only when a room is set and its view is shown (showBackRoom adds none without the
        // overlay permission). The view itself is kept for the next showBackRoom.
        if (backRoomObject != null && backRoomView != null && backRoomView.getParent() != null) {
            windowManager.removeViewImmediate(backRoomView);
            backRoomObject = null;
            AppConfig.backRoomShowing = false;
        }
    }

    @Override
    public void onFontEvent(@NonNull EventHome event) {
        super.onFontEvent(event);
    }

    /**
     * One shared instance posted to the handler as a Runnable and reposted from its own onResult,
     * so at most one beat is queued at a time.
     */
    public ApiTask beatTask = new ApiTask<NotificationBeatObject>(isActivityAlive()) {

        @Override
        public NotificationBeatObject doInBackground() throws ApiException {
            // For each of the four channels, the separator is sent when that channel's new item is
            // already known, otherwise the last id. A visible dot0 covers the feed channel and a
            // visible dot1 the system channel.
            String ifeed = dot0.getVisibility() == View.VISIBLE ? separator : messageSystemId;
            String isystem = dot1.getVisibility() == View.VISIBLE ? separator : messageWinId;
            long messageFirstId = userPrefs.getLong("messageFirstId");
            // feedId is only set from a value that already parsed as a long. For example, feedId
            // "120" with messageFirstId 100 sends the separator, while an empty feedId sends "".
            String message = !TextUtils.isEmpty(feedId) && Long.parseLong(feedId)>messageFirstId?separator:feedId;

            long winMsgFirstId = userPrefs.getLong("winMsgFirstId");
            String winMsg = !TextUtils.isEmpty(winMsgId) && Long.parseLong(winMsgId)>winMsgFirstId?separator:winMsgId;

            // When every channel has the separator, no request is made; the null result still
            // reaches onResult, which reschedules the beat.
            if (TextUtils.equals(ifeed,separator)&&TextUtils.equals(isystem,separator)&&TextUtils.equals(message,separator)&&TextUtils.equals(winMsg,separator)){
                return null;
            }
            return ApiClient.courseApi.getNotificationBeat(AppConfig.token,ifeed,isystem,message,winMsg);
        }

        @Override
        public void onResult(NotificationBeatObject object) {
            if (object != null) {
                try {
                    // A feed id newer than AppConfig.lastFeedId is stored and shows dot0, but only
                    // once the home fragment exists.
                    if (!TextUtils.isEmpty(object.ifeed) && !TextUtils.equals(separator, object.ifeed) && homeFragment != null) {
                        if (Long.parseLong(object.ifeed)>AppConfig.lastFeedId){
                            messageSystemId = object.ifeed;
                            dot0.setVisibility(View.VISIBLE);
                        }
                    }

                    // The system channel is checked first; the win channel is considered only when
                    // system reported nothing newer.
                    boolean isNewData = false;

                    if (!TextUtils.isEmpty(object.system) && !TextUtils.equals(separator, object.system)) {
                        long messageFirstId = userPrefs.getLong("messageFirstId");
                        // messageFirstId is read again here rather than reused from the request,
                        // so a value saved in between is taken into account.
                        if (Long.parseLong(object.system) > messageFirstId) {
                            isNewData = true;
                            feedId = object.system;
                        }
                    }
                    if (!isNewData && !TextUtils.isEmpty(object.win) && !TextUtils.equals(separator, object.win)) {
                        long winMsgFirstId = userPrefs.getLong("winMsgFirstId");
                        if (Long.parseLong(object.win) > winMsgFirstId) {
                            winMsgId = object.win;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Reposted after every result, including null and a NumberFormatException, so the beat
            // repeats every 20 s while polling is active.
            handler.removeCallbacks(beatTask);
            if (pollingActive) {
                handler.postDelayed(beatTask,POLL_DELAY_MS);
            }
        }


    };

    private void syncTeacherExpire() {
        if (TextUtils.isEmpty(AppConfig.token)) {
            return;
        }
        // All the work happens in doInBackground; onResult ignores the null it returns.
        new ApiTask<String>(false) {

            @Nullable
            @Override
            public String doInBackground() throws ApiException {
                PermissionInfoObject.DataBean infoObject = ApiClient.courseApi.getPermissionInfo(AppConfig.token, "", 2);
                if (infoObject != null) {
                    // A per-user map stored as JSON under the user id. Each teacher has keys for
                    // "expire_date", "tip" and "over_tip", each prefixed with the teacher id.
                    String str = localPrefs.getString(AppConfig.userId+"", "");
                    HashMap<String, String> map = null;
                    if (TextUtils.isEmpty(str)) {
                        map = new HashMap<>();
                    } else {
                        map = (HashMap<String, String>) AppUtils.fromJsonWithType(str, new TypeToken<HashMap<String, String>>() {
                        }.getType());
                    }
                    List<PermissionInfoObject.TeacherRolesBean> teacher_roles = infoObject.teacher_roles;
                    if (teacher_roles != null) {
                        for (int i = 0; i < teacher_roles.size(); i++) {
                            long teacher_id = teacher_roles.get(i).teacher_id;
                            long expire = teacher_roles.get(i).expire;

                            // Example: with a stored date of 1000 and a new expire of 2000, tip
                            // becomes "1", over_tip becomes "0" and the date becomes 2000; a new
                            // expire of 1000 sets tip "0". A teacher not yet in the map, or one
                            // with an empty stored date, gets tip "0".
                            if (map.containsKey(teacher_id + "expire_date")) {
                                String s = map.get(teacher_id + "expire_date");
                                if (TextUtils.isEmpty(s)) {
                                    map.put(teacher_id + "tip", "0");
                                } else {
                                    if (expire > Long.parseLong(s)) {
                                        map.put(teacher_id + "tip", "1");
                                        map.put(teacher_id + "over_tip", "0");
                                    } else {
                                        map.put(teacher_id + "tip", "0");
                                    }
                                }
                                map.put(teacher_id + "expire_date", String.valueOf(expire));
                            } else {
                                map.put(teacher_id + "tip", "0");
                                map.put(teacher_id + "expire_date", String.valueOf(expire));
                            }
                        }
                    }
                    // Saved whenever the permission info is non-null, even when no roles came
                    // back, in which case the map is written back as it was read.
                    localPrefs.putString(AppConfig.userId+"", AppUtils.toJson(map));
                }
                return null;
            }

            @Override
            public void onResult(@Nullable String data) {
            }
        }.run();
    }

    /**
     * Read by setPolling and by beatTask's onResult to decide whether to repost; it starts false.
     */
    public boolean pollingActive;
}
