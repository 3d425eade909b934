/*
 * Runs loadData on the shared worker pool from AppUtils and posts each deliver call, plus an
 * optional completion callback, to the main thread. Any other attempt number loads once.
 * FINAL_ATTEMPT instead loads twice, first with 0 and then with 2, so subclasses can tell the two
 * loads apart by the number. An ApiException's message becomes a toast and an onError call before
 * a null delivery.
 */
package app.util;

import android.os.SystemClock;
import android.text.TextUtils;

import app.quota.AppConfig;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.model.EventHome;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

import app.exception.ApiException;

/**
 * 在后台线程加载数据，并在主线程分发结果。
 */
public abstract class RetryableRequest<Result> implements Runnable {

    /**
     * Not a retry limit: an attemptNumber equal to this selects the two-load path in execute3, and
     * run passes exactly this value.
     */
    public static final int FINAL_ATTEMPT = 5;
    /**
     * Pause between the two loads of that path; zero skips the sleep.
     */
    public long delayMillis = 0;

    public RetryableRequest(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public RetryableRequest() {

    }

    /**
     * @param attemptNumber 当前是第几次尝试
     * @return 返回请求得到的结果，可以为 null
     * @throws ApiException 请求失败时抛出
     */
    @Nullable
    public abstract Result loadData(final int attemptNumber) throws ApiException;

    /**
     * 将结果传递给用户
     *
     * @param loadDataResult 当前得到是结果
     * @param attemptNumber  当前是第几次尝试
     */
    public abstract void deliver(@Nullable Result loadDataResult, final int attemptNumber);

    /**
     * Same as execute3 with no completion callback.
     */
    public void execute4(final int attemptNumber) {
        execute3(attemptNumber, null);
    }

    @Override
    public void run() {
        execute4(5);
    }

    public void execute3(final int attemptNumber, final Runnable callback) {
        AppUtils.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    if (FINAL_ATTEMPT != attemptNumber) {
                        final Result loadDataResult = loadData(attemptNumber);
                        AppUtils.postToMain(() -> {
                            deliver(loadDataResult, attemptNumber);
                            if (callback != null) {
                                callback.run();
                            }

                        });
                    } else {
                        // A null result from load 0 is not delivered, so only a non-null first
                        // result reaches deliver.
                        final Result localCacheResult = loadData(0);
                        if (localCacheResult != null) {
                            AppUtils.postToMain(() -> deliver(localCacheResult, 0));
                        }

                        if (delayMillis != 0) {
                            // Sleeps on the worker thread, not the main thread.
                            SystemClock.sleep(delayMillis);
                        }

                        // Load 2 is delivered even when null and is followed by the callback, so
                        // the callback runs once, at the end.
                        final Result serverResult = loadData(2);
                        AppUtils.postToMain(() -> {
                            deliver(serverResult, 2);
                            if (callback != null) {
                                callback.run();
                            }

                        });
                    }
                } catch (ApiException e) {
                    // An ApiException from either load ends the task. In the two-load path the
                    // null delivery carries the original attemptNumber, 5, even if the result of
                    // load 0 was already delivered.
                    String errorInfo = e.getMessage();
                    AppUtils.postToMain(() -> {
                        handleErrorInfo(errorInfo);
                        deliver(null, attemptNumber);
                        if (callback != null) {
                            callback.run();
                        }
                    });
                } catch (Exception e) {
                    // Other exceptions are printed, then deliver(null, attemptNumber) and the
                    // callback run on the main thread.
                    e.printStackTrace();
                    AppUtils.postToMain(() -> {
                        deliver(null, attemptNumber);
                        if (callback != null) {
                            callback.run();
                        }
                    });
                }
            }
        });
    }
    private void handleErrorInfo(String errorInfo) {
        String errorCode = null;
        String errorMsg = null;
        if (!TextUtils.isEmpty(errorInfo)) {
            // 错误信息格式为 "错误码:错误描述"
            String[] split = errorInfo.split(":");
            // "20003:expired" gives code "20003" and message "expired"; with "a:b:c" the message
            // is only "b", and text without a colon leaves both null.
            if (split.length > 1) {
                errorCode = split[0];
                errorMsg = split[1];
            }
            // The toast shows the full text, code included; empty text falls back to
            // AppConfig.DEFAULT_ERROR_MESSAGE.
            ToastUtils.showText(MyApplication.appContext, errorInfo);
        } else {
            ToastUtils.showText(MyApplication.appContext, AppConfig.DEFAULT_ERROR_MESSAGE);
        }
        onError(errorCode, errorMsg);
    }

    /**
     * Public and overridable; this default only reacts to code "20003", by posting EventHome(2) on
     * the default EventBus.
     */
    @Keep
    public void onError(String errorCode, String errorMsg){
        Logger.debug("处理error info");
        if (!TextUtils.isEmpty(errorCode)) {
            if (errorCode.equals("20003")) {
                EventBus.getDefault().post(new EventHome(2));
            }
        }
    }
}
