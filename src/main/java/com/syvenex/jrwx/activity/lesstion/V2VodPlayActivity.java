/*
 * Plays a recorded webcast replay and shows a pageable course list under the player. initData
 * reads the course keys from the launching intent, creates the VodSite and a first VODPlayer, then
 * calls loadVideoDetail. When the detail arrives it fills the header and calls initPlayer, which
 * builds a fresh player bound to either the document view or the video view and asks VodSite for a
 * play URL. onVodObject then starts playback with a listener that drives the seek bar, time
 * labels, loading dialog and end-of-play dialog. The fields player, type, videoId, freeId,
 * isPlaying and isInPip are shared across these steps, and rl_top visibility marks portrait versus
 * fullscreen.
 */
package com.syvenex.jrwx.activity.lesstion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.EventPip;
import com.syvenex.jrwx.model.v2.CourseObject;
import com.syvenex.jrwx.model.v2.VideoDetail;
import com.syvenex.jrwx.view.MyRecyclerView;

import app.search.VodPlayListAdapter;

import app.api.ApiClient;

import com.syvenex.jrwx.activity.base.BaseActivity;

import app.common.ImageUtils;
import app.common.NumberFormatUtils;
import app.common.StockUtils;

import app.quota.AppConfig;

import androidx.annotation.Nullable;

import androidx.appcompat.app.AlertDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.listener.OnItemClickListener;

import app.log.DebugLog;

import app.exception.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AppUtils;
import app.util.ApiTask;
import app.util.Logger;
import app.util.ToastUtils;


/**
 * desc : 视频回放界面(课程列表展示)
 */
public class V2VodPlayActivity extends BaseActivity implements VodSite.OnVodListener {

    /**
     * Its visibility doubles as the orientation flag: onBackPressed and the full-screen button
     * treat visible as portrait and hidden as fullscreen landscape.
     */
    View rl_top;
    ImageView iv_to_pip;
    TextView tv_video_title;

    LinearLayout ll_control;
    ImageView iv_video_cover;
    ImageView iv_video_play_btn;

    /**
     * Only one of gsv and gsd is bound to the player and visible at a time, chosen from type in
     * initPlayer.
     */
    GSVideoView gsv;
    GSDocViewGx gsd;

    View ll_video;

    /**
     * Its max comes from the duration in onInit, and onStopTrackingTouch passes its progress
     * straight to player.seekTo, so progress and player positions share one unit.
     */
    SeekBar sb_video;
    TextView tv_current;
    TextView tv_total;
    ImageView iv_control;
    TextView tv_speed;
    TextView tv_topTitle;
    ImageView iv_full;

    View rll_teacher_name;

    ImageView iv_teacher_avatar;
    TextView tv_teacher_name;
    ImageView iv_teacher_icon;

    MyRecyclerView rclv_vod;

    private String videoId;// 视频id
    /**
     * Overwritten by the intent extra, by a clicked list item and finally by the server detail's
     * webcast_type; initPlayer reads it, and only the exact value "doc" selects the document view.
     */
    private String type = "doc";// 回放类型:文档doc ，视频video
    /**
     * Replaced with a new instance on every initPlayer call, after the previous one is released.
     */
    private VODPlayer player;
    /**
     * Set only from the play listener callbacks, and read by the control button to choose between
     * pause and resume.
     */
    private boolean isPlaying;// 播放状态
    private String videoTitle;

    /**
     * Key for getVideoDetail; comes from the intent or from a clicked list item's id.
     */
    private String freeId;
    private boolean isDocMode;

    /**
     * Defaults to 0 when the intent has no extra; used for the course list query and the teacher
     * home page.
     */
    private long teacherId;
    private VodPlayListAdapter vodPlayListAdapter;

    /**
     * Built in loadListData; the refresh and load-more listeners re-run this same task, so they
     * depend on loadListData having run first.
     */
    private ApiTask<List<CourseObject.DataBean>> courseListTask;

    /**
     * The adapter is constructed on this same list, so changes here show up after
     * notifyDataSetChanged.
     */
    private List<CourseObject.DataBean> vodList = new ArrayList<>();

    private Handler handler = new Handler();

    /**
     * Next page to request; the value 1 makes the list task replace vodList instead of appending.
     */
    private int page = 1;
    private int pageSize = 20;

