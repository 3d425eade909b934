package app.common;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
}
