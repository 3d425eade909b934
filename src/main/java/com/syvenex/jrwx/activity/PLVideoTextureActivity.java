/*
 * Plays a class video whose record is fetched by the classId extra. initData configures the player
 * from intent extras and runs classTask, whose result supplies the URL that is loaded with a
 * Referer header. Player errors are mapped to messages: some codes save the position and call
 * reconnect, and the rest close the screen. reconnect posts a delayed MSG_RECONNECT to a
 * main-looper handler, which re-runs the same classTask and seeks back to the saved position. A
 * phone-state receiver pauses playback on ringing and sets pausedByCall, which makes the next
 * reconnect close the screen instead.
 */
package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.common.MediaController;
import com.syvenex.jrwx.model.SystemClassEntity;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureCopyView;

import i.AlertDialog2;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import app.exception.ApiException;

import app.util.ApiTask;
import app.util.Logger;
import app.util.ToastUtils;

import v7.ClassRepository;

import x7.NetworkUtil;

public class PLVideoTextureActivity extends BaseActivity {
    /**
     * handleMessage acts only on MSG_RECONNECT; any other value falls to the default branch.
     */
    public static final int MSG_RECONNECT = 1;
    public static final int MSG_PROGRESS = 2;
    public static final long PROGRESS_INTERVAL_MS = 1000L;

    private PLVideoTextureCopyView videoView;
    private View loadingView;
    private MediaController mediaController;
    private long classId;
    private long teacherId;
    private BroadcastReceiver phoneStateReceiver;

