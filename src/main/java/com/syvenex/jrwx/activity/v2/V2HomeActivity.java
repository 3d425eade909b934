package com.syvenex.jrwx.activity.v2;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.LoginActivity;
import com.syvenex.jrwx.activity.WebViewActivity;
import com.syvenex.jrwx.model.AppAdImagesList;
import com.syvenex.jrwx.model.BackRoomObject;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.EventOwn;
import com.syvenex.jrwx.model.NotificationBeatObject;
import com.syvenex.jrwx.model.StatsObject;
import com.syvenex.jrwx.service.AldaZaService;
import com.syvenex.jrwx.view.StockLineView;
import com.umeng.analytics.MobclickAgent;

import app.quota.AppConfig;
import config.OrientationUtils;

import app.cache.StockCache;

import g.Nullable;

import core.ServerClock;

import home.HomeFragment;
import home.SecondFragment;

import hf.EventBus;
import hf.Subscribe;

import i.AlertDialog;

import stock.StockFragment;

import third.ThirdFragment;

import fifth.FifthFragment;

import q1.FragmentTransaction;

import app.exception.ApiException;

import app.util.ApiTask;
import app.util.ToastUtils;

import app.api.ApiClient;

import tools.ActivityUtils;
import app.util.AppUtils;
import tools.ImageLoader;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class V2HomeActivity extends BaseActivity implements View.OnClickListener {

    public static final int PAGE_HOME_DEFAULT = 2;

    public String[] tagNames = {"tag0", "tag1", "tag2", "tag3", "tag4"};
    public int currentTabId = R.id.cb0;
    public SharedPreferencesHelper cachePrefs, userPrefs, settingPrefs;

    public CheckBox tabCheckBox0, tabCheckBox1, tabCheckBox2, tabCheckBox3, tabCheckBox4;
    public View dot0View, dot1View, navigationBar, dividerView, extraView;
    public BackRoomObject backRoomObject;

    @Override
    public void initData() {
        cachePrefs = new SharedPreferencesHelper(this, "sp_cache");
        userPrefs = new SharedPreferencesHelper(this, "sp_user");
        settingPrefs = new SharedPreferencesHelper(this, "sp_setting");
        EventBus.getDefault().e(this);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        //弹窗
        new ApiTask<AppAdImagesList.ListBean>(getTaskTag()) {
            @Nullable
            @Override
            public AppAdImagesList.ListBean loadData() throws ApiException {
                List<AppAdImagesList.ListBean> loadingList = ApiClient.instance.getAppAdImages();
                if (loadingList != null) {
                    for (AppAdImagesList.ListBean bean : loadingList) {
                        if (TextUtils.equals(bean.res_name, "popup_adv")) {
                            return bean;
                        }
                    }
                }
                return null;
            }

            @Override
            public void onResult(@Nullable final AppAdImagesList.ListBean bean) {
                // The popup only appears when the "popup_adv" entry was found and its res_id is 1.
                if (bean != null && bean.res_id == 1) {
                    View view = View.inflate(V2HomeActivity.this, R.layout.dialog_home, null);
                    ImageView sdvBg = view.findViewById(R.id.sdvBg);
                    ImageLoader.load(bean.src, sdvBg);
                    final AlertDialog alertDialog = new AlertDialog.Builder(V2HomeActivity.this, R.style.dialogNoTitle).b(view).a(true).a();
                    View view1 = view.findViewById(R.id.ivClose);
                    view1.setOnClickListener(view2 -> alertDialog.dismiss());
                    sdvBg.setOnClickListener(view2 -> {
                        // "1" needs a login. Without a token the dialog stays open and the login
                        // screen starts. "2" only closes the dialog.
                        switch (bean.onclick) {
                            case "1":
                                if (TextUtils.isEmpty(AppConfig.token)) {
                                    ToastUtils.show(MyApplication.appContext, "请登录");
                                    startActivity(new Intent(V2HomeActivity.this, LoginActivity.class));
                                    return;
                                }
                                AppUtils.openTeacher(V2HomeActivity.this, bean.teacher_id);
                                break;
                            case "2":
                                break;
                            default:
                                // The URL is everything after the first comma, so "x,abc" opens
                                // "abc". A value without a comma only closes the dialog.
                                if (bean.onclick.contains(",")) {
                                    int index = bean.onclick.indexOf(",");
                                    String url = bean.onclick.substring(index + 1, bean.onclick.length());
                                    Intent intent1 = new Intent(V2HomeActivity.this, WebViewActivity.class);
                                    intent1.putExtra("url", url);
                                    intent1.putExtra("isAd", true);
                                    startActivity(intent1);
                                }
                                break;

                        }
                        alertDialog.dismiss();
                    });

                    alertDialog.show();
                }
            }
        }.run();
        Intent intent = getIntent();
        if (intent != null) {
            // The "click" extra may be absent, and its value is handed over as it is.
            String uriString = intent.getStringExtra("click");
            AppUtils.handleClick(this, uriString);
        }
    }

    @Override
    public boolean shouldFitStatusBar() {
        return true;
    }

    @Override
    public void bindClickListeners() {
        tabCheckBox0.setOnClickListener(this);
        tabCheckBox1.setOnClickListener(this);
        tabCheckBox2.setOnClickListener(this);
        tabCheckBox3.setOnClickListener(this);
        tabCheckBox4.setOnClickListener(this);
    }

    @Override
    public void checkLogin() {
        TextUtils.isEmpty(AppConfig.token);
    }

    public WindowManager windowManager;

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_home;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                int newOrientation = OrientationUtils.converter.fromDegrees(orientation);
                // Only real changes are handled. A -1 result is skipped, so lastOrientation keeps
                // its last known value.
                if (lastOrientation != newOrientation && newOrientation != -1) {
                    lastOrientation = newOrientation;
                    int i = 0;
                    try {
                        i = Settings.System.getInt(getContentResolver(),
                                Settings.System.ACCELEROMETER_ROTATION);
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();

        // Ids and fields do not line up by number: cb01 is the second tab, cb1 the third, cb2 the
        // fourth and cb3 the fifth. onClick and switchTab depend on this mapping.
        tabCheckBox0 = findViewById(R.id.cb0);
        tabCheckBox1 = findViewById(R.id.cb01);
        tabCheckBox2 = findViewById(R.id.cb1);
        tabCheckBox3 = findViewById(R.id.cb2);
        tabCheckBox4 = findViewById(R.id.cb3);
        navigationBar = findViewById(R.id.ll_navigation);
        dot0View = findViewById(R.id.ivDot0);
        dot1View = findViewById(R.id.ivDot1);
        dividerView = findViewById(R.id.divider);
        // Views must be looked up before this call, because switchTab colours navigationBar and
        // dividerView and checks the checkboxes.
        if (savedInstanceState != null) {
            currentTabId = savedInstanceState.getInt("switchID");
            switchTab(currentTabId);

        }

        navigationBar.setBackgroundColor(Color.parseColor("#F3F3F3"));
        // Returning false leaves the normal click handling of the first tab in place.
        tabCheckBox0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //返回true,拦截触摸事件。
                return false;
            }
        });
    }

    public OrientationEventListener orientationListener;
    public int lastOrientation = 1;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtils.handleBackKey(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // page 1 opens the third tab, 3 the fourth and 4 the fifth. Any other value, including a
        // missing extra or PAGE_HOME_DEFAULT, keeps the current tab.
        switch (intent.getIntExtra("page", 0)) {
            case 1:
                currentTabId = R.id.cb1;
                switchTab(currentTabId);
                break;
            case 3:
                currentTabId = R.id.cb2;
                switchTab(currentTabId);
                break;
            case 4:
                int from = intent.getIntExtra("from", 0);
                if (from == 1) {
                    int type = intent.getIntExtra("type", 1);
                    int seeType = intent.getIntExtra("seetype", 0);
                    long teacherId = intent.getLongExtra("teacherId", 0);
                    // The bubble is only offered for from == 1 and only while live_quick_back is
                    // on. Missing extras default to type 1, seeType 0 and teacherId 0.
                    if (settingPrefs.getBoolean("live_quick_back", true)) {
                        backRoomObject = new BackRoomObject(type, teacherId, seeType);
                        showBackRoom();
                    }
                }
                currentTabId = R.id.cb3;
                switchTab(currentTabId);
                break;
            default:
                break;
        }
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();

        // switchTab runs on every resume. This reapplies the status bar colours and the visible
        // fragment for currentTabId.
        switchTab(currentTabId);
    }


    public boolean pollingEnabled;

    public static final long POLL_INTERVAL_MS = 20000L;

    private void setPollingEnabled(boolean enabled) {
        // Repeated calls with the same value return early. Each post starts a chain that reposts
        // itself, so two posts would poll twice per interval.
        if (enabled == pollingEnabled) {
            return;
        }

        pollingEnabled = enabled;

        if (enabled) {
            // The first poll comes after 2 s. Later polls use POLL_INTERVAL_MS.
            handler.postDelayed(messagePollTask, 2000);
        } else {
            handler.removeCallbacks(messagePollTask);
        }
    }

    public long lastUpdateTime = -1;

    public Handler handler = new Handler();
    public String pendingFeedId = "", pendingSystemId = "";
    public String latestFeedId = "", latestWinId = "", placeholder = "_";

    public ApiTask<NotificationBeatObject> messagePollTask = new ApiTask<NotificationBeatObject>(getTaskTag()) {
        @Override
        public NotificationBeatObject loadData() throws ApiException {
            // "_" tells the server not to report a category. A visible dot means that unread state
            // is already shown, so there is no need to ask again.
            String ifeed = dot0View.getVisibility() == View.VISIBLE ? placeholder : pendingFeedId;
            String system = dot1View.getVisibility() == View.VISIBLE ? placeholder : pendingSystemId;

            long lastMsgId = userPrefs.getLong("messageFirstId");
            long lastWinId = userPrefs.getLong("winMsgFirstId");
            String feed = !TextUtils.isEmpty(latestFeedId) && Long.parseLong(latestFeedId) > lastMsgId ? placeholder : latestFeedId;
            String win = !TextUtils.isEmpty(latestWinId) && Long.parseLong(latestWinId) > lastWinId ? placeholder : latestWinId;
            // When all four values are "_", no request is made. onResult still receives null and
            // schedules the next poll.
            if (TextUtils.equals(ifeed, placeholder)
                    && TextUtils.equals(system, placeholder)
                    && TextUtils.equals(feed, placeholder)
                    && TextUtils.equals(win, placeholder)) {
                return null;
            } else {
                return ApiClient.instance.getNotificationBeat(AppConfig.token, ifeed, system, feed, win);
            }
        }

        @Override
        public void onResult(NotificationBeatObject notificationBeatObject) {
            if (notificationBeatObject != null) {
                try {
                    boolean hasUnread = false;
                    if (!TextUtils.isEmpty(notificationBeatObject.ifeed) && !TextUtils.equals(placeholder, notificationBeatObject.ifeed)) {
                        // The dot is only shown while homeFragment exists. The ifeed value is
                        // compared with the server clock's now(), not with a stored id.
                        if (homeFragment != null && Long.parseLong(notificationBeatObject.ifeed) > ServerClock.clock.now()) {
                            pendingFeedId = notificationBeatObject.ifeed;
                            dot0View.setVisibility(View.VISIBLE);
                        }
                    }
                    if (!TextUtils.isEmpty(notificationBeatObject.system)
                            && !TextUtils.equals(placeholder, notificationBeatObject.system)) {
                        long lastMsgId = userPrefs.getLong("messageFirstId");
                        if (Long.parseLong(notificationBeatObject.system) > lastMsgId) {
                            // latestFeedId is filled from the system field, not from ifeed.
                            // loadData reads it back as the feed argument.
                            latestFeedId = notificationBeatObject.system;
                            hasUnread = true;
                        }
                    }
                    // The win value is only looked at when the system value gave nothing new in
                    // this round.
                    if (!hasUnread && !TextUtils.isEmpty(notificationBeatObject.win)
                            && !TextUtils.equals(placeholder, notificationBeatObject.win)) {
                        long lastWinId = userPrefs.getLong("winMsgFirstId");
                        if (Long.parseLong(notificationBeatObject.win) > lastWinId) {
                            latestWinId = notificationBeatObject.win;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            // This runs after every result, including null and parse failures, so polling
            // continues every 20 s once it has started.
            handler.postDelayed(messagePollTask, POLL_INTERVAL_MS);
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().g(this);
        hideBackRoom();
        orientationListener.disable();
    }


    public int backRoomY;
    public View backRoomView;
    public TextView backRoomText;

    /**
     * backRoomObject must be set before the call, because the label and the click handler both
     * read its type. The view and its touch handling are built once and reused.
     */
    private void showBackRoom() {
        if (backRoomView == null) {
            backRoomView = LayoutInflater.from(this).inflate(R.layout.layout_back_room, null);
            backRoomText = backRoomView.findViewById(R.id.tvBackRoom);
            backRoomView.findViewById(R.id.ibBackRoom).setOnClickListener(v -> {
                if (backRoomView != null) {
                    windowManager.removeViewImmediate(backRoomView);
                }
                // A null backRoomObject marks the bubble as removed. hideBackRoom then does
                // nothing, so the view is not removed a second time.
                backRoomObject = null;
                AppConfig.backRoomShowing = false;
            });
            backRoomView.setOnTouchListener(new View.OnTouchListener() {
                private float y;
                private boolean performClick;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean consumed = false;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            y = event.getY();
                            performClick = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // A move of more than 8 px from the press cancels the click for the
                            // rest of the gesture.
                            if (performClick && Math.abs(event.getY() - y) > 8) {
                                performClick = false;
                            }
                            WindowManager.LayoutParams params = (WindowManager.LayoutParams) backRoomView.getLayoutParams();
                            // The window follows half the finger travel. A 40 px drag moves it 20
                            // px. The position is kept in backRoomY so the bubble reappears at the
                            // same height.
                            params.y = (int) (params.y + (event.getY() - y) / 2);
                            backRoomY = params.y;
                            windowManager.updateViewLayout(backRoomView, params);
                            consumed = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            // After a drag, UP is consumed so the click listener does not fire. A
                            // plain tap returns false and opens the room.
                            consumed = !performClick;
                            break;
                    }

                    return consumed;
                }
            });
        }
        backRoomView.setOnClickListener(v -> {
            MobclickAgent.onEvent(this, "index", "back_classroom");
            Intent intent;
            // Types 1 and 2 open the VIP room, and type 2 also passes isLive. Any other type opens
            // the plain text room.
            switch (backRoomObject.getType()) {
                case 1:
                    intent = new Intent(this, V2VipTextRoomActivity.class);
                    intent.putExtra("seeType", backRoomObject.getSeeType());
                    break;
                case 2:
                    intent = new Intent(this, V2VipTextRoomActivity.class);
                    intent.putExtra("seeType", backRoomObject.getSeeType());
                    intent.putExtra("isLive", true);
                    break;
                default:
                    intent = new Intent(this, V2TextRoomActivity.class);
                    break;
            }
            intent.putExtra("teacherId", backRoomObject.getTeacherId());
            startActivity(intent);
            if (backRoomView != null) {
                windowManager.removeViewImmediate(backRoomView);
            }
            backRoomObject = null;
            AppConfig.backRoomShowing = false;
        });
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

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        // Android O and later require TYPE_APPLICATION_OVERLAY for this kind of window. Both types
        // need the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // The bubble never takes focus, and touches outside it go to the windows below.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With CENTER_VERTICAL gravity, y is an offset from the vertical middle of the screen. 0
        // means centred.
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        layoutParams.x = 0;
        layoutParams.y = backRoomY;
        if (backRoomView.getParent() != null) {
            windowManager.updateViewLayout(backRoomView, layoutParams);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                return;
            }
            windowManager.addView(backRoomView, layoutParams);
        }
        AppConfig.backRoomShowing = true;
    }

    private void hideBackRoom() {
        // All checks must pass. A bubble already closed from its own button has a null
        // backRoomObject, and one never shown (no overlay permission) has no parent; both are
        // left alone.
        if (backRoomView != null && backRoomObject != null && backRoomView.getParent() != null) {
            windowManager.removeViewImmediate(backRoomView);
            backRoomObject = null;
            AppConfig.backRoomShowing = false;
        }
    }

    /**
     * Runs on the main thread because every action touches views or windows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventHome eventObject) {

        switch (eventObject.getAction()) {

            case 0: {
                navigationBar.setVisibility(View.GONE);
            }
            break;
            case 1:
                navigationBar.setVisibility(View.VISIBLE);
                break;

            case 2:
                logout();
                // The expired-login dialog is built once and reused. It is only shown if it is not
                // already on screen.
                if (expiredDialog == null) {
                    expiredDialog = new AlertDialog.Builder(this).a("您的登录信息已过期").c("去登录", (dialog, which) -> {
                        dialog.dismiss();
                        startActivity(new Intent(this, LoginActivity.class));
                    }).a("取消", (dialog, which) -> dialog.dismiss()).a();
                }
                if (!expiredDialog.isShowing()) {
                    expiredDialog.show();
                }
                break;

            case 3:
                // Action 3 follows a login. It closes a pending expired-login dialog and reloads
                // the state that depends on the user.
                startService(new Intent(this, AldaZaService.class));
                if (expiredDialog != null && expiredDialog.isShowing()) {
                    expiredDialog.dismiss();
                }
                if (stockFragment != null) {
                    stockFragment.loadOwnStocks();
                }
                if (fifthFragment != null) {
                    fifthFragment.updateLoginState();
                }
                break;

            case 5: {
                dot0View.setVisibility(View.GONE);
            }
            break;

            case 6: {
                dot1View.setVisibility(View.GONE);
            }
            break;

            case 9: {
                int type = settingPrefs.getBoolean("live_quick_back", true) ? View.VISIBLE : View.GONE;

                if (type == View.VISIBLE) {
                    // The event data is expected to be a BackRoomObject. The bubble only appears
                    // while live_quick_back is on, which is the default.
                    backRoomObject = (BackRoomObject) eventObject.getData();
                    showBackRoom();
                }
                break;
            }

            case 10:
                Object object = eventObject.getData();
                if (object != null) {
                    if (object instanceof StatsObject.ListEntity) {
                    }
                }
                break;

            case 11://首页 返回直播间
                BackRoomObject streamId = (BackRoomObject) eventObject.getData();
                hideBackRoom();
                break;
            case 12:
                if (homeFragment != null) {
                    homeFragment.refresh();
                }
                break;
            case 13:
                // Like onClick, this records the tab in currentTabId, so the next
                // onResumeFragments shows the tab currentTabId names.
                currentTabId = R.id.cb1;
                switchTab(currentTabId);
                break;
            case 17: {//注销
                logout();
            }
            break;
            case 20: {
                currentTabId = R.id.cb01;
                switchTab(currentTabId);
            }
            break;
            case 21: {
                // Re-reads the preference. A pending room is shown when it is on, and any bubble
                // is hidden when it is off.
                int type = settingPrefs.getBoolean("live_quick_back", true) ? View.VISIBLE : View.GONE;
                if (type == View.VISIBLE) {
                    if (backRoomObject != null) {
                        showBackRoom();
                    }
                } else {
                    if (backRoomView != null) {
                        hideBackRoom();
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    public AlertDialog expiredDialog;



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOwn eventObject) {
        switch (eventObject.getAction()) {
            case 3:
                orientationListener.disable();
                break;
            default:
                break;
        }
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Drop the saved fragment state so fragments are re-created instead of restored.
        outState.putParcelable("android:support:fragments", null);

        // Read back as "switchID" in initViews to restore the selected tab.
        outState.putInt("switchID", currentTabId);
    }

    @Override
    public void onClick(View v) {
        // The tapped checkbox's id is also the tab id used by switchTab.
        currentTabId = v.getId();
        switchTab(currentTabId);

    }

    private void logout() {
        // Favourites are only removed when a token existed. This check must run before the token
        // is cleared below.
        if (!TextUtils.isEmpty(AppConfig.token)) {
            StockCache.clearTable("my_stock");
            StockCache.clearTable("stock_group");
        }
        if (stockFragment != null) {
            stockFragment.loadOwnStocks();
        }

        AppConfig.token = "";
        AppConfig.userId = "";
        AppConfig.userName = "";
        AppConfig.loginTime = 0;
        AppConfig.userAvatar = "";
        AppConfig.isVip = false;
        StockLineView.LineType.reset();
        // Clears the same "sp_user" file that userPrefs wraps, so the stored first-read ids used
        // by polling are also reset.
        new SharedPreferencesHelper(this, "sp_user").clear();
        new SharedPreferencesHelper(this, "sp_cache_user").clear();
        // Font sizes go back to 15, 13 and 10 for both the general and the live settings.
        AppConfig.fontSizeLarge = 15;
        AppConfig.fontSizeMedium = 13;
        AppConfig.fontSizeSmall = 10;
        AppConfig.liveFontSizeLarge = 15;
        AppConfig.liveFontSizeMedium = 13;
        AppConfig.liveFontSizeSmall = 10;
        if (homeFragment != null) {
            homeFragment.onLogout();
        }
        if (stockFragment != null) {
            stockFragment.refresh();
        }
        if (fifthFragment != null) {
            fifthFragment.onLogout();
            fifthFragment.updateLoginState();
        }
        dot0View.setVisibility(View.GONE);
        dot1View.setVisibility(View.GONE);
        hideBackRoom();
    }

    public HomeFragment homeFragment;
    public FifthFragment fifthFragment;
    public StockFragment stockFragment;
    public SecondFragment secondFragment;
    public ThirdFragment thirdFragment;

    private void switchTab(int switchId) {
        // The colours follow currentTabId, not switchId. Only the fourth and fifth tabs switch to
        // night colours. All other tabs always get the light theme.
        if (currentTabId == R.id.cb3 || currentTabId == R.id.cb2) {
            if (AppUtils.isNightMode()) {
                ImmersionBar.with(this)
                        .statusBarColor(R.color.bg_title_theme_night)
                        .navigationBarColor(R.color.bg_title_theme_night)
                        .statusBarDarkFont(false)
                        .init();
                navigationBar.setBackgroundColor(getResources().getColor(R.color.bg_title_theme_night));
                dividerView.setBackgroundColor(getResources().getColor(R.color.divider_theme_night));
            } else {
                ImmersionBar.with(this)
                        .statusBarColor(R.color.white)
                        .navigationBarColor(R.color.white)
                        .statusBarDarkFont(true)
                        .init();
                navigationBar.setBackgroundColor(getResources().getColor(R.color.bg_title_theme));
                dividerView.setBackgroundColor(getResources().getColor(R.color.divider));
            }
        } else {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.white)
                    .statusBarDarkFont(true)
                    .init();
            navigationBar.setBackgroundColor(getResources().getColor(R.color.bg_title_theme));
            dividerView.setBackgroundColor(getResources().getColor(R.color.divider));
        }

        FragmentTransaction transaction = getSupportFragmentManager().a();
        // Other fragments are hidden first, and only resumed ones receive onTabHidden.
        hideOtherFragments(transaction, switchId);
        switch (switchId) {
            case R.id.cb0:
                orientationListener.disable();
                tabCheckBox0.setChecked(true);
                // Each tab fragment is created once and added under its tagNames entry. Later
                // switches reuse the same instance and only refresh it when needsRefresh is set.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.a(R.id.fl_content, homeFragment, tagNames[0]).f(homeFragment)
                            .e();
                } else {
                    transaction.f(homeFragment).e();
                    if (homeFragment.needsRefresh) {
                        homeFragment.onTabShown();
                    }
                }
                break;
            case R.id.cb01:
                orientationListener.disable();
                tabCheckBox1.setChecked(true);
                if (secondFragment == null) {
                    secondFragment = new SecondFragment();
                    transaction.a(R.id.fl_content, secondFragment, tagNames[1]).f(secondFragment)
                            .e();
                } else {
                    transaction.f(secondFragment).e();
                    if (secondFragment.needsRefresh) {
                        secondFragment.onTabShown();
                    }
                }

                break;
            case R.id.cb1:
                orientationListener.disable();
                tabCheckBox2.setChecked(true);
                if (stockFragment == null) {
                    stockFragment = new StockFragment();
                    transaction.a(R.id.fl_content, stockFragment, tagNames[2]).f(stockFragment)
                            .e();
                } else {
                    transaction.f(stockFragment).e();
                    if (stockFragment.needsRefresh) {
                        // The stock tab reloads its own stocks instead of calling onTabShown.
                        stockFragment.loadOwnStocks();
                    }
                }
                break;
            case R.id.cb2:
                orientationListener.disable();
                tabCheckBox3.setChecked(true);
                if (thirdFragment == null) {
                    thirdFragment = new ThirdFragment();
                    transaction.a(R.id.fl_content, thirdFragment, tagNames[3]).f(thirdFragment)
                            .e();
                } else {
                    transaction.f(thirdFragment).e();
                    if (thirdFragment.needsRefresh) {
                        thirdFragment.onTabShown();
                    }
                }
                break;
            case R.id.cb3:
                // The orientation listener is only enabled while the fifth tab is shown. Every
                // other tab disables it.
                if (orientationListener != null) {
                    orientationListener.enable();
                }
                tabCheckBox4.setChecked(true);
                if (fifthFragment == null) {
                    fifthFragment = new FifthFragment();
                    transaction.a(R.id.fl_content, fifthFragment, tagNames[4]).f(fifthFragment)
                            .e();
                } else {
                    transaction.f(fifthFragment).e();
                    if (fifthFragment.needsRefresh) {
                        fifthFragment.onTabShown();
                    }
                }
                break;

        }
    }

    private void hideOtherFragments(FragmentTransaction transaction, int switchId) {
        if (homeFragment != null && switchId != R.id.cb0) {
            tabCheckBox0.setChecked(false);
            if (homeFragment.resumed) {
                homeFragment.onTabHidden();
            }
            transaction.c(homeFragment);
        }
        if (secondFragment != null && switchId != R.id.cb01) {
            tabCheckBox1.setChecked(false);
            if (secondFragment.resumed) {
                secondFragment.onTabHidden();
            }
            transaction.c(secondFragment);
        }
        if (stockFragment != null && switchId != R.id.cb1) {
            tabCheckBox2.setChecked(false);
            if (stockFragment.resumed) {
                stockFragment.onTabHidden();
            }
            transaction.c(stockFragment);
        }
        if (thirdFragment != null && switchId != R.id.cb2) {
            tabCheckBox3.setChecked(false);
            if (thirdFragment.resumed) {
                thirdFragment.onTabHidden();
            }
            transaction.c(thirdFragment);
        }
        if (fifthFragment != null && switchId != R.id.cb3) {
            tabCheckBox4.setChecked(false);
            if (fifthFragment.resumed) {
                fifthFragment.onTabHidden();
            }
            transaction.c(fifthFragment);
        }
    }

}
