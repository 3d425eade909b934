package com.syvenex.jrwx.activity.lesstion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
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
import com.syvenex.jrwx.model.TeacherList;
import com.syvenex.jrwx.model.v2.VideoHistoryDetail;
import com.syvenex.jrwx.model.v2.VideoHistoryObject;
import com.syvenex.jrwx.model.v2.VideoHistoryObject.VideoHistory;
import com.syvenex.jrwx.view.MyRecyclerView;

import app.api.ApiClient;
import app.cache.StockCache;
import app.common.ImageUtils;
import app.common.NumberFormatUtils;
import app.common.StockUtils;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.quota.AppConfig;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.Logger;
import app.util.ToastUtils;

import androidx.annotation.Nullable;

import com.syvenex.jrwx.activity.base.BaseActivity;

import androidx.appcompat.app.AlertDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import app.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.jetbrains.annotations.NotNull;

import app.log.DebugLog;

import app.exception.ApiException;

/**
 * 博客视频播放界面
 */
public class VlogActivity extends BaseActivity implements VodSite.OnVodListener {

    /**
     * Its visibility doubles as the layout state: visible means the portrait layout, hidden means
     * fullscreen or PiP, and the fullscreen button and onBackPressed both branch on it.
     */
    public View topLayout;
    public TextView titleView;
    public ImageView coverView;
    public VodSite vodSite;
    /**
     * Replaced by playVideo for each recording after the old one is released; onResume, onDestroy,
     * the seek bar and the speed menu null-check it.
     */
    public VODPlayer player;
    /**
     * Taken from the history response and shared by every row of the list; when empty, the rows
     * fall back to random default covers.
     */
    public String coverUrl;
    public SeekBar seekBar;
    public TextView currentTimeView, totalTimeView, topTitleView;
    public ImageView playButton;
    /**
     * Set true by onVideoStart and onPlayResume and false by onPlayPause; the play button reads it
     * to choose pause or resume.
     */
    public boolean playing;
    /**
     * Set true only in playVideo, when the video view replaces the document view.
     */
    public boolean videoShown;//是否显示视频
    public ImageView fullscreenButton;
    public View teacherLayout;
    public ImageView teacherAvatar;
    public TextView teacherNameView;
    public ImageView teacherIcon;
    public MyRecyclerView recyclerView;
    public VodHistoryAdapter historyAdapter;
    /**
     * The same list instance is handed to the adapter in initView, so adding items here and then
     * calling notifyDataSetChanged is what refreshes the list; index 0 is the end that refresh
     * extends and the last index is the end that load more extends.
     */
    public List<VideoHistory> historyList = new ArrayList<>();
    public View speedView;
    public TextView speedText;
    public RadioGroup speedGroup;
    public PopupWindow speedPopup;
    /**
     * Measured height of the speed popup, used to place the popup directly above the speed label.
     */
    public int speedHeight;
    /**
     * Both ids are 0 when the intent lacks the extras; videoId also changes on a row click and on
     * each fallback to the first history item.
     */
    public long teacherId;
    public long videoId;
    public ImageView pipButton;

    public GSVideoView videoView;
    public GSDocViewGx docView;
    /**
     * Overwritten by the detail's webcast_type; the value "doc" routes playback to docView, and
     * any other value routes it to videoView.
     */
    public String playType = "doc";
    public View videoContainer;
    public View controlLayout;

    /**
     * Kept in step by onPictureInPictureModeChanged; it makes onPlayStop finish without a dialog,
     * keeps panels hidden on rotation and lets onStop finish the screen.
     */
    public boolean pipMode = false;//画中画模式