    // 默认封面
    private int[] coverImages = {R.mipmap.v2_icon_cover_default1, R.mipmap.v2_icon_cover_default2,
            R.mipmap.v2_icon_cover_default3, R.mipmap.v2_icon_cover_default4};

    /**
     * Built lazily once by setupSpeedPopup and reused for every later show.
     */
    private PopupWindow speedPopuWindow;
    private RadioGroup rgSpeed;
    private View speedMenuView;
    private int menuSpeedH;

    /**
     * Reports its results back to this activity through onVodObject and onVodErr.
     */
    private VodSite vodSite;
    /**
     * With 0 the title reads as a free trial and tapping a list item switches videos; with any
     * other value list taps are ignored.
     */
    private int isFreeListen = 0;// 为0时显示免费试听
    @Override public int getLayoutId() {
        // Keeps the screen on from the start; onPlayStop clears the flag and onInit sets it again
        // for the next playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 加常亮

        return R.layout.v2_activity_vod_play;
    }

    @Override public void onBackPressed() {
        // In fullscreen landscape the top bar is hidden, so back returns to portrait instead of
        // leaving the screen.
        if (rl_top.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override public void initData() {
        // Applies the same orientation-dependent visibility that onConfigurationChanged applies,
        // so a screen created already in landscape starts in fullscreen layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            rl_top.setVisibility(View.GONE);
            rclv_vod.setVisibility(View.GONE);
            rll_teacher_name.setVisibility(View.GONE);

            iv_full.setImageResource(R.mipmap.v2_icon_video_full_close);
        } else {
            rl_top.setVisibility(View.VISIBLE);
            rclv_vod.setVisibility(View.VISIBLE);
            rll_teacher_name.setVisibility(View.VISIBLE);
            iv_full.setImageResource(R.mipmap.v2_icon_video_full_open);
        }

        Intent intent = getIntent();
        if (intent != null) {
            freeId = intent.getStringExtra("freeId");
            teacherId = intent.getLongExtra("teacherId", 0);
            videoId = intent.getStringExtra("videoId");
            type = intent.getStringExtra("type");
            isFreeListen = intent.getIntExtra("isFreeListen",0);
            // A missing or empty type extra falls back to the document mode.
            if (TextUtils.isEmpty(type)) {
                type = "doc";
            }
        }
        if(isFreeListen==0){
            tv_topTitle.setText("免费试听");
        }else{
            tv_topTitle.setText(R.string.history_reply);
        }
        vodSite = new VodSite(this);
        vodSite.setVodListener(this);

        // Created here so the player.stop() in loadVideoDetail's result has an instance before
        // initPlayer replaces it.
        player = new VODPlayer();
        player.videoSet(true, null);

        // Dismissed in loadVideoDetail's result, on success or on a null detail.
        AppUtils.showLoading(this, "正在加载...");

        loadVideoDetail();// 加载视频详情
    }

    @Override public void initViews(@Nullable Bundle savedInstanceState) {
        rl_top = findViewById(R.id.rl_top);
        iv_to_pip = (ImageView) findViewById(R.id.iv_to_pip);
        tv_video_title = (TextView) findViewById(R.id.tv_video_title);
        iv_video_cover = (ImageView) findViewById(R.id.iv_video_cover);
        iv_video_play_btn = (ImageView) findViewById(R.id.iv_video_play_btn);
        ll_control = (LinearLayout) findViewById(R.id.ll_control);
        ll_video = findViewById(R.id.ll_video);
        gsv = (GSVideoView) findViewById(R.id.gsv);
        gsd = (GSDocViewGx) findViewById(R.id.gsd);
        sb_video = (SeekBar) findViewById(R.id.sb_video);
        tv_current = (TextView) findViewById(R.id.tv_current);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
        iv_control = (ImageView) findViewById(R.id.iv_control);
        iv_full = (ImageView) findViewById(R.id.ivFull);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        // The top-left arrow finishes directly, unlike the back key, which first leaves
        // fullscreen.
        findViewById(R.id.iv_topLeft).setOnClickListener(view -> finish());

        rll_teacher_name = findViewById(R.id.rll_teacher_name);
        iv_teacher_avatar = (ImageView) findViewById(R.id.iv_teacher_avatar);
        tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        iv_teacher_icon = (ImageView) findViewById(R.id.iv_teacher_icon);

        rclv_vod = (MyRecyclerView) findViewById(R.id.rclv_vod);
        rclv_vod.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        vodPlayListAdapter = new VodPlayListAdapter(vodList);
        rclv_vod.setAdapter(vodPlayListAdapter);
        rclv_vod.setCanRefresh(true);
        rclv_vod.setEnableLoadMore(true);

        // Built here so rgSpeed already exists when initPlayer resets the speed choice to 1x.
        setupSpeedPopup();
    }

    @Override public void bindListeners() {
        iv_to_pip.setOnClickListener(view -> {//悬浮
            // Once picture-in-picture starts, onPictureInPictureModeChanged hides everything but
            // the video.
            StockUtils.enterPip(this,3);
        });
        iv_full.setOnClickListener(view -> {// 全屏
            // Only requests the orientation; the matching view changes happen in
            // onConfigurationChanged.
            if (rl_top.getVisibility() == View.VISIBLE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置横屏
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        // 初始化音视频
        iv_video_play_btn.setOnClickListener(view -> {
            // Rebuilds the player from the current type and videoId; the wait dialog is dismissed
            // by the play callbacks or by onVodErr.
            AppUtils.showPleaseWait(this);
            initPlayer();
        });

        // 跳转到教练主页
        rll_teacher_name.setOnClickListener(view -> {
            Intent intent = new Intent(this, V2TeacherHomeActivity.class);
            intent.putExtra("teacherId", teacherId);
            startActivity(intent);
        });

        rclv_vod.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override public void onRefresh(PtrFrameLayout frame) {
                // Resetting page to 1 makes the task's result clear vodList before adding; load
                // more keeps page so results are appended.
                page = 1;
                courseListTask.run();
            }
            @Override public void onLoadMore() {
                courseListTask.run();
            }
        });

        sb_video.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            /**
             * 拖动条进度改变
             * @param seekBar
             * @param progress
             * @param fromUser
             */
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
            /**
             * 拖动条按压
             * @param seekBar
             */
            @Override public void onStartTrackingTouch(SeekBar seekBar) {
            }
            /**
             * 手指松开
             * @param seekBar
             */
            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once on release rather than on every progress step while dragging; the
                // player then reports the new position through onSeek.
                if (player != null) {
                    int progress = seekBar.getProgress();
                    player.seekTo(progress);
                }
            }
        });

