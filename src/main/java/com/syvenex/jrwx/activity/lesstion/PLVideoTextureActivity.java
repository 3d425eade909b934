/*
 * Plays a class video: it reads a class id from the launching intent, fetches the class details in
 * the background through an ApiTask, and passes the returned video URL to the embedded player. The
 * inPipMode flag is set from the picture-in-picture callbacks; it switches the layout between full
 * size and a 300dp strip, and makes playback completion or a stop with the screen on close the
 * activity. A reconnect goes through retryHandler as a delayed message. onDestroy clears pending
 * messages, unregisters the phone receiver and releases all players.
 */
package com.syvenex.jrwx.activity.lesstion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStdSpeed;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.EventPip;
import com.syvenex.jrwx.model.SystemClassEntity;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;

import app.api.SystemClassApi;
import app.common.PipHelper;
import app.common.ScreenUtils;
import app.common.StockUtils;
import app.util.ApiTask;
import app.util.Logger;
import app.util.ToastUtils;

import com.syvenex.jrwx.activity.base.BaseActivity;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.exception.ApiException;

public class PLVideoTextureActivity extends BaseActivity {

    public String videoUrl = null;

    public View loadingView;
    public long classId;
    public long syncTime;

    public int rotation = 0;
    public static final int MSG_RECONNECT = 1;
    public static final int MSG_SECONDARY = 2;

    public int screenMode = 1;
    public boolean active = true;
    public JzvdStdSpeed player;
    public long startPosition = -1;
    public ApiTask<SystemClassEntity> loader;
    public View videoContainer;
    public long teacherId;
    public ImageView backButton;
    public ImageView pipButton;
    public boolean inPipMode = false;

