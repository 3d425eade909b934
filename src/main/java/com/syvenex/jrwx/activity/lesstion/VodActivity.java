/*
 * Plays back a recorded lesson, either as a video or as a document replay, through the VodSite and
 * VODPlayer SDK classes. initViews binds the views and builds the speed popup. loadData then
 * creates VodSite and the player and builds an InitParam, either from intent extras in free-listen
 * mode or from a RoomApi detail fetch. VodSite reports back through onVodObject, which starts the
 * player with a listener that drives the seek bar, time labels, play/pause icon and loading
 * dialog. The fields playing and inPip are shared between the player callbacks, lifecycle methods
 * and click handlers, and topBar visibility doubles as the portrait/landscape indicator.
 */
package com.syvenex.jrwx.activity.lesstion;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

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
import com.syvenex.jrwx.model.VideoDetailObject;

import app.api.RoomApi;
import app.common.NumberFormatUtils;
import app.common.StockUtils;
import app.exception.ApiException;
import app.quota.AppConfig;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.Logger;
import app.util.ToastUtils;

import com.syvenex.jrwx.activity.base.BaseActivity;

import androidx.appcompat.app.AlertDialog;

import android.annotation.SuppressLint;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.log.DebugLog;

/**
 * Implements VodSite.OnVodListener so that getVodObject results and error codes are delivered back
 * to this activity.
 */
public class VodActivity extends BaseActivity implements VodSite.OnVodListener {
    public View topBar;
    public GSVideoView videoView;
    public GSDocViewGx docView;
    public SeekBar seekBar;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public View liveLayout;
    public TextView titleText;
    public ImageView pipButton;
    public ImageView playPauseButton, fullscreenButton;
    public View bottomBar;
    public View controlLayout;
    public TextView speedText;
    /**
     * In free-listen mode this value is used directly as the vod number. Otherwise it is sent to
     * RoomApi together with teacherId to look up the detail.
     */
    public String videoId;//详情ID
    /**
     * Stays 0 when the intent carries no teacherId extra; start also maps an empty string to 0.
     */
    public long teacherId;//老师ID
    /**
     * Set to true whenever the video view, rather than the document view, is attached to the
     * player.
     */
    public boolean videoShown;
    /**
     * Mirrors the picture-in-picture state. onConfigurationChanged, onStop and onPlayStop read it
     * to hide controls or finish.
     */
    public boolean inPip = false;
    public PopupWindow speedPopup;
    /**
     * Measured height of the speed menu, used to place the popup directly above speedText.
     */
    public int menuHeight;
    public VODPlayer player;
    public boolean freeListen;//true:是语音详情
    /**
     * Kept up to date by the player callbacks; the play/pause button reads it to choose between
     * pause and resume.
     */
    public boolean playing;
    public View speedMenuView;
    public RadioGroup speedGroup;

    @Override
    public int getLayoutId() {
        // Keeps the screen on during playback; onPlayStop clears the flag once playback ends.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_vod;
    }

    @Override
    public void onBackPressed() {
        // topBar is hidden in landscape, so its visibility tells which orientation is active. In
        // landscape, Back rotates to portrait instead of leaving the screen.
        if (topBar.getVisibility() == View.VISIBLE) {//竖屏
            super.onBackPressed();
        } else {//横屏,切回竖屏
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides both bars for full-screen playback. Portrait restores them unless PiP is
        // active, where only the player should show. The fullscreen icon shows what the next tap
        // will do.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            fullscreenButton.setImageResource(R.mipmap.v2_icon_video_full_close);
        } else {
            if (inPip) {
                topBar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            } else {
                topBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
            }
            fullscreenButton.setImageResource(R.mipmap.v2_icon_video_full_open);
        }
    }

    @Override
    public void onDestroy() {
        //停止&释放
        if (player != null) {
            // Stops playback before releasing the player. player is still null if loadData never
            // created it.
            player.stop();
            player.release();
        }
        AppUtils.dismissProgress();
        super.onDestroy();

    }

