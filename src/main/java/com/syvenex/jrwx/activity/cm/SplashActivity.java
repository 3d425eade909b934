/*
 * Launch screen that leads to V2HomeActivity. First the user protocol must be accepted, which is
 * remembered as "protocol_init" in "sp_setting". Then a version check may show an upgrade dialog
 * and download an APK, and an optional timed splash ad may follow. loadData starts the version
 * task. Its result either opens the upgrade dialog or calls resumeSplashAd, which refreshes the
 * token and picks an ad through selectAdByRole. A 3-second CountDownTimer runs beside each network
 * task and opens the home screen itself if that task has not answered. The jumped flag stops the
 * skip view, ad click and delayed jump from starting the home screen twice.
 */
package com.syvenex.jrwx.activity.cm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gensee.utils.DateUtil;
import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.AppVersionObject;
import com.syvenex.jrwx.model.PermissionInfoObject;
import com.syvenex.jrwx.model.v2.RefreshTokeObject;
import com.syvenex.jrwx.model.v2.V2AdImages;
import com.syvenex.jrwx.service.MyService;
import com.mob.MobSDK;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.api.AccountApi;
import app.api.ApiClient;
import app.api.VersionApi;
import app.common.ImageUtils;
import app.common.ScreenUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.http.ApiRequests;
import app.http.RequestParam;
import app.quota.AppConfig;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.Logger;
import app.util.ToastUtils;

import com.syvenex.jrwx.activity.base.BaseActivity;

import com.yanzhenjie.permission.AndPermission;

import app.exception.ApiException;
import net.melsatia.FileDownloadCallback;

import app.storage.StorageDirs;

import ui.callback.NoOpFileCallback;
import ui.callback.PermissionDeniedCallback;
import ui.callback.PermissionRationaleHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * app启动页
 */
public class SplashActivity extends BaseActivity {

    public static final int REQUEST_CODE = 0;

    private TextView versionText;
    private TextView skipText;
    private ImageView adImage;
    private View adLayout;
    private ApiTask<AppVersionObject.DataEntity> versionTask;
    /**
     * Fallback limit in milliseconds for each network step, used by startCountdown: if a version
     * check or ad request has not answered within about three seconds, the home screen opens
     * anyway.
     */
    private final long splashDelay = 3000;
    /**
     * Replaced by every startCountdown call; each onResult cancels whichever timer is current, so
     * the version check's timer is stopped before resumeSplashAd starts a fresh one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Base time for the jump delay in the ad step: set in loadData and reset when an ad is shown,
     * so the remaining wait is adDuration minus the time since then.
     */
    private long startTime = 0;
    /**
     * Minimum stay in milliseconds after the ad request returns; it stays 1 when no ad is shown,
     * so the time already spent since loadData exceeds it and the jump is immediate, and becomes
     * 3000 once an ad is displayed.
     */
    private long adDuration = 1;
    /**
     * Set by whichever of the skip view, ad click or delayed or immediate jump first opens
     * V2HomeActivity, so the others only finish the activity instead of starting the home screen
     * again.
     */
    private boolean jumped = false;
    /**
     * Tells the countdown's onFinish whether the current network task has already answered; when
     * true the timer leaves navigation to that task's onResult.
     */
    private boolean taskDone = false;
    private ProgressDialog downloadDialog;
    /**
     * Kept so onDestroy can remove a pending delayed jump from the shared handler.
     */
    private Runnable jumpRunnable;



