/*
 * Runs the app's four-tab main screen. Checkbox tabs switch among fragments that are created on
 * first use and share one container; switching hides the other fragments and shows the chosen one,
 * and the selected tab id survives recreation. On start the screen may show a popup advert,
 * refreshes a cached teacher table at most once per formatted date, and sends a user info update
 * when a token exists. A main-thread event handler reacts to numeric actions: it switches tabs,
 * toggles the navigation bar and dots, clears the login state, and shows or removes a draggable
 * overlay window that leads back to a room. A poll task reschedules itself and only contacts the
 * server for channels that may have changed.
 */
package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.AppAdImagesList;
import com.syvenex.jrwx.model.BackRoomObject;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.NotificationBeatObject;
import com.syvenex.jrwx.model.StatsObject;
import com.syvenex.jrwx.model.TeacherList;
import com.syvenex.jrwx.view.StockLineView;
import com.umeng.analytics.MobclickAgent;
import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.syvenex.jrwx.activity.cm.WebViewActivity;
import com.syvenex.jrwx.activity.lesstion.V2TextRoomActivity;
import com.syvenex.jrwx.activity.v2.V2VipTextRoomActivity;

import app.quota.AppConfig;

import app.cache.CacheDatabase;
import app.cache.StockCache;

import app.exception.ApiException;

import app.function.FunctionFragment;
import app.function.HomeFragment;
import app.function.LessonHomeFragment;
import app.function.MyStockFragment;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.Subscribe;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.util.ApiTask;
import app.util.ToastUtils;

import app.api.ApiClient;

import app.common.AppManager;
import app.common.DateUtils;
import app.common.ImageUtils;
import app.common.StockUtils;
import app.common.PinyinUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

