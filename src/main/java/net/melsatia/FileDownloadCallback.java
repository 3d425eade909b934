/*
 * Streams a response body into the given file when the status is 200, copying 2048-byte chunks
 * until read returns -1. For any other code nothing is written, yet onDownloaded still runs with
 * the same file, so implementers should check the code. Both streams and the body are closed in
 * every case.
 */
package net.melsatia;

import okhttp3.Response;

import app.util.StreamUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public abstract class FileDownloadCallback extends ResponseCallback {
    public File file;

    public FileDownloadCallback(File file) {
        this.file = file;
    }

    @Override
    public void handleResponse(Response response) {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;

        try {
            if (response.code() == HttpURLConnection.HTTP_OK) {
                response.body().contentLength();

                is = response.body().byteStream();
                // Creates the file or truncates an existing one before copying.
                fos = new FileOutputStream(file);

                while ((len = is.read(buf)) != -1) {
                    // Only len bytes are written, since the final read usually fills part of the
                    // buffer.
                    fos.write(buf, 0, len);
                }
                fos.flush();
            }
            //下载完成
            onDownloaded(response.code(), file);
        } catch (IOException e) {
            // An IOException skips onDownloaded and is reported to onError, as a failed request
            // is; the finally block still closes both streams.
            e.printStackTrace();
            onError(parseHeaders(response.request().headers()), e, response.request().url().toString());
        } finally {
            StreamUtils.closeQuietly((Closeable) is);
            StreamUtils.closeQuietly(fos);
            // Closing the body releases the connection even when the status was not 200 and no
            // stream was opened.
            StreamUtils.closeQuietly((Closeable) response.body());
        }
    }

    public abstract void onDownloaded(int code, File file);
}