    private String statusText = null;
    /**
     * rotation holds display degrees, cycling 0, 90, 180, 270; aspectRatioMode holds the aspect
     * index passed to the view, cycling 0 to 4.
     */
    private int rotation = 0;
    private int aspectRatioMode = 1;
    /**
     * While this is true, a reconnect message closes the screen instead of reloading. It starts as
     * false, and the ringing handler sets it to true.
     */
    private boolean pausedByCall = false;
    private long lastPosition;
    /**
     * -1 means no pending seek. An error that leads to a reconnect stores the player position
     * here, and the next successful load seeks to it and resets it to -1.
     */
    private long seekPosition = -1L;
    /**
     * Kept in a field so that a reconnect re-runs the same request instead of building a new one.
     */
    private ApiTask<SystemClassEntity> classTask;
    /**
     * Each run copies the player's current position into lastPosition, and does nothing when the
     * view is absent.
     */
    private TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            if (null != videoView) {
                lastPosition = videoView.getCurrentPosition();
            }
        }
    };

    public void back(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        // The keep-screen-on flag is added here because the base class calls this during setup,
        // before the layout is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_pl_video_texture;
    }


    @Override
    public void initData() {

        videoView.setBufferingIndicator(loadingView);
        loadingView.setVisibility(View.VISIBLE);
        // Both extras default to 0 when absent; classId selects the record that classTask fetches.
        classId = getIntent().getLongExtra("classId", 0);
        teacherId = getIntent().getLongExtra("teacherId", 0);

        AVOptions options = new AVOptions();
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        // The liveStreaming extra defaults to 0, meaning not live. Only the value 1 also enables
        // delay optimization and puts the media controller into live mode.
        final int live = getIntent().getIntExtra("liveStreaming", 0);
        options.setInteger("live-streaming", live);
        if (live == 1) {
            options.setInteger("delay-optimization", 1);
        }

        options.setInteger("mediacodec", getIntent().getIntExtra("mediaCodec", 0));
        // The player is not set to start on prepare, so playback begins through the explicit start
        // call after the URL is set.
        options.setInteger("start-on-prepared", 0);
        videoView.setAVOptions(options);

        mediaController = new MediaController(this, true, live == 1);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(mOnCompletionListener);
        videoView.setOnErrorListener(mOnErrorListener);

        // The task is built with the screen's progress dialog. When the result is null, nothing is
        // loaded and the loading view stays visible.
        classTask = new ApiTask<SystemClassEntity>(getProgressDialog()) {

            @Override
            public SystemClassEntity doInBackground() throws ApiException {
                return ClassRepository.getSystemClass(classId);
            }

            @Override
            public void onPostExecute(SystemClassEntity result) {
                if (result != null) {
                    Map<String, String> header = new HashMap<>();
                    // Every load sends this Referer header along with the video URL.
                    header.put("Referer", "http://px.example");
                    videoView.setVideoUrlAndHeader(result.getVideo_url(), header );
                    videoView.start();
                    // After a reconnect, playback resumes where the error happened; a first load
                    // or a replay after completion keeps -1 and starts from the beginning.
                    if (seekPosition != -1L) {
                        videoView.seekTo(seekPosition);
                        seekPosition = -1L;
                    }
                }

            }
        };

        classTask.run();
    }

    public void onClickRotate(View v) {
        // Each tap adds 90 degrees modulo 360, so four taps return the display to 0.
        rotation = (rotation + 90) % 360;
        videoView.setDisplayOrientation(rotation);
    }

    public void onClickSwitchScreen(View v) {
        // The mode starts at 1 (fit parent), so the first tap gives 2 (paved parent), and after 4
        // it wraps to 0 (origin).
        aspectRatioMode = (++aspectRatioMode) % 5;
        videoView.setDisplayAspectRatio(aspectRatioMode);
        // The toast is chosen from the ratio the view reports back, not from the field.
        switch (videoView.getDisplayAspectRatio()) {
            case 2:
                showToast("Paved parent !");
                break;
            case 1:
                showToast("Fit parent !");
                break;
            case 0:
                showToast("Origin mode");
                break;
            case 3:
                showToast("16 : 9 !");
                break;
            case 4:
                showToast("4 : 3 !");
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending reconnect messages are dropped before playback stops, so a queued retry cannot
        // re-run classTask after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
        // The receiver is unregistered only when it was created, which happens in initListener.
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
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
    public void initListener() {
        phoneStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                    TelephonyManager tm = (TelephonyManager) PLVideoTextureActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                    // Only call state 1 (ringing) is handled. It pauses the video and sets
                    // pausedByCall; other states do nothing.
                    switch (tm.getCallState()) {
                        // incoming call ringing
                        case 1:
                            if (videoView != null) {
                                videoView.pause();
                                pausedByCall = true;
                            }
                            break;
                    }
                }
            }
        };
        // The filter uses the same action string as the TelephonyManager constant checked in
        // onReceive.
        IntentFilter localIntentFilter = new IntentFilter("android.intent.action.PHONE_STATE");
        registerReceiver(this.phoneStateReceiver, localIntentFilter);
    }

    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            // Connection timeout, disconnect, network error, prepare timeout and read timeout set
            // isNeedReconnect; every other code, including unknown ones, shows its message and
            // then closes the screen.
            String errorText;
            boolean isNeedReconnect = false;
            switch (errorCode) {
                case -2:
                    errorText = "播放资源不存在";
                    break;
                case -875574520:
                    errorText = "播放资源不存在";
                    break;
                case -111:
                    errorText = "服务器拒绝连接";
                    break;
                case -110:
                    errorText = "连接超时";
                    isNeedReconnect = true;
                    break;
                case -541478725:
                    errorText = "空的播放列表";
                    break;
                case -11:
                    errorText = "与服务器连接断开";
                    isNeedReconnect = true;
                    break;
                case -5:
                    errorText = "网络异常";
                    isNeedReconnect = true;
                    break;
                case -825242872:
                    errorText = "未授权";
                    break;
                case -2001:
                    errorText = "播放器准备超时";
                    isNeedReconnect = true;
                    break;
                case -2002:
                    errorText = "读取数据超时";
                    isNeedReconnect = true;
                    break;
                default:
                    errorText = "播放失败";
                    break;
            }
            Logger.e("errorCode=" + errorCode + " info=" + errorText);
            showToast(errorText);
            if (isNeedReconnect) {
                // The position is saved before reconnecting so the reloaded video can seek back to
                // it.
                seekPosition = mp.getCurrentPosition();
                reconnect();
            } else {
                PLVideoTextureActivity.this.finish();
            }
            return true;
        }
    };

    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            // The dialog cannot be cancelled, so the user must choose. Replay goes through
            // reconnect and so reloads the URL; the other button closes the screen.
            new AlertDialog2.DialogBuilder(PLVideoTextureActivity.this, R.style.DialogFitWidth)
                    .setTitle("提示")
                    .setMessage("播放完成")
                    .setCancelable(false)
                    .setPositiveButton("重新播放", (dialog, which) -> reconnect())
                    .setNegativeButton("回到列表", (dialog, which) -> finish())
                    .show();
        }
    };

    private void reconnect() {
        showToast("正在重连...");
        loadingView.setVisibility(View.VISIBLE);
        // Clearing earlier messages first means that several errors in a row lead to a single
        // reload, 500 ms after the last one.
        handler.removeCallbacksAndMessages(null);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_RECONNECT), 500);
    }

    private void showToast(final String text) {
        // Posting through runOnUiThread lets listener callbacks show toasts whatever thread they
        // run on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(PLVideoTextureActivity.this, text);
            }
        });
    }

    /**
     * Bound to the main looper, so reconnect handling and classTask.run happen on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECONNECT:
                    // A call-paused session or an unavailable network closes the screen instead of
                    // reloading.
                    if (pausedByCall || !NetworkUtil.isAvailable()) {
                        PLVideoTextureActivity.this.finish();
                        return;
                    }
                    // If the context-based network check fails, reconnect queues another attempt
                    // 500 ms later instead of closing.
                    if (!NetworkUtil.isAvailable(PLVideoTextureActivity.this)) {
                        reconnect();
                        return;
                    }
                    if (classTask != null) {
                        classTask.run();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        videoView = findViewById(R.id.VideoView);
        loadingView = findViewById(R.id.LoadingView);
    }

}