/**
 * The four tab fragment fields stay null until switchTab first opens their tab, so every use
 * outside switchTab checks them for null first.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Start delay in seconds; setPolling writes the same delay inline as 2 * 1000 milliseconds.
     */
    public static final int POLL_START_DELAY_SECONDS = 2;

    /**
     * Milliseconds between one poll result and the next run: onResult reposts the task with this
     * delay, so a new request starts about 20 seconds after the previous one answers.
     */
    public static final long POLL_INTERVAL = 20000L;

    /**
     * Fragment tags in tab order, passed to add() so each tab fragment gets its own tag inside the
     * container.
     */
    public String[] tags = {"tag0", "tag1", "tag2", "tag3"};


    public HomeFragment tab0Fragment;
    public LessonHomeFragment tab1Fragment;
    public FunctionFragment tab2Fragment;
    public MyStockFragment tab3Fragment;

    /**
     * Used as radio-style tabs: switchTab checks the chosen box and hideOtherFragments unchecks
     * the rest, because a plain CheckBox would otherwise just toggle when clicked.
     */
    public CheckBox tab0, tab1, tab2, tab3;

    public View navigation, dot0, dot1, divider;
    /**
     * Room the overlay returns to. Event 9 sets it, and it becomes null again whenever the overlay
     * is taken down or tapped.
     */
    public BackRoomObject backRoom;

    /**
     * Resource id of the selected tab. It starts at the first tab, is restored from and saved to
     * the bundle, and switchTab reads it to pick the bar colours.
     */
    public int currentTabId = R.id.cb0;

    public SharedPreferencesHelper cachePrefs;// 缓存
    public SharedPreferencesHelper userPrefs; // 登录保存用户信息
    /**
     * Taken from the application context; it adds, moves and removes the back-room overlay window.
     */
    public WindowManager windowManager;

    @Override
    public boolean isStatusBarTranslucent() {
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initData() {
        cachePrefs = new SharedPreferencesHelper(this, "sp_cache");
        userPrefs = new SharedPreferencesHelper(this, "sp_user");
        windowManager = (WindowManager) MyApplication.instance.getSystemService(Context.WINDOW_SERVICE);

        // Fetches the advert list off the main thread and keeps only the first entry whose
        // res_name is popup_adv. A null list or no match yields null, and then no dialog appears.
        new ApiTask<AppAdImagesList.ListBean>(getTaskHost()) {

            @Nullable
            @Override
            public AppAdImagesList.ListBean doInBackground() throws ApiException {
                List<AppAdImagesList.ListBean> list = ApiClient.apiClient.getAppAdImages();
                if (list != null) {
                    for (AppAdImagesList.ListBean bean : list) {
                        if(TextUtils.equals(bean.res_name, "popup_adv")) {
                            return bean;
                        }
                    }
                }
                return null;
            }

            @Override
            public void onResult(@Nullable AppAdImagesList.ListBean result) {
                // Only res_id 1 shows the popup; any other id, or a null result, leaves the screen
                // unchanged.
                if (result != null && result.res_id == 1) {
                    //广告
                    View inflate = View.inflate(HomeActivity.this, R.layout.dialog_home, null);
                    ImageView sdvBg = inflate.findViewById(R.id.sdvBg);
                    ImageUtils.loadImage(result.src, sdvBg);
                    AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this, R.style.dialogNoTitle)
                            .setView(inflate)
                            .setCancelable(true)
                            .create();
                    inflate.findViewById(R.id.ivClose).setOnClickListener(v -> dialog.dismiss());
                    sdvBg.setOnClickListener(v -> {
                        // onclick selects what a tap on the image does. "1" only closes the
                        // dialog. "2" buys the advert teacher's course once a token exists. Any
                        // other value containing a comma opens the text after the first comma in
                        // the web view; for example "3,abc" passes "abc" as the url.
                        switch (result.onclick) {
                            case "1":
                                break;
                            case "2":
                                // Without a token the user goes to the login screen, and the
                                // return skips dialog.dismiss() below, so the popup stays open
                                // behind the login screen.
                                if (TextUtils.isEmpty(AppConfig.token)) {
                                    ToastUtils.showText(MyApplication.instance, "请登录");
                                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                                    return;
                                }
                                StockUtils.purchaseCourse(HomeActivity.this, result.teacher_id);
                                break;
                            default:
                                // A value with no comma does nothing here, and the dialog is just
                                // closed.
                                if (result.onclick.contains(",")) {
                                    int index = result.onclick.indexOf(",");
                                    String substring = result.onclick.substring(index + 1);

                                    Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
                                    intent.putExtra("url", substring);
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

        // Forwards the optional click extra from the launching intent to the detail web view
        // helper. The extra may be null if the intent did not carry it.
        Intent intent = getIntent();
        if (intent != null)
            StockUtils.openDetailWebView((Context) this, intent.getStringExtra("click"));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tab0 = findViewById(R.id.cb0);
        tab1 = findViewById(R.id.cb1);
        tab2 = findViewById(R.id.cb2);
        tab3 = findViewById(R.id.cb3);

        navigation = findViewById(R.id.ll_navigation);
        dot0 = findViewById(R.id.ivDot0);
        dot1 = findViewById(R.id.ivDot1);
        divider = findViewById(R.id.divider);

        // On recreation the saved tab id is restored and its fragment shown here. On a fresh start
        // nothing is chosen here, and onResumeFragments later shows the default first tab.
        if (savedInstanceState != null) {
            currentTabId = savedInstanceState.getInt("switchID");
            switchTab(currentTabId);
        }
    }

    @Override
    public void bindListeners() {
        // All four tabs share onClick, which uses the clicked view's id as the tab id.
        tab0.setOnClickListener(this);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Formats today's date with DateUtils.DATE_FORMAT and compares it with the stored oneDay
        // value, so the teacher sync below runs at most once per formatted date. The date is
        // stored before the request is made, so a failed request is not retried on the same date.
        long currentTimeMillis = System.currentTimeMillis();
        String format = DateUtils.DATE_FORMAT.format(new Date(currentTimeMillis));
        if (!TextUtils.equals(cachePrefs.getString("oneDay"), format)) {
            cachePrefs.putString("oneDay", format);
            new ApiTask(false) {

                @Override
                public Object doInBackground() throws ApiException {
                    // The teacher table is rebuilt inside one transaction only when the list is
                    // non-empty; a null or empty response keeps the old rows.
                    List<TeacherList.ListBean> list = ApiClient.apiClient.getTeacherList(2);
                    if (list != null && list.size() > 0) {
                        SQLiteDatabase query = CacheDatabase.getInstance().getDatabase();
                        query.beginTransaction();
                        // All rows are deleted first, so the table ends up holding exactly the
                        // fetched teachers, with no leftovers from an earlier sync.
                        query.delete("teacher_table", null, null);
                        for (TeacherList.ListBean bean : list) {
                            // Entries without info are skipped. Each kept entry stores its title,
                            // its id as a Long, and two pinyin forms of the title from
                            // PinyinUtils.
                            if (bean.info != null) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("name", bean.info.title);
                                contentValues.put("teacherid", Long.valueOf(bean.info.id));
                                contentValues.put("spell", PinyinUtils.getPinyin(bean.info.title));
                                contentValues.put("firstsp", PinyinUtils.getFirstLetters(bean.info.title));
                                query.insert("teacher_table", null, contentValues);
                            }
                        }
                        query.setTransactionSuccessful();
                        query.endTransaction();
                    }
                    // Runs even when the list was empty, so sync state 2 is recorded whenever the
                    // request returns without throwing.
                    AppConfig.updateSyncState(2);
                    return "";
                }

                @Override
                public void onResult(Object result) {

                }
            }.run();
        }


        // Only a non-empty token triggers the user info update, and its result is ignored.
        if (!TextUtils.isEmpty(AppConfig.token)) {
            new ApiTask<String>(false) {

                @Nullable
                @Override
                public String doInBackground() throws ApiException {
                    ApiClient.apiClient.updateUserInfo(AppConfig.token, "", 2);
                    return null;
                }

                @Override
                public void onResult(@Nullable String result) {
                }
            }.run();
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked id is assigned before switching, so switchTab's colour check and any later
        // saved state both see the new tab.
        switchTab(currentTabId = v.getId());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventHome event) {
        // Action codes are plain integers shared with whatever posts EventHome. Cases that switch
        // tabs set currentTabId before calling switchTab, so the bar colours and the saved state
        // follow the new tab.
        switch (event.getAction()) {
            case 12:

                if (tab0Fragment != null)
                    tab0Fragment.changeTextSize();
                break;
            // 13 selects the second tab, creating its fragment if needed, then asks the fragment
            // to show its VIP content.
            case 13:
                currentTabId = R.id.cb1;
                switchTab(R.id.cb1);
                if (tab1Fragment != null)
                    tab1Fragment.showVip();

                break;
            // 14 updates the third tab only if it already exists, passing the event data as a raw
            // List for page 0.
            case 14:
                if (tab2Fragment != null) {
                    List data = (List) event.getData();
                    tab2Fragment.showPage(0, true, data);
                }
                break;
            case 15:
                currentTabId = R.id.cb2;
                switchTab(R.id.cb2);
                if (tab2Fragment != null)
                    tab2Fragment.showAll();
                break;
            case 16:
                currentTabId = R.id.cb2;
                switchTab(R.id.cb2);
                if (tab2Fragment != null)
                    tab2Fragment.showMy();
                break;
            case 10:
                Object data = event.getData();
                if (data != null) {
                    if (data instanceof StatsObject.ListEntity) {
                    }
                }

                break;
            // 9 replaces any current overlay. The old one is removed first because the single
            // reused view cannot be added to the window manager while it is still attached; then
            // the event's BackRoomObject is shown.
            case 9:
                removeBackRoom();
                backRoom = (BackRoomObject) event.getData();
                showBackRoom();
                break;
            case 11:
                removeBackRoom();
                break;
            // 17 clears the login state silently. 2 also clears it, then shows a dialog that can
            // lead to the login screen.
            case 17:
                clearLoginState();
                break;
            // 5 and 6 hide their unread dots; 1 and 0 show and hide the bottom navigation.
            case 5:
                dot0.setVisibility(View.GONE);
                break;
            case 6:
                dot1.setVisibility(View.GONE);
                break;
            case 1:
                navigation.setVisibility(View.VISIBLE);
                break;
            case 0:
                navigation.setVisibility(View.GONE);
                break;
            case 2:
                clearLoginState();
                new AlertDialog.Builder(this)
                        .setMessage("您的登录信息已过期")
                        .setPositiveButton("去登录", (dialog, which) -> {
                            dialog.dismiss();
                            startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                        })
                        .setNegativeButton("取消", (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
                break;
        }
    }

    /**
     * The my_stock and stock_group cache tables are cleared only when a token was present. This
     * check has to run before the token is blanked below, or it would never pass.
     */
    private void clearLoginState() {
        if (!TextUtils.isEmpty(AppConfig.token)) {
            StockCache.clearTable("my_stock");
            StockCache.clearTable("stock_group");
        }
        // Resets every in-memory user field in AppConfig to empty, zero or false.
        AppConfig.token = "";
        AppConfig.phone = "";
        AppConfig.nickname = "";
        AppConfig.userId = 0L;
        AppConfig.avatarUrl = "";
        AppConfig.isVip = false;

        StockLineView.Companion.resetLineType();
        // Both user preference files are cleared through new helpers. sp_cache, which holds the
        // daily date stamp, is kept.
        new SharedPreferencesHelper(HomeActivity.this, "sp_user").clear();
        new SharedPreferencesHelper(HomeActivity.this, "sp_cache_user").clear();

        // Restores the default sizes 15, 13 and 10 for both font size sets.
        AppConfig.fontSizeLarge = 15;
        AppConfig.fontSizeMedium = 13;
        AppConfig.fontSizeSmall = 10;
        AppConfig.altFontSizeLarge = 15;
        AppConfig.altFontSizeMedium = 13;
        AppConfig.altFontSizeSmall = 10;


        // Only fragments that already exist are refreshed, and the third tab is left untouched.
        if (tab0Fragment != null)
            tab0Fragment.refreshData();
        if (tab1Fragment != null)
            tab1Fragment.clearData();
        if (tab3Fragment != null)
            tab3Fragment.judgeLazyInit();
        dot0.setVisibility(View.GONE);
        dot1.setVisibility(View.GONE);

        // Also takes down any back-room overlay that is showing.
        removeBackRoom();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Putting null under the support library's saved-fragments key stops old tab fragments
        // from being restored. After recreation the fields therefore start null, and switchTab
        // builds fresh fragments instead of adding duplicates beside restored ones.
        outState.putParcelable("android:support:fragments", null);
        outState.putInt("switchID", currentTabId);
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // Re-applies the selected tab each time fragments resume, which also shows the first tab
        // on a fresh start. For an existing fragment this re-shows it and calls onTabShow.
        switchTab(currentTabId);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Page 1 goes through event 13, so the VIP view opens as well. Page 3 opens the fourth
        // tab. Any other value, including a missing extra read as 0, keeps the current tab.
        switch (intent.getIntExtra("page", 0)) {
            case 1:
                currentTabId = R.id.cb1;
                onEvent(new EventHome(13));
                break;
            case 3:
                currentTabId = R.id.cb3;
                switchTab(R.id.cb3);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The overlay sits in a separate window owned by the window manager, so it is removed
        // before the activity is destroyed.
        removeBackRoom();
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and passed to AppManager.exitOnDoubleClick, so it never reaches
        // the default handling that would finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.exitOnDoubleClick(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Last vertical offset of the overlay, kept so that a re-shown overlay reappears where it was
     * last dragged.
     */
    public int backRoomY;

    /**
     * Inflated once and reused for every showing; the field stays non-null after the view is
     * removed.
     */
    public View backRoomView;

    public TextView backRoomText;

    /**
     * Removes the overlay only while a room is set. Every path that takes the view down also nulls
     * backRoom, so this keeps removeViewImmediate from running on a view that is not attached.
     */
    private void removeBackRoom() {
        if (backRoom != null && backRoomView != null) {
            windowManager.removeViewImmediate(backRoomView);
            backRoom = null;
        }
    }

    /**
     * Builds the view and its close and touch listeners on the first call only. The click listener
     * and label are set again on every call because they depend on the current backRoom.
     */
    private void showBackRoom() {
        if (backRoomView == null) {
            backRoomView = LayoutInflater.from(this).inflate(R.layout.layout_back_room, null);
            backRoomText = backRoomView.findViewById(R.id.tvBackRoom);
            // The close button removes the overlay and clears backRoom, which tells removeBackRoom
            // there is nothing left to remove.
            backRoomView.findViewById(R.id.ibBackRoom).setOnClickListener(v -> {
                if (backRoomView != null) {
                    windowManager.removeViewImmediate(backRoomView);
                }
                backRoom = null;
            });
            // Tells a tap from a drag. After DOWN, dragging is true; it turns false once the
            // finger moves more than 8 px from startY. UP returns false only while it is still
            // true, which lets a short press fall through to the click listener; a longer drag is
            // consumed.
            backRoomView.setOnTouchListener(new View.OnTouchListener() {

                boolean dragging;
                float startY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startY = event.getY();
                            dragging = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (dragging) {
                                if (Math.abs(event.getY() - startY) > 8.0f) {
                                    dragging = false;
                                }
                            }
                            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) backRoomView.getLayoutParams();
                            // Only half of the finger's offset from startY is applied to the
                            // window position. For example, lp.y 100 with a 30 px difference gives
                            // 115.
                            lp.y = (int) (lp.y + (event.getY() - startY) / 2);
                            // Stored so that the next showBackRoom places the overlay at this
                            // height.
                            backRoomY = lp.y;
                            windowManager.updateViewLayout(backRoomView, lp);
                            return true;
                        case MotionEvent.ACTION_UP:
                            if (dragging) {
                                return false;
                            }
                            return true;
                    }
                    return false;
                }
            });
        }
        // Logs an analytics event, then opens the room that matches backRoom's type. Types 1 and 2
        // open the VIP room with its seeType, and type 2 also marks it as live; other types open
        // the text room. Every branch passes the teacher id and then removes the overlay.
        backRoomView.setOnClickListener(v -> {
            MobclickAgent.onEvent(this, "index", "back_classroom");
            Intent intent;
            switch (backRoom.getType()) {
                case 1:
                    intent = new Intent(this, V2VipTextRoomActivity.class);
                    intent.putExtra("seeType", backRoom.getSeeType());
                    break;
                case 2:
                    intent = new Intent(this, V2VipTextRoomActivity.class);
                    intent.putExtra("seeType", backRoom.getSeeType());
                    intent.putExtra("isLive", true);
                    break;
                default:
                    intent = new Intent(this, V2TextRoomActivity.class);
                    break;
            }
            intent.putExtra("teacherId", backRoom.getTeacherId());
            startActivity(intent);
            if (backRoomView != null) {
                windowManager.removeViewImmediate(backRoomView);
            }
            backRoom = null;
        });
        // Types 1 and 2 get the VIP return label; every other type gets the text live room label.
        switch (backRoom.getType()) {
            case 1:
                backRoomText.setText("返回VIP");
                break;
            case 2:
                backRoomText.setText("返回VIP");
                break;
            default:
                backRoomText.setText("返回文字直播间");
                break;
        }
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        // From API 26 an app overlay window must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT. Both require the app to hold the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // NOT_TOUCH_MODAL lets touches outside the small window reach the activity underneath.
        // NOT_FOCUSABLE keeps key events, including back, going to the activity.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Pinned to the right edge. y is an offset from the vertical centre and comes from the
        // last drag.
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        layoutParams.x = 0;
        layoutParams.y = backRoomY;
        // addView fails if the view is already attached, which is why event 9 calls removeBackRoom
        // before showing.
        windowManager.addView(backRoomView, layoutParams);
    }

    /**
     * For each created fragment other than the target, this unchecks its tab, calls onTabHide when
     * its visibleFlag is set, and queues a hide in the shared transaction. Fragments not yet
     * created are skipped.
     */
    private void hideOtherFragments(FragmentTransaction transaction, int switchID) {
        if (tab0Fragment != null) {
            if (switchID != R.id.cb0) {
                tab0.setChecked(false);
                if (tab0Fragment.visibleFlag) {
                    tab0Fragment.onTabHide();
                }
                transaction.hide(tab0Fragment);
            }
        }
        if (tab1Fragment != null) {
            if (switchID != R.id.cb1) {
                tab1.setChecked(false);
                if (tab1Fragment.visibleFlag) {
                    tab1Fragment.onTabHide();
                }
                transaction.hide(tab1Fragment);
            }
        }
        if (tab2Fragment != null) {
            if (switchID != R.id.cb2) {
                tab2.setChecked(false);
                if (tab2Fragment.visibleFlag) {
                    tab2Fragment.onTabHide();
                }
                transaction.hide(tab2Fragment);
            }
        }
        if (tab3Fragment != null) {
            if (switchID != R.id.cb3) {
                tab3.setChecked(false);
                if (tab3Fragment.visibleFlag) {
                    tab3Fragment.onTabHide();
                }
                transaction.hide(tab3Fragment);
            }
        }
    }

    /**
     * Night-mode bar colours apply only while the fourth tab is current; every other tab gets the
     * default colours. This reads currentTabId rather than switchID, so callers assign
     * currentTabId first.
     */
    private void switchTab(int switchID) {
        if (currentTabId == R.id.cb3) {
            if (StockUtils.isNightMode()) {
                navigation.setBackgroundColor(getResources().getColor(R.color.bg_title_theme_night));
                divider.setBackgroundColor(getResources().getColor(R.color.divider_theme_night));
            } else {
                navigation.setBackgroundColor(getResources().getColor(R.color.bg_title_theme));
                divider.setBackgroundColor(getResources().getColor(R.color.divider));
            }
        } else {
            navigation.setBackgroundColor(getResources().getColor(R.color.bg_title_theme));
            divider.setBackgroundColor(getResources().getColor(R.color.divider));
        }
        // One transaction hides the other fragments and adds or shows the target, so the whole
        // swap is committed together.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideOtherFragments(fragmentTransaction, switchID);
        // A new fragment is added to fl_content under its tag with no onTabShow call. An existing
        // fragment is shown and then notified through onTabShow.
        switch (switchID) {
            case R.id.cb0:
                tab0.setChecked(true);
                if (tab0Fragment == null) {
                    tab0Fragment = new HomeFragment();
                    fragmentTransaction.add(R.id.fl_content, tab0Fragment, tags[0]).show(tab0Fragment).commit();
                } else {
                    fragmentTransaction.show(tab0Fragment).commit();
                    tab0Fragment.onTabShow();
                }
                break;
            case R.id.cb1:
                tab1.setChecked(true);
                if (tab1Fragment == null) {
                    tab1Fragment = new LessonHomeFragment();
                    fragmentTransaction.add(R.id.fl_content, tab1Fragment, tags[1]).show(tab1Fragment).commit();
                } else {
                    fragmentTransaction.show(tab1Fragment).commit();
                    tab1Fragment.onTabShow();
                }
                break;
            case R.id.cb2:
                tab2.setChecked(true);
                if (tab2Fragment == null) {
                    tab2Fragment = new FunctionFragment();
                    fragmentTransaction.add(R.id.fl_content, tab2Fragment, tags[2]).show(tab2Fragment).commit();
                } else {
                    fragmentTransaction.show(tab2Fragment).commit();
                    tab2Fragment.onTabShow();
                }
                break;
            case R.id.cb3:
                tab3.setChecked(true);
                if (tab3Fragment == null) {
                    tab3Fragment = new MyStockFragment();
                    fragmentTransaction.add(R.id.fl_content, tab3Fragment, tags[3]).show(tab3Fragment).commit();
                } else {
                    fragmentTransaction.show(tab3Fragment).commit();
                    tab3Fragment.onTabShow();
                }
                break;
        }
    }


    public long lastTime = -1L;
    /**
     * Created during field initialisation on the main thread, so pollTask is posted to the main
     * looper.
     */
    public Handler handler = new Handler();
    public boolean polling; // 是否开启消息轮询

    /**
     * Ids last taken from a poll result and sent back on the next poll; each stays empty until a
     * result sets it.
     */
    public String feedId = "";
    public String dot1Id = "";
    public String systemMsgId = "";
    public String winMsgId = "";
    // marks a value that needs no query
    public String unchangedMark = "_";

    /**
     * Each run decides, channel by channel, whether to ask the server. A channel whose dot is
     * already visible, or whose stored id is newer than the saved first id, is sent as the
     * unchanged mark. If all four channels are unchanged, no request is made and the result is
     * null.
     */
    public ApiTask pollTask = new ApiTask<NotificationBeatObject>(getTaskHost()) {

        @Override
        public NotificationBeatObject doInBackground() throws ApiException {
            // A visible dot means that channel's news is already shown, so it is not queried
            // again.
            String dotFeed = dot0.getVisibility() == View.VISIBLE ? unchangedMark : feedId;
            String dotOther = dot1.getVisibility() == View.VISIBLE ? unchangedMark : dot1Id;
            long messageFirstId = userPrefs.getLong("messageFirstId");
            long winMsgFirstId = userPrefs.getLong("winMsgFirstId");
            String system;
            // An empty id is sent as is. Otherwise, for example, systemMsgId "120" against a saved
            // messageFirstId of 100 sends the mark, while a saved value of 130 sends "120" to be
            // queried again.
            if (TextUtils.isEmpty(systemMsgId)) {
                system = systemMsgId;
            } else {
                system = Long.parseLong(systemMsgId) > messageFirstId ? unchangedMark : systemMsgId;
            }
            String win;
            if (TextUtils.isEmpty(winMsgId)) {
                win = winMsgId;
            } else {
                win = Long.parseLong(winMsgId) > winMsgFirstId ? unchangedMark : winMsgId;
            }
            if (TextUtils.equals(dotFeed, unchangedMark) &&
                    TextUtils.equals(dotOther, unchangedMark) &&
                    TextUtils.equals(system, unchangedMark) &&
                    TextUtils.equals(win, unchangedMark)) {
                return null;
            } else {
                return ApiClient.apiClient.getNotificationBeat(AppConfig.token, dotFeed, dotOther, system, win);
            }
        }

        @Override
        public void onResult(NotificationBeatObject result) {
            // With a null result, only the reschedule below runs.
            if (result != null) {
                try {
                    // The feed dot appears only when the first tab exists and the returned id is
                    // newer than AppConfig.lastFeedId. For example, ifeed "57" with lastFeedId 50
                    // stores 57 in feedId and shows dot0.
                    if (!TextUtils.isEmpty(result.ifeed) && !TextUtils.equals(unchangedMark, result.ifeed) && tab0Fragment != null) {
                        if (Long.parseLong(result.ifeed) > AppConfig.lastFeedId) {
                            feedId = result.ifeed;
                            dot0.setVisibility(View.VISIBLE);
                        }
                    }
                    // A newer system message takes precedence: the win id is examined only when
                    // this result brought no newer system id.
                    boolean hasSysMsg = false;
                    if (!TextUtils.isEmpty(result.system) && !TextUtils.equals(unchangedMark, result.system)
                            ) {
                        long messageFirstId = userPrefs.getLong("messageFirstId");
                        if (Long.parseLong(result.system) > messageFirstId) {
                            hasSysMsg = true;
                            systemMsgId = result.system;
                        }
                    }
                    if (!hasSysMsg && !TextUtils.isEmpty(result.win) && !TextUtils.equals(unchangedMark, result.win)) {
                        long winMsgFirstId = userPrefs.getLong("winMsgFirstId");
                        if (Long.parseLong(result.win) > winMsgFirstId) {
                            winMsgId = result.win;
                        }
                    }
                } catch (NumberFormatException e) {
                    // A non-numeric id skips the remaining checks for this result, but polling
                    // still continues.
                    e.printStackTrace();
                }
            }
            // Reposting from onResult means the next run starts POLL_INTERVAL after this result
            // arrives, rather than on a fixed clock.
            handler.postDelayed(pollTask, POLL_INTERVAL);
        }
    };

    /**
     * Calls that repeat the current state are ignored, so enabling twice does not start a second
     * chain of posts. Enabling waits 2000 ms before the first run; disabling removes any pending
     * post.
     */
    private void setPolling(boolean polling) {
        if (polling == this.polling) // 状态不变
            return;
        this.polling = polling;
        if (polling) {
            handler.postDelayed(pollTask, 2 * 1000);
        } else {
            handler.removeCallbacks(pollTask);
        }
    }
}
