/*
 * Handles the end of a file download made for a MyService. When the result code is 200, the file
 * must be a valid zip; the "h5" storage directory is then deleted and the archive is extracted
 * into it. Whatever the result, including a download error, the service is stopped.
 */
package app.service;

import net.melsatia.FileDownloadCallback;

import com.syvenex.jrwx.service.MyService;

import app.util.HashUtils;
import app.util.Logger;

import org.apache.commons.io.FileUtils;

import net.lingala.zip4j.ZipFile;

import app.http.RequestParam;

import app.storage.StorageDirs;

import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.IOException;

public class H5DownloadCallback extends FileDownloadCallback {
	public final MyService service;

	public H5DownloadCallback(MyService service, File file) {
		super(file);
		this.service = service;
	}

	@Override
	public void onProgress(long progress, long total) {
		super.onProgress(progress, total);
	}

	@Override
	public void onDownloaded(int code, File file) {
		Logger.debug("code = " + code + " file onSuccess : " + HashUtils.fileMd5(file));
		// Any other code skips extraction but still stops the service.
		if (code == 200) {
			try {
				File cacheDir = StorageDirs.getInstance().getDir("h5");
				ZipFile unZipHelper = new ZipFile(file);
				// The check runs before the delete, so an invalid download leaves the old h5
				// contents in place.
				if (!unZipHelper.isValidZipFile()) {
					throw new ZipException("invalid zip file: " + file.getAbsolutePath());
				}
				FileUtils.deleteQuietly(cacheDir);
				Logger.debug("cache = " + cacheDir.getAbsolutePath());
				// With this set, extractAll returns before unpacking finishes, so stopSelf below
				// can run while files are still being written.
				unZipHelper.setRunInThread(true);
				unZipHelper.extractAll(cacheDir.getAbsolutePath());
			} catch (ZipException e) {
				e.printStackTrace();
			}
		}
		// This is reached for every code and after a caught ZipException.
		service.stopSelf();
	}

	@Override
	public void onError(RequestParam[] params, IOException e, String filePath) {
		Logger.debug("file onError " + e.getMessage());
		service.stopSelf();
	}

}
