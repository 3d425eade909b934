/*
 * Handles the end of an H5 package download by unpacking a zip into the app's h5 directory.
 * Afterwards, on the UI thread, it hides the progress indicator and has the WebViewActivity load
 * its page. On a 200 code the new download is unpacked; on another code the downloaded file is
 * still unpacked if it exists; on error the older cached archive is unpacked instead. The page is
 * loaded in every case, whether or not unpacking succeeded.
 */
package ui.callback;

import net.melsatia.FileDownloadCallback;

import com.syvenex.jrwx.activity.cm.WebViewActivity;

import org.apache.commons.io.FileUtils;
import app.util.AppUtils;
import app.util.HashUtils;
import app.util.Logger;

import app.http.RequestParam;

import net.lingala.zip4j.ZipFile;

import net.lingala.zip4j.exception.ZipException;

import app.storage.StorageDirs;

import java.io.File;
import java.io.IOException;

/**
 * 下载后回调：更新缓存文件并刷新
 */
public class H5CacheDownloadCallback extends FileDownloadCallback {
    public final WebViewActivity activity;
    public final File cacheFile;

    public H5CacheDownloadCallback(WebViewActivity a, File file, File cache) {
        // file is handed to the base callback; cache is the older archive that onError unpacks.
        super(file);
        activity = a;
        cacheFile = cache;
    }

    @Override
    public void onDownloaded(int code, File file) {
        // Computes and logs the MD5 of the received file on each call.
        Logger.debug("code = " + code + " file onSuccess : " + HashUtils.fileMd5(file));
        if (code == 200) {
            // 下载成功，使用新文件
            try {
                unpack(file);
            } catch (ZipException e) {
                e.printStackTrace();
            }

        } else {
            // 其他返回码下，文件存在时仍使用该文件
            if (file.exists()) {
                try {
                    unpack(file);
                } catch (ZipException e) {
                }
            }
        }

        // loadPage runs on the UI thread only after unpacking has finished on the calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.dismissProgress();
                activity.loadPage();
            }
        });
    }

    @Override
    public void onError(RequestParam[] p, IOException e, String encoding) {
        Logger.debug("file onError " + e.getMessage());

        // 下载失败时，如果旧文件存在，用旧文件
        if (cacheFile.exists()) {
            try {
                unpack(cacheFile);
            } catch (ZipException ce) {
            }
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.dismissProgress();
                activity.loadPage();
            }
        });
    }

    /**
     * Unpacks the archive into a folder beside the h5 directory, then puts that folder in the
     * directory's place, so old contents never mix with new ones and an archive that fails to
     * unpack leaves the old pages.
     */
    private static void unpack(File zip) throws ZipException {
        File dir = StorageDirs.getInstance().getDir("h5");
        File tmp = new File(dir.getAbsolutePath() + ".tmp");
        // Removes leftovers from an earlier attempt, so extraction starts from an empty folder.
        FileUtils.deleteQuietly(tmp);
        final ZipFile cf = new ZipFile(zip);
        // Extraction runs synchronously on the calling thread, so the swap below sees finished
        // contents and extraction errors reach the caller.
        cf.setRunInThread(false);
        cf.extractAll(tmp.getAbsolutePath());

        // The old directory is deleted only after extractAll has returned, and the temporary
        // folder is then renamed into its place.
        FileUtils.deleteQuietly(dir);
        Logger.debug("cache = " + dir.getAbsolutePath());
        tmp.renameTo(dir);
    }

    @Override
    public void onProgress(long read, long count) {
        // Only forwards to the base implementation.
        super.onProgress(read, count);
    }
}
