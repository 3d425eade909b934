/*
 * As an uncaught-exception handler, it writes device details and the throwable through
 * FileUtils.saveCrashLog, passes the throwable to the handler it wraps, then exits the app with
 * status 1 through AppManager.
 */
package app.crash;

import android.os.Environment;

import com.syvenex.jrwx.MyApplication;

import app.common.AppManager;
import app.common.FileUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 未捕获异常处理：保存崩溃日志后交给原有处理器，再退出应用
 */
public class CrashLogHandler implements Thread.UncaughtExceptionHandler{

    /**
     * 错误代码日志存放根目录
     */
    public static final String LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/error/log";


    /**
     * 日志保存为日期名
     */
    public static final String LOG_FILE_NAME = currentTime() + ".txt";

    /**
     * 原有的异常处理
     */
    public Thread.UncaughtExceptionHandler defaultHandler;


    /**
     * defaultHandler may be null; uncaughtException then skips delegation and still exits.
     */
    public CrashLogHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    /**
     * 当前时间字符串
     */
    public static String currentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);
        return formatter.format(System.currentTimeMillis());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Logging runs first so the record is written before control passes to the wrapped
        // handler; exitApp is reached only if that handler returns.
        FileUtils.saveCrashLog(FileUtils.getDeviceInfo(MyApplication.instance),ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
        AppManager.getInstance().exitApp(1);
    }

}