    /**
     * 启动视频播放界面
     */
    public static void launch(Activity activity, long videoId, long teacherId) {
        // onEvent in this class finishes on any EventPip, so an instance that receives this event
        // closes before the new one starts.
        EventBus.getDefault().post(new EventPip(4));
        Intent intent = new Intent(activity, VlogActivity.class);
        // These keys must match the ones initData reads; otherwise both ids fall back to 0.
        intent.putExtra("videoId", videoId);
        intent.putExtra("teacherId", teacherId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // Keeps the screen on from creation; onInit adds the flag again and onPlayStop clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.v2_activity_vod_play;
    }

    @Override
    public void initData() {
        // Applies at startup the same panel rule that onConfigurationChanged applies later:
        // landscape hides the top bar, list and teacher row so the video fills the screen, and the
        // fullscreen icon switches accordingly.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            topLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            teacherLayout.setVisibility(View.GONE);
            fullscreenButton.setImageResource(R.mipmap.v2_icon_video_full_close);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            teacherLayout.setVisibility(View.VISIBLE);
            fullscreenButton.setImageResource(R.mipmap.v2_icon_video_full_open);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        // Missing extras leave both ids at their default of 0.
        Intent intent = getIntent();
        if (intent != null) {
            teacherId = intent.getLongExtra("teacherId", 0);
            videoId = intent.getLongExtra("videoId", 0);
        }
        // Highlights the requested row even before the history list arrives.
        historyAdapter.setCurrentVideoId(videoId);
        topTitleView.setText("博客");

        // VodSite reports back to this activity: the play URL through onVodObject and failures
        // through onVodErr.
        vodSite = new VodSite(this);
        vodSite.setVodListener(this);
        // Initial player; playVideo releases it and creates another before any URL is played.
        player = new VODPlayer();
        player.videoSet(true, null);

        // Dismissed later by loadVideoDetail's onResult, or by player callbacks once playback
        // starts.
        AppUtils.showLoading(this, "正在加载...");
        new ApiTask<List<VideoHistory>>(getTaskTag()) {
            @Nullable
            @Override
            public List<VideoHistory> doInBackground() throws ApiException {
                // Read from the cache on the background thread and kept in the field so onResult
                // can fill the teacher row.
                teacher = StockCache.getTeacher(teacherId);
                VideoHistoryObject object = ApiClient.courseApi.getVideoHistory(teacherId);
                if (object != null) {
                    List<VideoHistory> tmp = object.list;
                    // Stored before the rows are bound, so the adapter shows this cover for every
                    // item.
                    coverUrl = object.cover;

                    return tmp;
                }
                return null;
            }

            @Override
            public void onResult(@Nullable List<VideoHistory> result) {
                if (null != result) {
                    historyList.addAll(result);
                    historyAdapter.notifyDataSetChanged();
                }
                if (null != teacher && null != teacher.info) {
                    ImageUtils.loadImageStyled(teacher.info.cover, teacherAvatar, true);
                    teacherNameView.setText(teacher.info.title);
                }

                // The detail is requested only after the history has arrived, so the fallback in
                // loadVideoDetail can already see the list.
                loadVideoDetail();
            }
        }.run();
    }
    public TeacherList.ListBean teacher;
    @Override
    public void initListener() {
        fullscreenButton.setOnClickListener(v -> {
            // Visible top bar means portrait, so the tap requests landscape; the panels are then
            // hidden by onConfigurationChanged.
            if (topLayout.getVisibility() == View.VISIBLE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        pipButton.setOnClickListener(v -> {
            StockUtils.enterPip(VlogActivity.this, 4);
        });
        teacherLayout.setOnClickListener(v -> {
            Intent intent = new Intent(VlogActivity.this, V2TeacherHomeActivity.class);
            intent.putExtra("teacherId", teacherId);
            startActivity(intent);
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                if (null != player) {
                    // The seek bar max is the duration from onInit and its progress follows
                    // onPosition, so the progress value is passed to seekTo in the same units.
                    int smallStart = s.getProgress();
                    player.seekTo(smallStart);
                }
            }
        });
        playButton.setOnClickListener(v -> {
            // Only asks the player to pause or resume; the playing flag and the button icon change
            // when the player calls back onPlayPause or onPlayResume.
            if (playing) {
                player.pause();
            } else {
                player.resume();
            }
        });
        speedText.setOnClickListener(v -> showSpeedMenu());

        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout ptrFrameLayout) {
                // With items present, asks for records newer than the first item's start time and
                // prepends them; with an empty list it reloads the full history.
                new ApiTask<List<VideoHistory>>(getTaskTag()) {
                    @Nullable
                    @Override
                    public List<VideoHistory> doInBackground() throws ApiException {
                        VideoHistoryObject object;
                        if (historyList.size() > 0) {
                            String firstTime = historyList.get(0).record_start_time;
                            object = ApiClient.courseApi.getNewerVideoHistory(teacherId, firstTime);
                        } else {
                            object = ApiClient.courseApi.getVideoHistory(teacherId);
                        }
                        if (object != null) {
                            return object.list;
                        }
                        return null;
                    }

                    @Override
                    public void onResult(@Nullable List<VideoHistory> list) {
                        // Called before the null check so the pull indicator stops even when the
                        // request returns nothing.
                        recyclerView.refreshComplete();
                        if (null != list) {
                            historyList.addAll(0, list);
                            historyAdapter.notifyDataSetChanged();
                        }
                    }
                }.run();
            }

            @Override
            public void onLoadMore() {
                new ApiTask<List<VideoHistory>>(getTaskTag()) {
                    @Nullable
                    @Override
                    public List<VideoHistory> doInBackground() throws ApiException {
                        // Uses the last item's start time as the cursor for the next page; the
                        // results are appended to the end.
                        VideoHistoryObject historyObject = ApiClient.courseApi.getVideoHistory(teacherId,
                                historyList.get(historyList.size() - 1).record_start_time);
                        if (historyObject != null) {
                            return historyObject.list;
                        }
                        return null;
                    }

                    @Override
                    public void onResult(@Nullable List<VideoHistory> list) {
                        recyclerView.loadMoreComplete();
                        if (null != list) {
                            historyList.addAll(list);
                            historyAdapter.notifyDataSetChanged();
                        }
                    }
                }.run();
            }
        });
        historyAdapter.setOnItemClickListener3(new OnItemClickListener() {
            @Override
            public void onItemClick(int i, View rootView) {
                // Switches to the tapped recording by position; loadVideoDetail then releases the
                // old player and starts the new one.
                videoId = historyList.get(i).id;
                AppUtils.showLoading(VlogActivity.this, "正在加载...");
                loadVideoDetail();
            }
        });
    }