        iv_control.setOnClickListener(view -> {
            if (isPlaying) {
                player.pause();
            } else {
                // The button icon is not changed here; onPlayPause and onPlayResume update it once
                // the player confirms the state.
                player.resume();
            }
        });

        // 更改倍数
        tv_speed.setOnClickListener(view -> showSpeedPopup());

        // 点击Item播放视频
        rclv_vod.setOnItemClickListener(new OnItemClickListener() { // 设置item单击监听器
            @Override
            public void onItemClick(final int position, final View view) {
                // Copies the item's id, webcast_type and number into freeId, type and videoId,
                // then reloads the detail, which stops the current player and starts the new
                // recording.
                if(isFreeListen==0){
                    freeId = vodList.get(position).id;
                    type = vodList.get(position).webcast_type;
                    videoId = vodList.get(position).number;

                    AppUtils.showLoading(V2VodPlayActivity.this, "正在加载...");
                    loadVideoDetail();// 加载视频详情
                }
            }
        });
    }

    private void showSpeedPopup() {
        // Creates the popup on first use; later calls do nothing.
        setupSpeedPopup();
        // 先获取TextView在屏幕中的位置坐标
        int[] location = new int[2];
        tv_speed.getLocationOnScreen(location);
        // Measuring with unspecified specs gives the menu its natural height before it is shown,
        // which the placement below needs.
        speedMenuView.measure(0, 0);
        int mHeight = menuSpeedH = speedMenuView.getMeasuredHeight();

        // Places the popup so its bottom edge meets the top of tv_speed; for example, with
        // tv_speed at y=1800 and a 300 px menu, the popup is drawn at y=1500.
        speedPopuWindow.showAtLocation(tv_speed, Gravity.NO_GRAVITY, location[0], location[1] - mHeight);// 底边对齐
    }

    private void setupSpeedPopup() {
        // 加载popupWindow的布局文件
        if (speedPopuWindow == null) {
            speedMenuView = View.inflate(this, R.layout.menu_video_speed, null);
            speedPopuWindow = new PopupWindow(speedMenuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // With a background set and the popup focusable and outside-touchable, a tap outside
            // the menu dismisses it.
            speedPopuWindow.setBackgroundDrawable(new BitmapDrawable());
            speedPopuWindow.setOutsideTouchable(true);
            speedPopuWindow.setFocusable(true);

            rgSpeed = (RadioGroup) speedMenuView.findViewById(R.id.rg_speed);
            rgSpeed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // 倍数改变
                    switch (checkedId) {
                        case R.id.tv_speed_1_5x://1.5倍
                            if (player != null) {
                                player.setSpeed(PlaySpeed.SPEED_150, null);

                                tv_speed.setText("1.5x");
                            }
                            break;
                        case R.id.tv_speed_1x://1倍
                            if (player != null) {
                                player.setSpeed(PlaySpeed.SPEED_NORMAL, null);
                                tv_speed.setText("1x");
                            }
                            break;
                        case R.id.tv_speed_2x://2倍
                            if (player != null) {
                                player.setSpeed(PlaySpeed.SPEED_200, null);
                                tv_speed.setText("2x");
                            }
                            break;
                        default:
                            break;
                    }
                    speedPopuWindow.dismiss();
                }
            });
        }
    }

    /**
     * 按教练加载课程列表
     */
    private void loadCoursesByTeacher() {
        // Fetches all courses of teacherId; a non-null result only advances page and is not added
        // to vodList.
        new ApiTask<List<CourseObject.DataBean>>(getContext()) {
            @Nullable @Override public List<CourseObject.DataBean> doInBackground() throws ApiException {
                return ApiClient.courseApi.getCoursesByTeacher(teacherId);
            }
            @Override public void onResult(@Nullable List<CourseObject.DataBean> vodData) {
                if (vodData != null) {
                    page++;
                }
            }
        }.run();
    }

    @Override public void loadListData() {
        super.loadListData();
        // 加载课程列表
        courseListTask = new ApiTask<List<CourseObject.DataBean>>(getContext()) {
            @Nullable @Override public List<CourseObject.DataBean> doInBackground() throws ApiException {
                return ApiClient.courseApi.getCoursesByPage(page, pageSize, teacherId);
            }
            @Override public void onResult(@Nullable List<CourseObject.DataBean> vodData) {
                // Both the refresh and load-more indicators stop before the null check, so a
                // failed request does not leave a spinner running.
                rclv_vod.refreshComplete();
                rclv_vod.loadMoreComplete();
                if (vodData == null) {
                    return;
                }
                // Example: on page 1 the list is cleared and 20 items added, page becomes 2; a
                // load more then requests page 2 and appends its items.
                if (page == 1) {
                    vodList.clear();
                }
                vodList.addAll(vodData);
                vodPlayListAdapter.notifyDataSetChanged();
                page++;
            }
        };
        courseListTask.run();
    }

    /**
     * 视频详情
     */
    private void loadVideoDetail() {
        // Requests the detail with AppConfig.token and freeId; a null result only dismisses the
        // loading dialog and keeps the current playback.
        new ApiTask<VideoDetail>(getContext()) {
            @Nullable @Override public VideoDetail doInBackground() throws ApiException {
                return ApiClient.courseApi.getVideoDetail(AppConfig.token, freeId);
            }

            @Override public void onResult(@Nullable VideoDetail videoDetail) {
                AppUtils.dismissProgress();
                if (videoDetail == null) {
                    return;
                }
                tv_video_title.setVisibility(View.VISIBLE);

                ImageUtils.loadImageStyled(videoDetail.teacher_cover, iv_teacher_avatar, true);// 头像
                tv_teacher_name.setText(videoDetail.teacher_title);

                videoTitle = videoDetail.title;
                tv_video_title.setText(videoTitle);

                // The server's type overrides the intent or list value, so initPlayer picks the
                // view the detail reports.
                type = videoDetail.webcast_type;

                // Stops the current playback before initPlayer releases and replaces the player.
                player.stop();

                // The adapter marks the playing row by videoId, the same value taken from a list
                // item's number.
                vodPlayListAdapter.setPlayingNumber(videoId);
                vodPlayListAdapter.notifyDataSetChanged();
                initPlayer();
            }
        }.run();
    }

    // 悬浮窗
    @Override public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        isInPip = isInPictureInPictureMode;
        // In picture-in-picture only the video stays visible and ll_video fills the window with no
        // margins.
        if (isInPictureInPictureMode) {
            rl_top.setVisibility(View.GONE);
            rll_teacher_name.setVisibility(View.GONE);
            rclv_vod.setVisibility(View.GONE);
            ll_control.setVisibility(View.GONE);
            iv_to_pip.setVisibility(View.GONE);
            LinearLayout.LayoutParams layout =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setMargins(0, 0, 0, 0);

            ll_video.setLayoutParams(layout);
        } else {
            LinearLayout.LayoutParams layout =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Leaving picture-in-picture restores the normal margins of 15, 15, 15, 0 and weight 4
            // for the video area.
            layout.setMargins(15, 15, 15, 0);
            layout.weight = 4;
            ll_video.setLayoutParams(layout);

            isInPip = false;
            rl_top.setVisibility(View.VISIBLE);
            rll_teacher_name.setVisibility(View.VISIBLE);
            ll_control.setVisibility(View.VISIBLE);
            iv_to_pip.setVisibility(View.VISIBLE);
            rclv_vod.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onStop() {
        super.onStop();
        // A stop while in picture-in-picture with the screen still interactive means the floating
        // window was closed, so the activity finishes; with the screen off it stays alive.
        if (isInPip) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = powerManager.isInteractive();

            if (isScreenOn) {// 悬浮 关闭
                finish();
            }
        }
    }

    private boolean isInPip = false;//是否在悬浮窗

    @Override public void onResume() {
        super.onResume();

        // Resumes playback when the activity comes back to the foreground.
        if (player != null) {
            player.resume();
        }
    }

    /**
     * Replaced each time the controls are shown; cancelling it drops any pending auto-hide.
     */
    private Timer hideTimer = new Timer();

    /**
     * 切换控制面板
     */
    private void toggleControls() {
        // Showing the controls schedules a hide after 2000 ms on a new Timer thread; the hide is
        // posted with runOnUiThread because views must change on the UI thread. Hiding them by
        // hand cancels the pending timer.
        if (ll_control.getVisibility() == View.VISIBLE) {
            hideTimer.cancel();
            ll_control.setVisibility(View.GONE);
        } else {
            ll_control.setVisibility(View.VISIBLE);
            hideTimer = new Timer();
            hideTimer.schedule(new TimerTask() {
                @Override public void run() {
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            ll_control.setVisibility(View.GONE);
                            hideTimer.cancel();
                        }
                    });
                }
            }, 2000);
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            rl_top.setVisibility(View.GONE);
            rclv_vod.setVisibility(View.GONE);
            rll_teacher_name.setVisibility(View.GONE);
            iv_full.setImageResource(R.mipmap.v2_icon_video_full_close);
        } else {
            // Portrait in picture-in-picture keeps the surrounding views hidden so only the video
            // shows.
            if (isInPip) {
                rl_top.setVisibility(View.GONE);
                rclv_vod.setVisibility(View.GONE);
                rll_teacher_name.setVisibility(View.GONE);
            } else {
                rl_top.setVisibility(View.VISIBLE);
                rclv_vod.setVisibility(View.VISIBLE);
                rll_teacher_name.setVisibility(View.VISIBLE);
            }
            iv_full.setImageResource(R.mipmap.v2_icon_video_full_open);
        }
    }

    @Override public void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override public void onPause() {
        super.onPause();

        // Dismisses the speed popup so it is not left attached while the activity is paused.
        if (speedPopuWindow != null) {
            speedPopuWindow.dismiss();
        }
    }

    @Override public void onDestroy() {
        if (player != null) {// 停止播放和释放资源
            // Stops playback before releasing the player's resources.
            player.stop();
            player.release();
        }
        // Cancelling the timer also ends its background thread.
        hideTimer.cancel();
        super.onDestroy();
    }

    /**
     * 初始化播放器,加载网络视频
     */
    private void initPlayer() {
        // Releases the previous player before building a new one, so a replay or a list switch
        // never runs two players.
        if (player != null) {
            player.release();
        }
        player = new VODPlayer();

        if (rgSpeed != null) {
            // Resets the speed choice to 1x for each new player.
            rgSpeed.check(R.id.tv_speed_1x);
        }

        player.videoSet(true, null);
        // 设置文档
        if (TextUtils.equals(type, "doc")) {
            player.setGSDocViewGx(gsd);
            gsv.setVisibility(View.GONE);
            gsd.setVisibility(View.VISIBLE);
        } else {// 视频
            player.setGSVideoView(gsv);
            // 隐藏文档，显示视频
            gsd.setVisibility(View.GONE);
            gsv.setVisibility(View.VISIBLE);
            // Video mode: the player draws into gsv and the document view is hidden.
            isDocMode = true;
        }

        InitParam param = new InitParam();
        // Domain and number identify the recording; the nickname falls back to "游客" when
        // AppConfig.nickname is empty.
        param.setDomain("webcast.example");
        param.setNumber(videoId);
        if(TextUtils.isEmpty(AppConfig.nickname)){
            param.setNickName("游客");
        }else{
            param.setNickName(AppConfig.nickname);
        }
        param.setServiceType(ServiceType.WEBCAST);
        param.setUserId(AppConfig.userId);
        // The verification value is the current time in milliseconds followed by a fixed suffix.
        param.setK(System.currentTimeMillis() + "YOUR_K_SUFFIX");// 校验码

        // Runs asynchronously; the result arrives in onVodObject with a URL or in onVodErr with an
        // error code.
        vodSite.getVodObject(param);
    }
    @Override public void onVodObject(String url) {
        // Starts playback of the returned URL; the listener wraps its UI work in runOnUiThread.
        player.play(url, new GSOLPlayer.OnOLPlayListener() {
            // 上次刷新进度的秒数
            private int lastSecond;

            @Override public void onInit(int i, boolean b, int duration, List<DocInfo> docInfos) {// 视频元数据初始化
                runOnUiThread(() -> {
                    sb_video.setMax(duration);
                    tv_total.setText(NumberFormatUtils.formatSeconds(duration));

                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 加常亮
                });
            }
            @Override public void onPageSize(int i, int i1, int i2) {
            }
            @Override public void onPosition(final int position) {// 播放进度
                Logger.warn("onPosition=" + position);
                if (isFinishing()) {
                    return;
                }
                // Example: positions 12100, 12500 and 12900 all give 12, so only the first updates
                // the bar; 13050 gives 13 and updates again. Since lastSecond starts at 0,
                // positions below 1000 do not update the display.
                if (lastSecond != position / 1000) {
                    lastSecond = position / 1000;
                    runOnUiThread(() -> {
                        sb_video.setProgress(position);// 进度条
                        tv_current.setText(NumberFormatUtils.formatSeconds(position));// 时间
                    });
                }
            }
            @Override public void onSeek(final int position) {// 拖动进度
                Logger.warn("onSeek=" + position);
                runOnUiThread(() -> {
                    // Shows the loading dialog during a seek; onCaching(false), onPlayResume or
                    // onVideoStart dismisses it.
                    AppUtils.showLoading(V2VodPlayActivity.this, "正在加载...");
                    sb_video.setProgress(position);
                    tv_current.setText(NumberFormatUtils.formatSeconds(position));
                });
            }

            @Override public void onAudioLevel(int i) {
            }
            @Override public void onVideoStart() {
                Logger.warn("onVideoStart");
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // Once frames start, the cover image and the title overlay are hidden and
                        // the wait dialog is dismissed.
                        iv_video_cover.setVisibility(View.GONE);
                        tv_video_title.setVisibility(View.GONE);

                        isPlaying = true;
                        AppUtils.dismissProgress();

                        tv_video_title.setText(videoTitle);
                    }
                });
            }
            @Override public void onPlayPause() {
                runOnUiThread(() -> {
                    isPlaying = false;
                    iv_control.setImageResource(android.R.drawable.ic_media_play);
                });
            }
            @Override public void onPlayResume() {// 回到播放
                runOnUiThread(() -> {
                    AppUtils.dismissProgress();
                    isPlaying = true;
                    iv_control.setImageResource(android.R.drawable.ic_media_pause);
                    tv_video_title.setVisibility(View.GONE);// 标题
                    iv_video_cover.setVisibility(View.GONE);// 封面
                });
            }
            @Override public void onPlayStop() {// 播放结束
                runOnUiThread(() -> {
                    // Playback has ended, so the screen may turn off again.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // In picture-in-picture the activity just closes; otherwise a non-cancelable
                    // dialog offers a single button that finishes.
                    if(isInPip){
                        finish();
                    }else{
                        new AlertDialog.Builder(V2VodPlayActivity.this, R.style.DialogFitWidth).setTitle("提示")
                                .setMessage("播放完成")
                                .setCancelable(false)
                                .setNegativeButton("回到列表", (dialog, which) -> finish())
                                .show();
                    }
                });
            }
            @Override public void onLayoutSet(int i, int i1) {
            }
            @Override public void onCaching(boolean starCach) {// 等待缓冲时、转圈
                DebugLog.log((Object) ("onCaching=" + starCach));
                // Only the end of buffering dismisses the dialog; the start of buffering shows
                // nothing here.
                if (!starCach) {
                    runOnUiThread(() -> AppUtils.dismissProgress());
                }
            }
            @Override public void onChat(List<ChatMsg> list) {// 聊天
            }
            @Override public void onChatCensor(String s, String s1) {
            }
            @Override public void onRecordInfo(long l, long l1, long l2) {
            }
            @Override public void onVideoSize(int i, int i1, int i2) {
            }
            @Override public void onDocInfo(List<DocInfo> list) {
            }
            @Override public void onBroadCastMsg(List<BroadCastMsg> list) {
            }
            @Override public void onError(int err) {
                // Dismisses the loading dialog directly, without switching to the UI thread.
                AppUtils.dismissProgress();
            }
        }, "", false);
    }

    @Override public void onVodDetail(VodObject vodObject) {

    }
    @Override public void onVodErr(int i) {
        // Maps each known error code to a user message; any other code falls back to "播放失败".
        String errMsg = null;
        switch (i) {
            case -105:// 数据过期
                errMsg = "数据过期";
                break;
            case -101:// 超时
                errMsg = "超时";
                break;
            case -104:// 无网络
                errMsg = "无网络请检查网络连接";
                break;
            case -103:// 站点不可用
                errMsg = "站点不可用";
                break;
            case -107:// 参数检查
                errMsg = "请检查参数";
                break;
            case -106:// 服务类型错误
                errMsg = "请检查填写的serviceType";
                break;
            case -201:
                errMsg = "请先调用getVodObject";
                break;
            case 14:// vod初始化失败
                errMsg = "调用getVodObject失败";
                break;
            case 15:// 点播编号不存在
                errMsg = "点播编号不存在或点播不存在";
                break;
            case 16:// 点播密码错误
                errMsg = "点播密码错误";
                break;
            case 17:// 帐号或密码错误
                errMsg = "登录帐号或登录密码错误";
                break;
            case 18:// 不支持移动设备
                errMsg = "不支持移动设备";
                break;
            default:
                errMsg = "播放失败";
                break;
        }
        final String finalErrMsg = errMsg;
        // Dismisses the dialog and shows the message on the UI thread.
        this.runOnUiThread(() -> {
            AppUtils.dismissProgress();
            ToastUtils.showText(this, finalErrMsg);
        });
    }
    @Override public void onQaHistory(String id, List<QAMsg> list, int count, boolean over) {// 问答

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventPip eventPip) {
        // Receiving any EventPip closes this screen; start posts one before launching a new
        // instance, so a running instance, such as one in picture-in-picture, closes first.
        finish();
    }

    @Override public void onChatHistory(String id, List<ChatMsg> list, int count, boolean over) {// 聊天

    }

    public static void start(Activity activity, String freeId, long teacherId, String videoId,
                             int isFreeListen, String type) {
        // Closes any running instance before the new one starts, so only one player plays at a
        // time.
        EventBus.getDefault().post(new EventPip(3));
        Intent intent = new Intent(activity, V2VodPlayActivity.class);
        // The extra keys must match those read in initData.
        intent.putExtra("freeId", freeId);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("videoId", videoId);
        intent.putExtra("isFreeListen", isFreeListen);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
}
