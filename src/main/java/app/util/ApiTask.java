/*
 * Runs a job off the main thread and hands its outcome back on the main thread. A subclass
 * supplies doInBackground; runInBackground submits it to the shared executor, then posts onResult
 * and an optional finish callback. ApiException messages are toasted (unless disabled) and passed
 * to onError. Tasks built with a key can all be cancelled at once through the static registry.
 */
package app.util;

import android.text.TextUtils;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.model.EventHome;

import app.quota.AppConfig;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.exception.ApiException;

public abstract class ApiTask<Result> implements Runnable {
    /**
     * Tasks grouped by key. Each keyed constructor appends to its list, and an entry leaves only
     * through cancel, which flags its tasks and drops the whole list.
     */
    public static Map<String, List<ApiTask>> tasksByKey = new HashMap<>();
    public String key;
    public boolean running;
    public boolean cancelled;

    public boolean showErrorToast = true;

    public void execute2(Runnable runnable) {
        runInBackground(runnable);
    }

    @Nullable
    public abstract Result doInBackground() throws ApiException;

    @Override
    public void run() {
        runInBackground(null);
    }

    /**
     * Order on the main thread is onResult, then onTaskFinish, then running = false, so isRunning
     * stays true inside both callbacks. A failure still calls onResult, with null.
     */
    public void runInBackground(Runnable onTaskFinish) {
        // A task cancelled before this call is never submitted.
        if (cancelled) {
            return;
        }
        AppUtils.getExecutor().execute(() -> {
            try {
                ApiTask.this.running = true;
                Result result = doInBackground();
                // A cancel that lands while doInBackground runs drops every callback. running is
                // then cleared in the finally block instead of inside a posted callback.
                if (!cancelled) {
                    AppUtils.postToMain(() -> {
                        onResult(result);
                        if (onTaskFinish != null) {
                            onTaskFinish.run();
                        }
                        ApiTask.this.running = false;
                    });
                }
            } catch (ApiException e) {
                String errorString = e.getMessage();
                if (!cancelled) {
                    AppUtils.postToMain(() -> {
                        handleError(errorString);
                        onResult(null);
                        if (onTaskFinish != null) {
                            onTaskFinish.run();
                        }
                        ApiTask.this.running = false;
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!cancelled) {
                    AppUtils.postToMain(() -> {
                        onResult(null);
                        if (onTaskFinish != null) {
                            onTaskFinish.run();
                        }
                        ApiTask.this.running = false;
                    });
                }
            } finally {
                if (cancelled) {
                    ApiTask.this.running = false;
                }
            }
        });
    }

    // error strings have the form "code::info"
    private void handleError(String errorString) {
        // Example: "20003::timeout" gives code "20003" and info "timeout", and "a::b::c" keeps
        // only "a" and "b". Text without "::" leaves both empty, so the toast shows nothing
        // because showToast skips empty text. A null or empty message is always passed the default
        // text, whatever showErrorToast says.
        String errorCode = "";
        String errorInfo = "";
        if (TextUtils.isEmpty(errorString)) {
            ToastUtils.showText(MyApplication.appContext, AppConfig.DEFAULT_ERROR_MESSAGE);
        } else {
            String[] splits = errorString.split("::");
            if (splits.length > 1) {
                errorCode = splits[0];
                errorInfo = splits[1];
            }
            if (showErrorToast) {
                ToastUtils.showText(MyApplication.appContext, errorInfo);
            }
        }
        onError(errorCode, errorInfo);
    }

    /**
     * Only the code "20003" posts an event, EventHome(2), on the default EventBus; overrides must
     * call super to keep it.
     */
    @CallSuper
    public void onError(String errorCode, String errorInfo) {
        Logger.debug("处理error info");
        if (!TextUtils.isEmpty(errorCode)) {
            if (errorCode.equals("20003")) {
                EventBus.getDefault().post(new EventHome(2));
            }
        }
    }

    public void onResult(@Nullable Result result) {
        onPostExecute(result);
    }

    /**
     * onResult under the name that some tasks give it.
     */
    public void onPostExecute(@Nullable Result result) {
    }

    @Deprecated
    public ApiTask() {
    }

    /**
     * Several tasks may share one key; each is appended, so one cancel(key) reaches them all.
     */
    public ApiTask(String key) {
        this.key = key;
        List<ApiTask> tasks = tasksByKey.get(key);
        if (tasks == null) {
            tasks = new ArrayList<>();
            tasksByKey.put(key, tasks);
        }
        tasks.add(this);
    }

    public ApiTask(String key, boolean showErrorToast) {
        this(key);
        this.showErrorToast = showErrorToast;
    }

    /**
     * Like the deprecated constructor, this leaves key null and the task outside tasksByKey, so
     * cancel(key) cannot reach it.
     */
    public ApiTask(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    public static void cancel(String key) {
        Logger.debug("Runnable cancel = " + key);
        List<ApiTask> tasks = tasksByKey.get(key);
        if (tasks != null) {
            for (ApiTask task : tasks) {
                task.cancelled = true;
            }
        }
        // Removing the list means a task built later with the same key starts a fresh list and is
        // not cancelled.
        tasksByKey.remove(key);
    }

    public boolean isRunning() {
        return running;
    }
}