    /**
     * Any EventPip posted on the event bus closes this player, whatever the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventPip ePip) {
        finish();
    }

    @Override
    public int getLayoutId() {
        // Sets keep-screen-on before the layout is inflated, so the screen stays awake while the
        // class details load.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_pl_video_texture;
    }

    //加载视频
    @Override
    public void loadData() {
        // Depends on loadingView and player, so initViews must have run first; otherwise this
        // throws a NullPointerException.
        Logger.error("重新初始化" + getRequestTag());
        loadingView.setVisibility(View.VISIBLE);
        // Both ids default to 0 when the intent lacks them; classId is then sent as 0 to the
        // detail request.
        classId = getIntent().getLongExtra("classId", 0);
        teacherId = getIntent().getLongExtra("teacherId", 0);

        AVOptions options = new AVOptions();

        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);

        Intent intent = getIntent();
        // Both flags come from intent extras and default to 0 when absent.
        options.setInteger("live-streaming", intent.getIntExtra("liveStreaming", 0));
        options.setInteger("mediacodec", intent.getIntExtra("mediaCodec", 0));
        // The task is kept in a field so a later reconnect can rerun the same request without
        // rebuilding it.
        loader = new ApiTask<SystemClassEntity>(getRequestTag()) {
            @Override
            public SystemClassEntity doInBackground() throws ApiException {
                return SystemClassApi.fetchClassDetail(classId);
            }

            @Override
            public void onResult(SystemClassEntity result) {
                loadingView.setVisibility(View.GONE);
                // A null result only hides the spinner: nothing plays and no message is shown.
                if (result != null) {
                    player.setUp(result.getVideo_url(), "");

                    //播放
                    player.startVideo();
                    //保持屏幕
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        };
        // Starts the request; onResult then sets up and starts playback with the returned URL.
        loader.run();
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        loadingView = findViewById(R.id.LoadingView);
        videoContainer = findViewById(R.id.fl_video);
        backButton = findViewById(R.id.iv_back);
        player = findViewById(R.id.jz_video);
        pipButton = findViewById(R.id.iv_to_pip);

        // In picture-in-picture there are no on-screen controls, so the end of the video closes
        // the activity instead of leaving a finished small window.
        player.setListener(new JzvdStdSpeed.OnCompleteListener() {
            @Override
            public void onComplete() {
                if (inPipMode) {
                    finish();
                }
            }
        });
    }

    //点击
    public void onClickRotate(View v) {
        // Cycles through 0, 90, 180, 270 and back to 0; for example 270 + 90 = 360, and 360 % 360
        // = 0.
        rotation = (rotation + 90) % 360;
    }

    public void onClickSwitchScreen(View v) {
        // Cycles through 0 to 4; starting from 1 the sequence is 2, 3, 4, 0, 1.
        screenMode = (screenMode + 1) % 5;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops any pending reconnect so the handler cannot call finish or reconnect on a
        // destroyed activity.
        retryHandler.removeCallbacksAndMessages(null);
        // The receiver is only created in initListeners, so it may still be null here.
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
        }
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //退出播放
    @Override
    public void onStop() {
        super.onStop();
        if (inPipMode) {
            // A stop while the screen is still interactive means the small window was dismissed,
            // so the activity closes. A stop caused by the screen turning off leaves it alive.
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm.isInteractive()) {
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //画中画模式变化
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        Logger.error("画中画变化 = " + isInPictureInPictureMode);
        if (isInPictureInPictureMode) {
            inPipMode = true;
            //全屏
            backButton.setVisibility(View.GONE);
            pipButton.setVisibility(View.GONE);
            // -1 is MATCH_PARENT for both sides, so the video fills the whole small window.
            videoContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        } else {
            inPipMode = false;
            backButton.setVisibility(View.VISIBLE);
            pipButton.setVisibility(View.VISIBLE);
            // Restores the normal layout: full width and a fixed height of 300dp converted to
            // pixels.
            videoContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, ScreenUtils.dipToPx(PLVideoTextureActivity.this, 300)));
        }

    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        Logger.error("画中画变化 = " + newConfig.toString());
    }

    //错误监听
    public PLOnErrorListener errorListener = new PLOnErrorListener() {
        public boolean onError(int errorCode, Object obj) {
            Logger.warn("播放失败 errorCode="+errorCode);
            // showToast posts to the UI thread, so this callback can run on a player thread.
            showToast("播放失败 errorCode="+errorCode);
            finish();
            // Returning false reports the error as not handled to the player.
            return false;
        }
    };

    public PLOnCompletionListener completionListener = new PLOnCompletionListener() {

        public void onCompletion() {
            // Keep-screen-on is cleared first, so the device may sleep while the dialog is open.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (inPipMode) {
                finish();
            } else {
                // The dialog cannot be dismissed by tapping outside it; the user must choose to
                // replay, which goes through reconnect, or to return to the list, which finishes.
                new AlertDialog.Builder(PLVideoTextureActivity.this, R.style.DialogFitWidth).setTitle("提示").setMessage("播放完成").setCancelable(false).setPositiveButton("重新播放", (dialog, which) -> reconnect()).setNegativeButton("回到列表",
                        (dialog, which) -> finish()).show();
            }
        }
    };

    public static final long DEFAULT_DELAY_MS = 1000;
    public Handler retryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECONNECT:
                    // Closes when active is set or picture-in-picture is unsupported. If the
                    // device supports it but the activity cannot enter it now, reconnect posts the
                    // check again 500ms later. Only otherwise is the detail request rerun.
                    if (active || !PipHelper.isSupported()) {
                        finish();
                    } else if (!PipHelper.canEnterPip(PLVideoTextureActivity.this)) {
                        reconnect();
                    } else {
                        if (loader != null) {
                            loader.run();
                        }
                    }
                default:
            }
        }
    };

    //重新播放
    private void reconnect() {
        showToast("正在重连...");
        loadingView.setVisibility(View.VISIBLE);
        // Clears earlier messages so repeated taps leave only one reconnect pending.
        this.retryHandler.removeCallbacksAndMessages(null);
        Message m = this.retryHandler.obtainMessage(MSG_RECONNECT);
        // The 500ms delay is the retry interval used by the MSG_RECONNECT loop.
        this.retryHandler.sendMessageDelayed(m, 500L);
    }

    private void showToast(final String msgStr) {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastUtils.showText(PLVideoTextureActivity.this, msgStr);
            }
        });
    }

    //电话监听
    public BroadcastReceiver phoneStateReceiver;

    @Override
    public void initListeners() {
        if (Build.VERSION.SDK_INT >= 27) {
            // setShowWhenLocked exists from API 27, so older devices skip it.
            setShowWhenLocked(true);
        }
        pipButton.setOnClickListener(v -> {
            StockUtils.enterPip(PLVideoTextureActivity.this, 0);
        });
        phoneStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if(TextUtils.equals(action, TelephonyManager.ACTION_PHONE_STATE_CHANGED)){
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    // The call state is read here, but the result is not used.
                    telephonyManager.getCallState();
                }
            }
        };
        IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Registered here and unregistered in onDestroy, so each registration lasts for the
        // lifetime of the activity.
        registerReceiver(phoneStateReceiver, filter);
    }
}
