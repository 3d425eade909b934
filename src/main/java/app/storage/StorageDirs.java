package app.storage;

import com.syvenex.jrwx.MyApplication;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.util.HashUtils;
import app.util.Logger;

/**
 * The app's folders in its private files directory (offline H5 pages in "h5", downloads in
 * "file"), and a store of text values kept as files under "values", one file per key (named by
 * the md5 of the key), so long replies can be cached.
 */
public class StorageDirs {

    private static final String VALUES_DIR = "values";

    private static StorageDirs instance;

    private final File root;

    public static synchronized StorageDirs getInstance() {
        if (instance == null) {
            instance = new StorageDirs(MyApplication.appContext.getFilesDir());
        }
        return instance;
    }

    public StorageDirs(File root) {
        this.root = root;
    }

    /**
     * The named folder, made if it is not there yet.
     */
    public File getDir(String name) {
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }

    /**
     * The value stored under key by putString with the folder "", or defaultValue when there is
     * none.
     */
    public String getString(String key, String defaultValue) {
        File file = new File(getDir(VALUES_DIR), HashUtils.md5(key));
        if (!file.isFile()) {
            return defaultValue;
        }
        try {
            return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.error("read " + key + " e =" + e);
            return defaultValue;
        }
    }

    /**
     * Stores value under key in the given folder of the store ("" for the store itself). The
     * value is written to a new file that then takes the old one's place, so a reader never sees
     * half of it.
     */
    public void putString(String key, String value, String dir) {
        File folder = new File(getDir(VALUES_DIR), dir);
        folder.mkdirs();
        File file = new File(folder, HashUtils.md5(key));
        File temp = new File(folder, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
        try {
            FileUtils.writeStringToFile(temp, value, StandardCharsets.UTF_8);
            if (!temp.renameTo(file)) {
                Logger.error("write " + key + " failed");
            }
        } catch (IOException e) {
            Logger.error("write " + key + " e =" + e);
        }
    }
}