    /**
     * 请求视频播放详情
     */
    private void loadVideoDetail() {
        new ApiTask<VideoHistoryDetail>(getTaskTag(), false) {
            @Nullable
            @Override
            public VideoHistoryDetail doInBackground() throws ApiException {
                return ApiClient.courseApi.getVideoDetail(teacherId, videoId);
            }

            @Override
            public void onResult(@Nullable VideoHistoryDetail detail) {
                // Closes the loading dialog shown by initData, a row click or a fallback, whether
                // or not a detail came back.
                AppUtils.dismissProgress();
                if (null != detail) {
                    playType = detail.webcast_type;
                    playVideo(detail);
                } else if (null != historyList && historyList.size() > 0 && videoId != historyList.get(0).id) {
                    videoId = historyList.get(0).id;
                    AppUtils.showLoading(VlogActivity.this, "正在加载...");
                    loadVideoDetail();
                }
            }
        }.run();
    }

    /**
     * 播放视频
     *
     * @param detail 视频详情
     */
    private void playVideo(VideoHistoryDetail detail) {
        // The old player is released before a new one is made, so two players never run at once.
        if (null != player) {
            player.release();
        }
        player = new VODPlayer();
        // If another speed was chosen, checking 1x fires the group listener, which applies normal
        // speed to the new player, resets the label and dismisses the popup.
        if (null != speedGroup) {
            speedGroup.check(R.id.tv_speed_1x);
        }
        player.videoSet(true, null);
        // Only the non-doc branch changes visibility, showing videoView and hiding docView.
        if (TextUtils.equals(playType, "doc")) {
            player.setGSDocViewGx(docView);
        } else {
            player.setGSVideoView(videoView);
            docView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoShown = true;
        }

        InitParam param = new InitParam();
        //条目域名
        param.setDomain("webcast.example");
        // The recording's number from the detail is what identifies it to VodSite.
        param.setNumber(detail.number);
        // An empty nickname is replaced by the guest name "游客".
        if (TextUtils.isEmpty(AppConfig.nickname)) {
            param.setNickName("游客");
        } else {
            param.setNickName(AppConfig.nickname);
        }
        //回放服务field
        param.setServiceType(ServiceType.WEBCAST);
        param.setUserId(AppConfig.userId);
        // Built from the current time in milliseconds plus a fixed suffix, so it differs on each
        // call.
        param.setK(System.currentTimeMillis() + "ktlive");
        // Asynchronous: the result arrives through onVodObject or onVodErr.
        vodSite.getVodObject(param);
        // Moves the row highlight to the recording that is now loading.
        historyAdapter.setCurrentVideoId(videoId);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onVodObject(final String url) {

        // Plays on whichever player playVideo created last; the listener below maps the player's
        // events onto the controls.
        player.play(url, new GSOLPlayer.OnOLPlayListener() {
            // Last whole-second bucket of position shown on screen; it starts at 0 for each play
            // call.
            private int lastSecond;

            @Override
            public void onInit(int err, boolean isReceiveRecordData, final int duration,
                               List<DocInfo> infos) {
                runOnUiThread(() -> {
                    // The duration becomes the seek bar max, so progress and seekTo use the same
                    // scale.
                    seekBar.setMax(duration);
                    totalTimeView.setText(NumberFormatUtils.formatSeconds(duration));
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                });
            }

            @Override
            public void onBroadCastMsg(List<BroadCastMsg> arg0) {

            }

            @Override
            public void onChat(List<ChatMsg> chatMsgs) {

            }

            @Override
            public void onChatCensor(String s, String s1) {

            }

            @Override
            public void onDocInfo(List<DocInfo> infos) {
                // 文档列表信息
            }

            @Override
            public void onLayoutSet(int oldLayout, int newLayout) {
                // 布局切换

            }

            @Override
            public void onPageSize(int width, int height, int type) {
                // 文挡尺寸
            }

            @Override
            public void onRecordInfo(long beginTime, long sumLen, long shiftLen) {
                // 开始时间，录制总长，移动时间
            }

            @Override
            public void onVideoSize(int width, int height, int type) {

            }

            @Override
            public void onVideoStart() {
                Logger.warn("onVideoStart");
                runOnUiThread(() -> {
                    // Once playback starts, the cover is hidden and the state is marked as
                    // playing, which clears any loading left over from playVideo.
                    coverView.setVisibility(View.GONE);
                    playing = true;
                    AppUtils.dismissProgress();
                });
            }

            @Override
            public void onAudioLevel(int arg0) {

            }

            @Override
            public void onCaching(boolean b) {
                DebugLog.log((Object) ("onCaching=" + b));
                // The dialog is dismissed only when caching ends (false); a true value leaves any
                // loading dialog in place.
                if (!b) {
                    runOnUiThread(() -> {
                        AppUtils.dismissProgress();
                    });
                }
            }

            @Override
            public void onError(int arg0) {
                AppUtils.dismissProgress();
            }

            @Override
            public void onPlayPause() {
                runOnUiThread(() -> {
                    playing = false;
                    playButton.setImageResource(android.R.drawable.ic_media_play);
                });
            }

            @Override
            public void onPlayResume() {
                runOnUiThread(() -> {
                    AppUtils.dismissProgress();
                    playing = true;
                    playButton.setImageResource(android.R.drawable.ic_media_pause);
                    coverView.setVisibility(View.GONE);
                });
            }

            @Override
            public void onPlayStop() {
                runOnUiThread(() -> {
                    // Screen wake is released once playback stops, undoing the flag set at
                    // creation and in onInit.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // In PiP, the activity finishes directly; otherwise a non-cancelable dialog
                    // appears whose only button finishes it.
                    if (pipMode) {
                        finish();
                    } else {
                        new AlertDialog.Builder(VlogActivity.this, R.style.DialogFitWidth)
                                .setTitle("提示")
                                .setMessage("播放完成")
                                .setCancelable(false)
                                .setNegativeButton("回到列表", (dialog, which) -> {
                                    finish();
                                })
                                .show();
                    }
                });
            }

            @Override
            public void onPosition(final int curPos) {
                Logger.warn("onPosition=" + curPos);
                if (isFinishing()) {
                    return;
                }

                // Throttles UI updates to one per bucket: positions 1500 and 1900 both give 1, so
                // only the first updates the bar; 2000 gives 2 and updates again.
                int tmp = curPos / 1000;
                if (lastSecond != tmp) {
                    lastSecond = tmp;
                    runOnUiThread(() -> {
                        seekBar.setProgress(curPos);
                        currentTimeView.setText(NumberFormatUtils.formatSeconds(curPos));
                    });
                }
            }

            @Override
            public void onSeek(int nSeqNum) {
                Logger.warn("onSeek=" + nSeqNum);
                runOnUiThread(() -> {
                    // Shows loading after a seek; onCaching(false), onPlayResume or onVideoStart
                    // dismisses it.
                    AppUtils.showLoading(VlogActivity.this, "正在加载...");
                    seekBar.setProgress(nSeqNum);
                    currentTimeView.setText(NumberFormatUtils.formatSeconds(nSeqNum));
                });
            }
        }, "", false);
    }

    @Override
    public void onVodErr(int err) {
        // Default message, kept for every code the switch does not change, including -100 and
        // -102.
        String errString = "播放失败";
        switch (err) {
            case -100:
                break;
            case -101:
                errString = "超时";
                break;
            case -102:
                break;
            case -103:
                errString = "站点不可用";
                break;
            case -104:
                errString = "无网络请检查网络连接";
                break;
            case -105:
                errString = "数据过期";
                break;
            case -106:
                errString = "请检查填写的serviceType";
                break;
            case -107:
                errString = "请检查参数";
                break;
            case -201:
                errString = "请先调用getVodObject";
                break;
            case 14:
                errString = "调用getVodObject失败";
                break;
            case 15:
                errString = "点播编号不存在或点播不存在";
                break;
            case 16:
                errString = "点播密码错误";
                break;
            case 17:
                errString = "登录帐号或登录密码错误";
                break;
            case 18:
                errString = "不支持移动设备";
                break;
        }

        runOnUiThread(() -> {
            // Same fallback rule as in loadVideoDetail: retry with the first history item only
            // when its id differs from the current one.
            if (null != historyList && historyList.size() > 0 && videoId != historyList.get(0).id) {
                videoId = historyList.get(0).id;
                AppUtils.showLoading(this, "正在加载...");
                loadVideoDetail();
            }
        });

        // An effectively final copy is needed so the lambda can capture the message.
        String finalErrString = errString;
        runOnUiThread(() -> ToastUtils.showText(VlogActivity.this, finalErrString));
    }

    @Override
    public void onVodDetail(VodObject arg0) {

    }

    @Override
    public void onChatHistory(String arg0, List<ChatMsg> arg1, int arg2,
                              boolean arg3) {

    }

    @Override
    public void onQaHistory(String arg0, List<QAMsg> arg1, int arg2,
                            boolean arg3) {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        topLayout = findViewById(R.id.rl_top);
        titleView = findViewById(R.id.tv_video_title);
        coverView = findViewById(R.id.iv_video_cover);
        // The cover starts hidden; onVideoStart and onPlayResume also hide it.
        coverView.setVisibility(View.GONE);
        pipButton = findViewById(R.id.iv_to_pip);

        videoContainer = findViewById(R.id.ll_video);
        controlLayout = findViewById(R.id.ll_control);
        videoView = (GSVideoView) findViewById(R.id.gsv);
        docView = (GSDocViewGx) findViewById(R.id.gsd);
        seekBar = findViewById(R.id.sb_video);
        currentTimeView = findViewById(R.id.tv_current);
        totalTimeView = findViewById(R.id.tv_total);
        topTitleView = findViewById(R.id.tv_topTitle);
        playButton = findViewById(R.id.iv_control);
        fullscreenButton = findViewById(R.id.ivFull);
        speedText = findViewById(R.id.tv_speed);
        findViewById(R.id.iv_topLeft).setOnClickListener(v -> finish());        //找返回键
        teacherLayout = findViewById(R.id.rll_teacher_name);
        teacherAvatar = findViewById(R.id.iv_teacher_avatar);
        teacherNameView = findViewById(R.id.tv_teacher_name);
        teacherIcon = findViewById(R.id.iv_teacher_icon);
        recyclerView = findViewById(R.id.rclv_vod);
        // MyRecyclerView wraps an inner RecyclerView, which needs its own layout manager.
        recyclerView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares historyList itself, so every later change to the field list shows up
        // in it.
        historyAdapter = new VodHistoryAdapter(historyList);
        recyclerView.setAdapter(historyAdapter);
        recyclerView.setCanRefresh(true);
        recyclerView.setEnableLoadMore(true);
        // The popup is built eagerly so that speedGroup exists when playVideo resets it to 1x.
        initSpeedMenu();
    }

    private void initSpeedMenu() {
        // Builds the popup only once; later calls from showSpeedMenu do nothing.
        if (speedPopup == null) {
            speedView = View.inflate(this, R.layout.menu_video_speed, null);
            speedPopup = new PopupWindow(speedView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With a background drawable and outside touch enabled, a tap outside the popup
            // dismisses it.
            speedPopup.setBackgroundDrawable(new BitmapDrawable());
            speedPopup.setOutsideTouchable(true);
            speedPopup.setFocusable(true);
            speedGroup = speedView.findViewById(R.id.rg_speed);
            speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each speed is applied only when a player exists; the popup is dismissed for
                    // every checked id, including unknown ones.
                    switch (checkedId) {
                        case R.id.tv_speed_1x:
                            if (null != getPlayer(VlogActivity.this)) {
                                getPlayer(VlogActivity.this).setSpeed(PlaySpeed.SPEED_NORMAL, null);
                                getSpeedText(VlogActivity.this).setText("1x");
                            }
                            break;
                        case R.id.tv_speed_1_5x:
                            if (null != getPlayer(VlogActivity.this)) {
                                getPlayer(VlogActivity.this).setSpeed(PlaySpeed.SPEED_150, null);
                                getSpeedText(VlogActivity.this).setText("1.5x");
                            }
                            break;
                        case R.id.tv_speed_2x:
                            if (null != getPlayer(VlogActivity.this)) {
                                getPlayer(VlogActivity.this).setSpeed(PlaySpeed.SPEED_200, null);
                                getSpeedText(VlogActivity.this).setText("2x");
                            }
                            break;
                    }
                    getSpeedPopup(VlogActivity.this).dismiss();
                }
            });
        }
    }

    private void showSpeedMenu() {
        initSpeedMenu();
        int[] location = new int[2];
        speedText.getLocationOnScreen(location);
        // Measuring with 0 and 0 (unspecified) gives the popup's natural height before it is
        // shown. The popup is then placed so its bottom meets the top of the label; for example,
        // with the label at y 1200 and a height of 300, the popup's top is at 900.
        speedView.measure(0, 0);
        speedHeight = speedView.getMeasuredHeight();
        speedPopup.showAtLocation(speedText, Gravity.NO_GRAVITY, location[0], location[1] - speedHeight);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the top bar, list and teacher row; portrait brings them back unless PiP
        // is active, where they stay hidden.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            topLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            teacherLayout.setVisibility(View.GONE);
            fullscreenButton.setImageResource(R.mipmap.v2_icon_video_full_close);
        } else {
            if (pipMode) {
                topLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                teacherLayout.setVisibility(View.GONE);
            } else {
                topLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                teacherLayout.setVisibility(View.VISIBLE);
            }
            fullscreenButton.setImageResource(R.mipmap.v2_icon_video_full_open);
        }
    }

    @Override
    public void onDestroy() {
        // Playback is stopped before release so the SDK player ends cleanly with the screen.
        if (null != player) {
            player.stop();
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back rotates to portrait instead of leaving; only from portrait does it
        // close the screen.
        if (topLayout.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes on every return to the foreground, including the first onResume after creation.
        if (null != player) {
            player.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the speed popup so it is not left open over a paused screen.
        if (null != speedPopup) {
            speedPopup.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A stop while in PiP finishes the screen when the device is interactive; a stop caused by
        // the screen turning off leaves it alive.
        if (pipMode && ((PowerManager) getSystemService(Context.POWER_SERVICE)).isInteractive()) {
            finish();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        // PiP shows only the video container, full size with no margins; leaving PiP restores the
        // panels, margins of 15 and a weight of 4.
        if (isInPictureInPictureMode) {
            pipMode = true;
            topLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            teacherLayout.setVisibility(View.GONE);
            fullscreenButton.setVisibility(View.GONE);
            pipButton.setVisibility(View.GONE);
            controlLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            videoContainer.setLayoutParams(params);
        } else {
            pipMode = false;
            topLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            teacherLayout.setVisibility(View.VISIBLE);
            fullscreenButton.setVisibility(View.VISIBLE);
            pipButton.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(15, 15, 15, 0);
            params.weight = 4.0F;
            videoContainer.setLayoutParams(params);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventPip event) {
        finish();
    }

    /**
     * Binds history rows and marks the row whose id equals currentVideoId with a pause icon and a
     * red title.
     */
    public class VodHistoryAdapter extends BaseRecyclerViewAdapter<VideoHistory> {
        public long currentVideoId;

        /**
         * Four default covers; nextInt(4) in fillData picks an index from 0 to 3, which matches
         * this length.
         */
        public int[] coverResIds = {
                R.mipmap.v2_icon_cover_default1,
                R.mipmap.v2_icon_cover_default2,
                R.mipmap.v2_icon_cover_default3,
                R.mipmap.v2_icon_cover_default4
        };

        public VodHistoryAdapter(@NotNull List<VideoHistory> datas) {
            super(datas);
            // 0 means nothing is current, and fillData then colors every title black.
            currentVideoId = 0;
        }

        public void setCurrentVideoId(long currentVideoId) {
            this.currentVideoId = currentVideoId;
        }

        @Override
        public int getLayoutID(int i) {
            return R.layout.v2_item_list_vod_play;
        }

        @Override
        public void fillData(@NotNull BaseViewHolder holder, int position, VideoHistory data, int viewType) {
            if (data == null) {
                return;
            }

            final ImageView coverView = holder.getView(R.id.iv_cover);
            coverView.setVisibility(View.VISIBLE);
            // A new random cover is picked on each bind, so a row's default cover can change when
            // it is rebound.
            if (TextUtils.isEmpty(coverUrl)) {
                //使用随机图片封面
                ImageUtils.loadResourceId(coverResIds[new Random().nextInt(4)], coverView);
            } else {
                ImageUtils.loadImage(coverUrl, coverView);
            }
            ImageView playControlView = holder.getView(R.id.iv_video_play);
            // The play icon is set first because holders are reused; only the current row is
            // switched to pause below.
            playControlView.setImageResource(R.mipmap.v2_icon_blog_video_play);
            TextView titleView = holder.getView(R.id.tv_title);
            titleView.setText(data.subject);
            if (currentVideoId != 0) {
                if (currentVideoId == data.id) {
                    playControlView.setImageResource(R.mipmap.v2_icon_blog_video_pause);
                    titleView.setTextColor(Color.parseColor("#CB5047"));
                } else {
                    titleView.setTextColor(Color.parseColor("#000000"));
                }
            } else {
                titleView.setTextColor(Color.parseColor("#000000"));
            }
            holder.setText2(R.id.tv_author, "");
            String startTime = data.record_start_time;
            // Needs a start time of at least 19 characters; it keeps the first 19 and then the
            // part before the first space, so a value of the form date, space, time shows only the
            // date. Shorter or empty values give an empty label.
            holder.setText2(R.id.tv_date, !TextUtils.isEmpty(startTime) && startTime.length() >= 19 ? "时间：" + startTime.substring(0, 19).split(" ")[0] : "");
        }
    }

    /**
     * Static helpers that read or write fields of a given instance; the speed menu listener uses
     * getPlayer, getSpeedText and getSpeedPopup.
     */
    public static String getCoverUrl(VlogActivity vlogActivity) {
        return vlogActivity.coverUrl;
    }

    public static ImageView getAvatarView(VlogActivity vlogActivity) {
        return vlogActivity.teacherAvatar;
    }

    public static TextView getTeacherNameView(VlogActivity vlogActivity) {
        return vlogActivity.teacherNameView;
    }

    public static ImageView getCoverView(VlogActivity vlogActivity) {
        return vlogActivity.coverView;
    }

    public static SeekBar getSeekBar(VlogActivity vlogActivity) {
        return vlogActivity.seekBar;
    }

    public static TextView getCurrentTimeView(VlogActivity vlogActivity) {
        return vlogActivity.currentTimeView;
    }

    public static ImageView getPlayButton(VlogActivity vlogActivity) {
        return vlogActivity.playButton;
    }

    public static List getHistoryList(VlogActivity vlogActivity) {
        return vlogActivity.historyList;
    }

    public static TextView getTotalTimeView(VlogActivity vlogActivity) {
        return vlogActivity.totalTimeView;
    }

    public static TextView getSpeedText(VlogActivity vlogActivity) {
        return vlogActivity.speedText;
    }

    public static PopupWindow getSpeedPopup(VlogActivity vlogActivity) {
        return vlogActivity.speedPopup;
    }

    /**
     * Goes straight to playVideo, skipping the detail request and the fallback.
     */
    public static void startPlayback(VlogActivity vlogActivity, VideoHistoryDetail detail) {
        vlogActivity.playVideo(detail);
    }

    public static VODPlayer getPlayer(VlogActivity vlogActivity) {
        return vlogActivity.player;
    }

    public static long getTeacherId(VlogActivity vlogActivity) {
        return vlogActivity.teacherId;
    }

    public static MyRecyclerView getRecyclerView(VlogActivity vlogActivity) {
        return vlogActivity.recyclerView;
    }

    public static VodHistoryAdapter getHistoryAdapter(VlogActivity vlogActivity) {
        return vlogActivity.historyAdapter;
    }

    /**
     * The setters assign the field and return the assigned value.
     */
    public static boolean setPlaying(VlogActivity vlogActivity, boolean z) {
        return vlogActivity.playing = z;
    }

    /**
     * Requests the detail for the current videoId without showing a loading dialog first.
     */
    public static void reloadVideo(VlogActivity vlogActivity) {
        vlogActivity.loadVideoDetail();
    }

    public static long setVideoId(VlogActivity vlogActivity, long j) {
        return vlogActivity.videoId = j;
    }

    public static String setCoverUrl(VlogActivity vlogActivity, String str) {
        return vlogActivity.coverUrl = str;
    }

    public static String setPlayType(VlogActivity vlogActivity, String str) {
        return vlogActivity.playType = str;
    }

    public static TeacherList.ListBean setTeacher(VlogActivity vlogActivity, TeacherList.ListBean listBean) {
        return vlogActivity.teacher = listBean;
    }

    public static TeacherList.ListBean getTeacher(VlogActivity vlogActivity) {
        return vlogActivity.teacher;
    }

    public static long getVideoId(VlogActivity vlogActivity) {
        return vlogActivity.videoId;
    }

    /**
     * getLoadTag and getRequestTag both return the same task tag used by every ApiTask here.
     */
    public static String getLoadTag(VlogActivity vlogActivity) {
        return vlogActivity.getTaskTag();
    }

    public static String getRequestTag(VlogActivity vlogActivity) {
        return vlogActivity.getTaskTag();
    }
}
