package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import app.crash.CrashLogHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * Copies src over dst and returns dst, or null when the copy fails.
     */
    public static File copyFile(File src, File dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return dst;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A new .jpg file in the public Pictures folder, named by the current time; the folder is made
     * when missing.
     */
    public static File createCameraPhotoFile() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!pictures.exists()) {
            pictures.mkdirs();
        }
        return new File(pictures, "JPEG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * The app's version and the device's model and system, one "name=value" a line, for a crash
     * log.
     */
    public static String getDeviceInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sb.append("versionName=").append(info.versionName).append('\n');
            sb.append("versionCode=").append(info.versionCode).append('\n');
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sb.append("brand=").append(Build.BRAND).append('\n');
        sb.append("model=").append(Build.MODEL).append('\n');
        sb.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
        sb.append("release=").append(Build.VERSION.RELEASE).append('\n');
        return sb.toString();
    }

    /**
     * Writes the device info and the exception's stack trace to CrashLogHandler.LOG_FILE_NAME in
     * CrashLogHandler.LOG_DIR, and the trace to the log as well; a log that can't be written is
     * only reported.
     */
    public static File saveCrashLog(String deviceInfo, Throwable ex) {
        ex.printStackTrace();
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        File dir = new File(CrashLogHandler.LOG_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, CrashLogHandler.LOG_FILE_NAME);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write((deviceInfo + "\n" + trace).getBytes(StandardCharsets.UTF_8));
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