    /**
     * Finishes on any EventPip. startById posts one just before launching a new instance, so an
     * already open replay screen or PiP window closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventPip event) {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the speed popup so it does not stay attached while the activity is paused, for
        // example when entering PiP.
        if (speedPopup != null) speedPopup.dismiss();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);

        // PiP shows only the player, so every control is hidden; leaving PiP makes all of them
        // visible again.
        if (isInPictureInPictureMode) {
            inPip = true;
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            fullscreenButton.setVisibility(View.GONE);
            controlLayout.setVisibility(View.GONE);
            pipButton.setVisibility(View.GONE);
        } else {
            inPip = false;
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            fullscreenButton.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            pipButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            // The player exists once loadData has run, so returning to the foreground resumes it.
            player.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping while in PiP with the screen still interactive is treated as the PiP window
        // being closed, so the activity finishes. With the screen off it stays alive.
        if (inPip) {
            //如果在后台则关闭
            PowerManager powerManager = (PowerManager) getSystemService("power");
            boolean b = powerManager.isInteractive();
            if (b) {
                finish();
            }
        }

    }

    @Override
    public void onVodObject(String s) {
        Logger.error("vodPlayer play 开始" + System.currentTimeMillis());
        player.play(s, new GSOLPlayer.OnOLPlayListener() {
            // Last whole second shown on screen, used by onPosition to limit UI updates to at most
            // once per second.
            public int second;

            @Override
            public void onInit(int i, boolean b, int totalTime, List<DocInfo> list) {
                // Player callbacks can arrive off the main thread, so view changes are posted with
                // runOnUiThread. The seek bar range matches the unit of the positions reported
                // later.
                runOnUiThread(() -> {
                    seekBar.setMax(totalTime);
                    totalTimeText.setText(NumberFormatUtils.formatSeconds(totalTime));
                });
            }

            @Override
            public void onDocInfo(List<DocInfo> list) {

            }

            @Override
            public void onError(int i) {
                // The numeric error code is appended to the toast text.
                ToastUtils.showText(VodActivity.this, "加载错误" + i);
            }

            @Override
            public void onLayoutSet(int i, int i1) {

            }

            @Override
            public void onBroadCastMsg(List<BroadCastMsg> list) {

            }

            @Override
            public void onChatCensor(String s, String s1) {

            }

            @Override
            public void onSeek(int p) {
                // A seek shows the loading dialog and moves the bar and label to the target.
                // onPlayResume, onVideoStart or onCaching(false) dismisses the dialog.
                Logger.warn("onSeek=" + p);
                runOnUiThread(() -> {
                    AppUtils.showLoading(VodActivity.this, "正在加载...");
                    seekBar.setProgress(p);
                    currentTimeText.setText(NumberFormatUtils.formatSeconds(p));
                });
            }

            @Override
            public void onPageSize(int i, int i1, int i2) {

            }

            @Override
            public void onPlayPause() {
                // Marks playback as paused and shows the play icon, so the next tap on the button
                // resumes.
                runOnUiThread(() -> {
                    playing = false;
                    playPauseButton.setImageResource(android.R.drawable.ic_media_play);
                });
            }

            @Override
            public void onPlayStop() {
                runOnUiThread(() -> {
                    // Playback has ended, so the keep-screen-on flag added in getLayoutId is
                    // dropped. In PiP the screen simply finishes; otherwise a non-cancelable
                    // dialog offers one button that finishes.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    //播放结束
                    if (inPip) {
                        finish();
                    } else {
                        new AlertDialog.Builder(VodActivity.this, R.style.DialogFitWidth)
                                .setTitle("提示")
                                .setMessage("播放完成")
                                .setCancelable(false)
                                .setNegativeButton("回到列表", (dialog, which) -> {
                                    //回到列表
                                    finish();
                                }).show();
                    }
                });
            }

            @Override
            public void onRecordInfo(long startTime, long stopTime, long duration) {
            }

            @Override
            public void onPosition(int p) {
                Logger.warn("onPosition=" + p);
                // Skips updates once the activity is finishing.
                if (isFinishing()) {
                    return;
                }

                // Updates the UI only when the whole second changes. For example, p=65400 gives
                // second 65 and updates; a later p=65900 also gives 65 and is skipped.
                if (second != p / 1000) {
                    //更新位置
                    second = p / 1000;
                    runOnUiThread(() -> {
                        seekBar.setProgress(p);
                        currentTimeText.setText(NumberFormatUtils.formatSeconds(p));
                    });
                }
            }

            @Override
            public void onAudioLevel(int i) {

            }

            @Override
            public void onVideoSize(int w, int h, int from) {

            }

            @Override
            public void onVideoStart() {
                // First frames have started, so the loading dialog shown in loadData is closed.
                playing = true;
                AppUtils.dismissProgress();
            }

            @Override
            public void onPlayResume() {
                // Closes any loading dialog left from a seek, marks playback as running and
                // switches to the pause icon.
                runOnUiThread(() -> {
                    AppUtils.dismissProgress();
                    playing = true;
                    playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
                });
            }

            @Override
            public void onChat(List<ChatMsg> list) {

            }

            @Override
            public void onCaching(boolean b) {
                DebugLog.log((Object) ("onCaching=" + b));
                // false means buffering finished, so the loading dialog is closed. true changes
                // nothing here.
                if (!b) {
                    runOnUiThread(() -> AppUtils.dismissProgress());
                }
            }
        }, "", false);
    }

    @Override
    public void onVodDetail(VodObject vodObject) {

    }

    @Override
    public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b) {

    }

    @Override
    public void onQaHistory(String s, List<QAMsg> list, int i, boolean b) {
    }

    @Override
    public void onVodErr(int i) {
        // Maps VodSite error codes to user messages. Any code not listed falls back to the generic
        // playback-failed text.
        String content = "";
        switch (i) {
            case -104:
                content = "无网络请检查网络连接";
                break;
            case -103:
                content = "站点不可用";
                break;
            case -107:
                content = "请检查参数";
                break;
            case -106:
                content = "请检查填写的serviceType";
                break;
            case -105:
                content = "数据过期";
                break;
            case -201:
                content = "请先调用getVodObject";
                break;
            case -101:
                content = "超时";
                break;
            case 14:
                content = "调用getVodObject失败";
                break;
            case 16:
                content = "点播密码错误";
                break;
            case 17:
                content = "登录帐号或登录密码错误";
                break;
            case 15:
                content = "点播编号不存在或点播不存在";
                break;
            case 18:
                content = "不支持移动设备";
                break;
            default:
                content = "播放失败";
                break;
        }

        // Copies the message into an effectively final variable so the lambda can capture it.
        String finalContent = content;
        runOnUiThread(() -> ToastUtils.showText(VodActivity.this, finalContent));
    }

    @Override
    public void loadData() {
        Logger.error("页面开始" + System.currentTimeMillis());
        // Sets the initial layout from the current orientation, because onConfigurationChanged
        // only fires on later changes.
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            fullscreenButton.setImageResource(R.mipmap.v2_icon_video_full_close);
        } else {
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            fullscreenButton.setImageResource(R.mipmap.v2_icon_video_full_open);
        }
        Intent intent = getIntent();
        // type falls back to "doc" when the extra is missing or empty. It is only consulted in the
        // free-listen branch.
        String iType = "doc";
        if (intent != null) {
            teacherId = intent.getLongExtra("teacherId", 0);
            videoId = intent.getStringExtra("videoId");
            iType = intent.getStringExtra("type");
            if (TextUtils.isEmpty(iType)) iType = "doc";
            freeListen = intent.getBooleanExtra("isFreeListen", false);
        }
        if (freeListen) {
            titleText.setText("语音课");
        } else {
            titleText.setText(R.string.history_reply);
        }

        VodSite vodSite = new VodSite(this);
        vodSite.setVodListener(this);

        // The player is created before either branch so that the doc or video view can be attached
        // before VodSite answers. The loading dialog stays up until a player callback or an error
        // closes it.
        player = new VODPlayer();
        player.videoSet(true, null);
        AppUtils.showLoading(this, "正在加载...");
        // Free-listen builds InitParam locally from the intent, the stored nickname and the user
        // ID. The other path waits for server detail data and takes every parameter from it.
        if (freeListen) {
            // "doc" attaches the document view. Any other type attaches the video view and swaps
            // its visibility with the doc view.
            if (TextUtils.equals(iType, "doc")) {//文档
                player.setGSDocViewGx(docView);
            } else {//视频
                player.setGSVideoView(videoView);
                docView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoShown = true;
            }

            //(2)初始化初始化参数
            InitParam param = new InitParam();
            param.setDomain("vod.example");//第三方域
            param.setNumber(videoId);//点播编号
            //没有登录用户昵称时使用游客昵称
            if (TextUtils.isEmpty(AppConfig.nickname))
                param.setNickName("游客");
            else
                param.setNickName(AppConfig.nickname);
            param.setServiceType(ServiceType.WEBCAST);//点播类型
            param.setUserId(AppConfig.userId);//登录帐号
            // The k value is built from the current time plus a fixed suffix.
            param.setK(System.currentTimeMillis() + "ktlive");//第三方的登录授权码
            //(3)点播对象初始化
            vodSite.getVodObject(param);
        } else {
            // ApiTask runs the RoomApi request in doInBackground and hands the result to onResult.
            // A null detail result starts nothing further.
            new ApiTask<VideoDetailObject.DataEntity>(getTaskOwner(), false) {
                @Override
                public VideoDetailObject.DataEntity doInBackground() throws ApiException {
                    return RoomApi.getVideoDetail(teacherId, videoId);
                }

                @Override
                public void onResult(VideoDetailObject.DataEntity dataEntity) {
                    Logger.error("网络结束" + System.currentTimeMillis());
                    if (dataEntity != null) {
                        // The server-reported webcast type decides which view the player draws
                        // into, using the same rule as the free-listen branch.
                        if (TextUtils.equals(dataEntity.getWebcast_type(), "doc")) {//文档
                            player.setGSDocViewGx(docView);
                        } else {//视频
                            player.setGSVideoView(videoView);
                            docView.setVisibility(View.GONE);
                            videoView.setVisibility(View.VISIBLE);
                            videoShown = true;
                        }

                        //(2)初始化初始化参数
                        InitParam param = new InitParam();
                        param.setDomain(dataEntity.getSite_url());//第三方域
                        param.setNumber(dataEntity.getNumber());//点播编号
                        param.setNickName(dataEntity.getUname());
                        param.setServiceType(ServiceType.WEBCAST);//点播类型
                        param.setUserId(dataEntity.getUid());//登录帐号
                        param.setK(dataEntity.getK());//第三方的登录授权码
                        //(3)点播对象初始化
                        Logger.error("getVodObject 开始" + System.currentTimeMillis());
                        vodSite.getVodObject(param);
                    }
                }

                // Closes the loading dialog. A token error is shown as a login prompt; any other
                // message is shown as is.
                @Override
                public void onError(String code, String msg) {
                    super.onError(code, msg);
                    AppUtils.dismissProgress();
                    if (msg.equals("Token参数错误")) {
                        ToastUtils.showText(VodActivity.this, "请您先登录");
                    } else {
                        ToastUtils.showText(VodActivity.this, msg);
                    }
                }
            }.run();
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void bindListeners() {

        // Uses the same topBar-visibility check as onBackPressed to decide which orientation to
        // request.
        fullscreenButton.setOnClickListener(v -> {
            if (topBar.getVisibility() == View.VISIBLE) {//竖屏
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {//横屏,切回竖屏
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        // Entering PiP is delegated to StockUtils.enterPip.
        pipButton.setOnClickListener(v -> StockUtils.enterPip(this, 2));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks only when the finger lifts, so a drag sends a single seek. The progress is in
            // the units set as max in onInit.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    int position = seekBar.getProgress();
                    player.seekTo(position);
                }
            }
        });
        // Relies on the playing flag that the pause, resume and video-start callbacks keep up to
        // date.
        playPauseButton.setOnClickListener(v -> {
            if (playing) {
                player.pause();
            } else {
                player.resume();
            }
        });
        speedText.setOnClickListener(v -> toggleSpeedMenu());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        liveLayout = findViewById(R.id.activity_live);
        topBar = findViewById(R.id.rl_top);
        controlLayout = findViewById(R.id.ll_control);
        videoView = findViewById(R.id.gsv);
        docView = findViewById(R.id.gsd);
        pipButton = findViewById(R.id.iv_to_pip);
        seekBar = findViewById(R.id.sb_video);
        currentTimeText = findViewById(R.id.tv_current);
        totalTimeText = findViewById(R.id.tv_total);
        titleText = findViewById(R.id.tv_topTitle);
        playPauseButton = findViewById(R.id.iv_control);
        fullscreenButton = findViewById(R.id.ivFull);
        speedText = findViewById(R.id.tv_speed);
        bottomBar = findViewById(R.id.ll_vod_bottom);
        // The top-left back arrow closes the screen directly, without the orientation check in
        // onBackPressed.
        findViewById(R.id.iv_topLeft).setOnClickListener(v -> finish());
        // Builds the speed popup up front. initSpeedMenu does nothing on later calls once the
        // popup exists.
        initSpeedMenu();
    }

    private void toggleSpeedMenu() {
        // Ensures the popup exists before isShowing is read.
        initSpeedMenu();
        int[] location = new int[2];
        speedText.getLocationOnScreen(location);

        if (speedPopup.isShowing()) {
            speedPopup.dismiss();
        } else {
            // Measures with UNSPECIFIED because the popup has not been laid out yet. For example,
            // with speedText at y=1800 and a menu height of 300, the popup is placed at y=1500,
            // just above the label.
            speedMenuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            menuHeight = speedMenuView.getMeasuredHeight();
            speedPopup.showAtLocation(speedText,
                    Gravity.NO_GRAVITY,
                    location[0],
                    location[1] - menuHeight);
        }
    }

    private void initSpeedMenu() {
        if (speedPopup == null) {
            speedMenuView = View.inflate(this, R.layout.menu_video_speed, null);
            speedPopup = new PopupWindow(speedMenuView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Gives the popup a background so that outside touches dismiss it together with
            // setOutsideTouchable.
            speedPopup.setBackgroundDrawable(new BitmapDrawable());
            speedPopup.setOutsideTouchable(true);
            speedPopup.setFocusable(true);

            speedGroup = speedMenuView.findViewById(R.id.rg_speed);
            speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each option sets the player speed and the label. When player is null the
                    // label stays unchanged, and the popup is dismissed in every case.
                    switch (checkedId) {
                        case R.id.tv_speed_1_5x:
                            if (player != null) {
                                player.setSpeed(PlaySpeed.SPEED_150, null);
                                speedText.setText("1.5x");
                            }
                            break;
                        case R.id.tv_speed_2x:
                            if (player != null) {
                                player.setSpeed(PlaySpeed.SPEED_200, null);
                                speedText.setText("2x");
                            }
                            break;
                        case R.id.tv_speed_1x:
                            if (player != null) {
                                player.setSpeed(PlaySpeed.SPEED_NORMAL, null);
                                speedText.setText("1x");
                            }
                            break;
                    }
                    speedPopup.dismiss();
                }
            });
        }
    }

    /**
     * 进入跳转
     */
    public static void start(Activity c, String teacherId, String detailsId, boolean isFreeListen, String webcast_type) {
        // An empty teacherId becomes 0; any other string is parsed with Long.parseLong, which
        // throws on a non-numeric value.
        startById(c, TextUtils.isEmpty(teacherId) ? 0 : Long.parseLong(teacherId), detailsId, isFreeListen, webcast_type);
    }

    public static void startById(Activity c, long teacherId, String detailsId, boolean isFreeListen, String webcast_type) {
        // Posts EventPip before starting the new activity so that an existing instance finishes
        // first.
        EventBus.getDefault().post(new EventPip(2));
        Intent intent = new Intent(c, VodActivity.class);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("videoId", detailsId);
        intent.putExtra("isFreeListen", isFreeListen);
        intent.putExtra("type", webcast_type);
        c.startActivity(intent);
    }

}
