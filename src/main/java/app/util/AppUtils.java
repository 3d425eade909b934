/*
 * Shared static helpers. JSON work goes through one Gson instance and turns empty input or syntax
 * errors into null. runAsync and postToMain use a lazily created cached thread pool and a
 * main-looper Handler. The loading-dialog methods share static fields. showLoadingDialog clears
 * any earlier dialog and posts a delayed pendingShow task that builds either the system
 * ProgressDialog or a custom AlertDialog; dismissProgress cancels that task and dismisses both
 * dialogs.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.LoginActivity;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 工具处理类
 */
public class AppUtils {
    public static volatile Handler mainHandler;

    /**
     * Custom adapters for primitive float and double replace Gson's handling of those types in
     * every conversion below.
     */
    public static Gson gson = new GsonBuilder()
            .registerTypeAdapter(float.class, new FloatAdapter())
            .registerTypeAdapter(double.class, new DoubleAdapter())
            .create();
    public static ProgressDialog progressDialog;


    public static void runAsync(Runnable r) {
        AppUtils.getExecutor().execute(r);
    }

    public static void postToMain(Runnable r) {
        AppUtils.getHandler().post(r);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Null or empty json returns null without parsing; a JsonSyntaxException is printed and also
     * yields null.
     */
    public static <T> T fromJson(String json, Class<T> valueType) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, valueType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts between types by serializing o and parsing the JSON back, so only what Gson writes
     * for o reaches the result; failures yield null.
     */
    public static <T> T convertObject(Object o, Class<T> tClass) {
        try {
            return fromJson(toJson(o), tClass);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }


    public static <T> T fromJsonElement(JsonElement json, Class<T> valueType) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, valueType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * For generic targets given as a Type; on a syntax error the whole json text goes to
     * Logger.error before null is returned.
     */
    @Nullable
    public static <T> T fromJsonWithType(String json, Type tr) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, tr);
        } catch (JsonSyntaxException e) {
            Logger.error("解析错误" + json);
            e.printStackTrace();
            return null;
        }
    }
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static boolean logMainThread(String tag) {
        boolean ismain = Looper.getMainLooper() == Looper.myLooper();
        Logger.warn(tag + " isMainThread = " + (ismain));
        return ismain;
    }

    /**
     * Double-checked lazy creation: the volatile field lets the unlocked first check see a fully
     * built Handler, and the second check under the lock stops two threads from each creating one.
     */
    public static Handler getHandler() {
        if (mainHandler == null) {
            synchronized (AppUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static volatile ExecutorService executor = null;
    /**
     * Same double-checked pattern; a cached pool starts a new thread when none is idle and reuses
     * idle ones.
     */
    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (AppUtils.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        return executor;
    }

    /**
     * For a class declared as Sub extends Base<List<String>>, returns the canonical List<String>;
     * a direct superclass without type arguments is a plain Class and throws.
     */
    public static Type getSuperTypeArgument(Class<?> subclass) {
        Type superClass = subclass.getGenericSuperclass();

        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parametrized = (ParameterizedType) superClass;
        return $Gson$Types.canonicalize(parametrized.getActualTypeArguments()[0]);
    }


    /**
     * The delayed show task from the latest showLoadingDialog call, kept so dismissProgress can
     * cancel it before it runs.
     */
    public static Runnable pendingShow;

    public static void showPleaseWait(Activity activity) {
        showLoadingDialog(activity, "请稍后...", false);
    }

    public static void showLoading(Activity activity, String message) {
        showLoadingDialog(activity, message, false);
    }

    /**
     * Here show picks the custom layout dialog when true and the system ProgressDialog when false;
     * it does not hide anything.
     */
    public static void showLoadingIndicator(Activity activity, boolean show) {
        showLoadingDialog(activity, "请稍后...", show);
    }

    public static void showLoadingDialog(final Activity activity, final String message, final boolean show) {

        if (activity.isFinishing()) {
            return;
        }
        // When the system progress dialog is already up, only its message changes; the indicator
        // dialog is not checked here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            return;
        }
        // Dismisses any earlier dialog and cancels an earlier pending show, so at most one show
        // task is queued.
        dismissProgress();
        pendingShow = new Runnable() {

            @Override
            public void run() {
                try {
                    // Checked again because the activity can start finishing during the 500 ms
                    // delay.
                    if (!activity.isFinishing()) {
                        if (show) {
                            // The custom dialog and its message view are built together once and
                            // reused while alertDialog stays non-null.
                            if (alertDialog == null) {
                                alertDialog = new AlertDialog.Builder(activity).create();
                                LayoutInflater inflater = LayoutInflater.from(activity);
                                View view = inflater.inflate(R.layout.dialog_progress_loading, null);
                                progressMessage = view.findViewById(R.id.tv_message);
                                alertDialog.setView(view);
                            }
                            progressMessage.setText(message);
                            if (!alertDialog.isShowing()) {
                                alertDialog.show();
                            }
                        } else {
                            if (progressDialog == null) {
                                progressDialog = ProgressDialog.show(activity, null,
                                        message, true, true);
                            } else {
                                progressDialog.setMessage(message);
                                if (!progressDialog.isShowing()) {
                                    progressDialog.show();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Because of the 500 ms delay, work that calls dismissProgress within half a second never
        // shows a dialog.
        getHandler().postDelayed(pendingShow, 500);
    }

    public static TextView progressMessage;
    public static AlertDialog alertDialog;
    /**
     * Each part checks for null first, so it can be called when nothing is showing; removing the
     * pending task stops a dialog from appearing after the dismiss.
     */
    public static void dismissProgress() {
        if (pendingShow != null) {
            getHandler().removeCallbacks(pendingShow);
            pendingShow = null;
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
            // Cleared together with alertDialog because it belongs to that dialog's view.
            progressMessage = null;
        }
    }

    public static String[] extractUrls(String url) {
        String rexp = "(((https|http)?://)?([a-z0-9]+[.])|(www.))\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";
        Pattern wwwPattern = Pattern.compile(rexp);
        Matcher wwwMatcher = wwwPattern.matcher(url);
        String sentence = url;
        String urlLink = null;
        // The array has url.length() / 5 slots, filled with matches in order from index 0; unused
        // slots stay null. A 20-character input gives 5 slots.
        String urls[] = new String[sentence.length() / 5];
        int i = 0;
        while (wwwMatcher.find()) {
            urlLink = wwwMatcher.group();
            urls[i] = urlLink;
            i++;
        }
        return urls;
    }

    /**
     * Each call builds a new dialog; both buttons dismiss it, and the positive one also starts
     * LoginActivity from the given activity.
     */
    public static void showLoginExpired(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("您的登录信息已过期")
                .setPositiveButton("去登录", (dialog, which) -> {
                    dialog.dismiss();
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).show();
    }
}
