/*
 * Declares a download contract keyed by an int id and a Uri: start begins a transfer that reports
 * back through DownloadCallback, cancel stops it by id, and removeTask drops a task by its Uri.
 */
package app.download;

import android.net.Uri;

import androidx.annotation.Keep;

import java.io.File;

public interface FileDownloader {

    void start(int id, Uri url, DownloadCallback downloadCallback);
    void cancel(int id);
    void removeTask(Uri url);

    @Keep
    interface DownloadCallback {
        void onStart();
        void onProgress(int progress);
        void onSuccess(File file);
        void onCacheHit(int id, File file);
        void onCacheMiss(int id, File file);
        void onFail(Exception e);
        void onFinish();
    }
}