    @Override
    public void initViews(Bundle savedInstance) {
        versionText = findViewById(R.id.tvVersion);
        skipText = findViewById(R.id.tvJump);
        adImage = findViewById(R.id.ivImage);
        adLayout = findViewById(R.id.llImage);
        // Both the window flag and the decor view flags are set so the splash covers the status
        // bar and also hides the navigation bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void loadData() {
        versionText.setText("Copyright©示例应用 6.4.0");
         // The version check compares the server's versionCode with the fixed code 487; it sets
         // taskDone and cancels the timer first, so the 3-second fallback does not navigate away
         // while the upgrade dialog is open.
         versionTask=new ApiTask<AppVersionObject.DataEntity>(getTaskOwner()) {
            @Override
            public AppVersionObject.DataEntity doInBackground() throws ApiException {
                return VersionApi.getAppVersion(487);
            }
            @Override
            public void onResult(final AppVersionObject.DataEntity entity) {
                taskDone = true;
                countDownTimer.cancel();
                if(entity!=null){
                    try{
                        // Only a strictly newer code opens the dialog: a server code of 488 shows
                        // it, while 487 goes straight to the ad step.
                        if(entity.getVersionCode()>487){
                            String forceWeb =entity.getFeatures();
                            // Null or empty text becomes "" so neither the title nor the Html
                            // message ever shows the word null.
                            if(TextUtils.isEmpty(forceWeb)){
                                forceWeb="";
                            }
                            String version =entity.getVersionName();
                            if(TextUtils.isEmpty(version)){
                                version="";
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this,R.style.DialogFitWidth).setCancelable(false)
                                    .setTitle("新版本: "+version)
                                    .setMessage(Html.fromHtml(""+forceWeb))
                                    .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //内部下载
                                            downloadApk(entity.getLink());
                                        }
                                    });
                            // A forceUpdate value of 1 leaves only the upgrade button; any other
                            // value adds "later", which continues to the ad step.
                            if(entity.getForceUpdate()!=1){
                                builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                resumeSplashAd();
                                            }
                                        });
                            }else{
                                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        finish();
                                    }
                                });
                            }
                            builder.show();
                        }else{
                            resumeSplashAd();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    // No version data at all also continues straight to the ad step.
                    resumeSplashAd();
                }

            }
        };
        // Starting point for the ad delay; when no ad is shown, the time elapsed since here
        // already exceeds adDuration, so the jump happens at once.
        startTime = System.currentTimeMillis();
        final SharedPreferencesHelper sp_setting = new SharedPreferencesHelper(this,"sp_setting");
        // Once the protocol has been accepted, the service, version check and timer start
        // directly, as in startBackgroundService but without MyApplication.initSdks, which only
        // the acceptance path calls.
        if(sp_setting.getBoolean("protocol_init",false)){
            Intent intent = new Intent(this, MyService.class);
            intent.putExtra("init", true);
            // From API 26 a foreground start is used, since background service starts are
            // restricted there.
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            versionTask.run();
            startCountdown();
        }else{
            // First launch: the protocol dialog must be accepted before any SDK, service or
            // network task starts; declining or cancelling finishes the activity.
            View view = View.inflate(this, R.layout.dialog_protocol,null);
            RadioGroup group = (RadioGroup) view.findViewById(R.id.rg);
            final WebView webView = (WebView) view.findViewById(R.id.wb);
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            // The WebView takes half the display height, for example 960 px on a 1920 px display.
            layoutParams.height = (int) (ScreenUtils.getDisplayHeight((Context) this) * 0.5);
            webView.setLayoutParams(layoutParams);
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    String url= "";
                    // rb0 shows the user protocol and any other choice shows the privacy page; the
                    // protocol page is loaded before any choice is made.
                    if(checkedId==R.id.rb0){
                        url = AccountApi.getProtocolUrl();
                    }else{
                        url = "http://api.example/user/privacy";
                    }
                    webView.loadUrl(url);
                }
            });
            webView.loadUrl(AccountApi.getProtocolUrl());
            final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface di) {
                    finish();
                }
            }).create();
            view.findViewById(R.id.tvNo).setOnClickListener(view1 -> finish());
            view.findViewById(R.id.tvYes).setOnClickListener(view12 -> {
                dialog.dismiss();
                // Acceptance is saved before the startup work so later launches skip the dialog.
                sp_setting.putBoolean("protocol_init", true);
                startBackgroundService();

            });
            dialog.show();
        }
    }

    /**
     * First-launch startup after acceptance: SDK init, version check, service start and the
     * fallback timer, in that order.
     */
    private void startBackgroundService() {
        MyApplication.initSdks();
        versionTask.run();
        Intent intent = new Intent(SplashActivity.this, MyService.class);
        intent.putExtra("init", true);
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        startCountdown();
    }

    /**
     * Ad step, reached when no upgrade is offered or the user picks "later". It reports the
     * granted policy to MobSDK, restarts the fallback timer and fetches an ad in the background.
     */
    public void resumeSplashAd() {

        MobSDK.submitPolicyGrantResult(true, null);

        userPrefs = new SharedPreferencesHelper(MyApplication.appContext, "sp_user");

        startCountdown();
        ApiTask<V2AdImages.AdBean> task  = new ApiTask<V2AdImages.AdBean>(getTaskOwner()) {
            @Override
            @Nullable
            public V2AdImages.AdBean doInBackground() throws ApiException {
                // Reset because the version task already set taskDone to true; without this, the
                // timer just restarted would never navigate if the ad request hangs.
                taskDone = false;

                // The token is refreshed at most once per calendar day by comparing the stored
                // "refreshTokenDate" with today's date string. The new token and the date are
                // saved only when the server returns a non-empty token, and refresh errors are
                // swallowed so the ad request still runs.
                String lastRefreshDate = userPrefs.getString("refreshTokenDate");
                String today = DateUtil.dateToStr(new Date());
                if (!TextUtils.isEmpty(AppConfig.token) && !lastRefreshDate.equals(today)) {
                    try {
                        RefreshTokeObject obj = ApiClient.courseApi.refreshToken(AppConfig.token);
                        if (obj != null && !TextUtils.isEmpty(obj.token)) {
                            AppConfig.token = obj.token;
                            userPrefs.edit().putString("token", AppConfig.token).putString("refreshTokenDate", today).apply();

                        }
                    } catch (Exception ignored) {
                    }
                }
                List<V2AdImages.AdBean> temp = ApiClient.courseApi.getAdImages();
                // A null ad list means no ad is shown.
                return temp != null ? selectAdByRole(temp) : null;
            }



            @Override
            public void onResult(@Nullable final V2AdImages.AdBean item) {
                // Marks the ad step as answered and stops the fallback timer, so navigation is
                // decided here alone.
                taskDone = true;
                countDownTimer.cancel();
                if (item != null) {
                    // Resetting startTime and setting adDuration gives the ad a full 3 seconds
                    // from the moment it appears.
                    startTime = System.currentTimeMillis();
                    adDuration = 3000;
                    adLayout.setVisibility(View.VISIBLE);
                    skipText.setVisibility(View.VISIBLE);
                    skipText.setOnClickListener(view -> {
                        if (jumped) {
                            return;
                        }
                        jumped = true;
                        startActivity(new Intent(SplashActivity.this, V2HomeActivity.class));
                        finish();
                    });
                    adImage.setOnClickListener(view -> {
                        if (jumped) {
                            return;
                        }
                        jumped = true;
                        Intent intent = new Intent(SplashActivity.this, V2HomeActivity.class);
                        // The ad's onclick value is passed to the home screen as the "click"
                        // extra.
                        intent.putExtra("click", item.onclick);
                        startActivity(intent);
                        finish();
                    });
                    ViewGroup.LayoutParams params = adImage.getLayoutParams();
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    // 94 dp is reserved for the rest of the layout, and the image keeps a 15:22
                    // width-to-height ratio unless that does not fit. Width 1080 gives 1080/15*22
                    // = 1584. If 94 dp converts to 282 px, 1866 fits on a 1920 px screen, so 1584
                    // is used; on an 1800 px screen it does not, so 1800 - 282 = 1518. The
                    // division truncates first: width 1000 gives 66*22 = 1452.
                    int heightInsets = ScreenUtils.dipToPx(SplashActivity.this, 94.0F);
                    int statusBarWithExtra=heightInsets;
                    if(statusBarWithExtra+(metrics.widthPixels/15*22)>metrics.heightPixels){
                        params.height=metrics.heightPixels-statusBarWithExtra;
                    }else{
                        params.height=metrics.widthPixels/15*22;
                    }

                    adImage.setLayoutParams(params);
                    ImageUtils.loadImage(item.src, adImage);
                }
                // With an ad, cost is near 0 and the jump waits about 3000 ms; without one,
                // adDuration is still 1 and cost counts from loadData, so the else branch jumps at
                // once.
                long cost = System.currentTimeMillis() - startTime;
                if (cost < adDuration) {
                    // Stored in jumpRunnable so onDestroy can cancel it; if the user already left
                    // through skip or the ad, it only finishes the activity when that has not
                    // begun.
                    AppUtils.getHandler().postDelayed(jumpRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (!jumped) {
                                jumped = true;
                                startActivity(new Intent(SplashActivity.this, V2HomeActivity.class));
                                finish();
                            } else {
                                if (!isFinishing()) {
                                    finish();
                                }
                            }
                        }
                    }, adDuration - cost);
                } else {
                    if (!jumped) {
                        jumped = true;
                        startActivity(new Intent(SplashActivity.this, V2HomeActivity.class));
                        finish();
                    } else {
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                }
            }
        };
        task.run();
    }
    /**
     * Opened in resumeSplashAd and read by the ad task for the token and its refresh date.
     */
    SharedPreferencesHelper userPrefs;

    @Override
    public boolean isWindowTransEnabled() {
        return true;
    }
    @Override
    public int getLayoutId() {
        // When the splash is launched on top of an existing task rather than as its root, it
        // finishes at once and returns -1 instead of a layout id.
        if (!isTaskRoot()) {
            finish();
            return -1;
        }
        return R.layout.activity_splash;
    }
    @Override
    public void initListeners() {
    }
    @Override
    public void afterInit() {
        super.afterInit();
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
    public void onDestroy() {
        super.onDestroy();
        // Cancelling both the timer and the pending jump keeps either from starting the home
        // screen after the activity is destroyed.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        if(jumpRunnable!=null){
            AppUtils.getHandler().removeCallbacks(jumpRunnable);
        }
    }

    /**
     * Each call replaces countDownTimer with a new 3-second timer that ticks once a second;
     * onFinish opens the home screen only while taskDone is false, meaning the current network
     * task has not answered.
     */
    private void startCountdown() {
      countDownTimer =   new CountDownTimer(splashDelay, 1000) {
            @Override
            public void onTick(long l) {
                Logger.error("倒计时开始"+l);
            }

            @Override
            public void onFinish() {
                if(!taskDone){
                    Intent intent=new Intent(SplashActivity.this, V2HomeActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        }.start();
    }

    /**
     * Shows a non-cancelable progress dialog from 0 to 100, then downloads the url on the shared
     * executor into "kt.apk" in the storage "file" directory.
     */
    private void downloadApk(String url) {
        downloadDialog = new ProgressDialog(this);//进度条，在下载的时候实时更新进度
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setTitle("提示");
        downloadDialog.setMessage("正在下载...");
        downloadDialog.setMax(100);
        downloadDialog.setIndeterminate(false);
        downloadDialog.setCancelable(false);//此处设置后退键和点击进度条外部区域不可取消
        downloadDialog.show();
        AppUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                File dir = StorageDirs.getInstance().getDir("file");
                final File file = new File(dir, "kt.apk");
                // The target file is created if absent; a creation error is only printed and the
                // download still proceeds.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                FileDownloadCallback fileCallback = new FileDownloadCallback(file) {
                    @Override
                    public void onDownloaded(int statusCode, File response) {
                        // Dismissing the dialog and requesting the install are posted to the main
                        // thread; AndPermission runs the install with rationale, granted and
                        // denied handlers.
                        runOnUiThread(() -> {
                            downloadDialog.dismiss();
                            AndPermission.with(SplashActivity.this)
                                    .install()
                                    .file(response)
                                    .rationale(new PermissionRationaleHandler(SplashActivity.this))
                                    .onGranted(new NoOpFileCallback(SplashActivity.this))
                                    .onDenied(new PermissionDeniedCallback(SplashActivity.this))
                                    .start();
                        });
                    }

                    @Override
                    public void onProgress(long bytesRead, long contentLength) {
                        super.onProgress(bytesRead, contentLength);
                        // Whole percentage from byte counts: 512000 of 2048000 bytes gives
                        // 100*512000/2048000 = 25; multiplying before dividing keeps the value
                        // from truncating to 0.
                        int progress = (int) (100 * bytesRead / contentLength);
                        Logger.debug(bytesRead + "/" + contentLength + " = " + progress + "% ");
                        downloadDialog.setProgress(progress);
                    }

                    @Override
                    public void onError(RequestParam[] ktParams, final IOException e, String respBody) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadDialog.dismiss();
                                ToastUtils.showText(getApplicationContext(), "网络异常,请稍后再试");
                                finish();
                            }
                        });
                    }
                };
                ApiRequests
                        .download(null, url, null, fileCallback);
            }
        });
    }

    /**
     * Picks the splash ad for the current user, following the numbered cases above. With no token,
     * no permission info or no teacher roles, findDefaultAd returns the first active default ad.
     * Otherwise active "home_screen_android" ads compete. Default ads (belong_id 0) always
     * qualify. A teacher ad qualifies when a role has its teacher_id and an expire time not yet
     * past. The qualifying ad with the highest priority wins.
     */
    private V2AdImages.AdBean selectAdByRole(List<V2AdImages.AdBean> items) {
//        1.
//没登陆状态，兜底广告
//2.
//登陆，无指定教师广告，展示兜底广告
//3.
//登陆，指定教师广告，未购买，展示兜底广告
//4.
//登陆，指定教师广告，购买且未到期（需配置优先级）
//5.
//登陆，指定教师广告，购买已到期，匹配兜底广告

        if(!TextUtils.isEmpty(AppConfig.token)){
            PermissionInfoObject.DataBean dataEntity = null;
            try {
                // A failed permission request leaves dataEntity null, which falls back to the
                // default ad.
                dataEntity = ApiClient.courseApi.getPermissionInfo(AppConfig.token, "",0);
            } catch (ApiException e) {

            }
            if(dataEntity==null){
               return  findDefaultAd(items);
            }
            List<PermissionInfoObject.TeacherRolesBean> teacherRoles = dataEntity.teacher_roles;
            if(teacherRoles==null||teacherRoles.isEmpty()){
                return findDefaultAd(items);
            }else{
                //教师广告 购买 且未过期
                List<V2AdImages.AdBean> filter = new ArrayList<>();
                for (V2AdImages.AdBean item : items) {
                    if (TextUtils.equals(item.res_name, "home_screen_android") && item.status == 1) {
                        filter.add(item);
                    }
                }
                List<V2AdImages.AdBean> ads= new ArrayList<>();
                for(int g=0;g<filter.size();g++) {
                    if(filter.get(g).belong_id==0){
                        ads.add(filter.get(g));
                    }else{
                        for(int d=0;d<teacherRoles.size();d++){
                            // expire is in seconds and is multiplied by 1000L so it compares with
                            // milliseconds in long arithmetic; a teacher ad is added once per
                            // matching role.
                            if(teacherRoles.get(d).teacher_id==filter.get(g).belong_id&&teacherRoles.get(d).expire*1000L>=System.currentTimeMillis()){
                                ads.add(filter.get(g));
                            }
                        }
                    }
                }
                V2AdImages.AdBean adBean = null;
                // No qualifying ad returns null, so nothing is shown. For example, a default ad of
                // priority 1 and a paid, unexpired teacher ad of priority 5 yield the teacher ad;
                // once it expires, only the default ad qualifies. Collections.sort is stable, so
                // equal priorities keep list order.
                if(ads.size()>0){
                    if(ads.size()==1){
                        adBean = ads.get(0);
                    }else{
                        //按优先级倒序排序
                        Collections.sort(ads, new Comparator<V2AdImages.AdBean>() {
                            @Override
                            public int compare(V2AdImages.AdBean item1, V2AdImages.AdBean item2) {
                                // Subtracting item1 from item2 sorts in descending priority, so
                                // index 0 holds the highest.
                                return item2.priority - item1.priority;
                            }
                        });
                        adBean =  ads.get(0);
                    }
                }
                return adBean;
            }
        }else{
            return findDefaultAd(items);
        }
    }

    /**
     * Returns the first ad in list order that is active, in the "home_screen_android" slot and not
     * tied to a teacher (belong_id 0), or null if none matches.
     */
    private V2AdImages.AdBean findDefaultAd(List<V2AdImages.AdBean> items) {
        for (V2AdImages.AdBean item : items) {
            if (TextUtils.equals(item.res_name, "home_screen_android") && item.status == 1 && item.belong_id==0) {
                return  item;
            }
        }
        return  null;
    }
}
