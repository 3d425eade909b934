// Stands in for the gomobile Java runtime (go.Seq) that the generated tdk binding calls: it loads the
// native library that stubs/tdk-native/tdk.c replaces.
package go;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Seq {

    static {
        // The build writes the library to target/native/libgojni.so and names it in the system
        // property gojni.path (see pom.xml). A library file can be bound to one class loader only,
        // and Robolectric loads this class once per sandbox, so each loader loads its own copy.
        String path = System.getProperty("gojni.path");
        if (path == null) {
            System.loadLibrary("gojni");
        } else {
            File library = new File(path);
            try {
                File copy = File.createTempFile("libgojni-", ".so", library.getParentFile());
                try {
                    Files.copy(library.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    System.load(copy.getAbsolutePath());
                } finally {
                    // Once loaded, the library stays mapped without its file.
                    copy.delete();
                }
            } catch (IOException e) {
                throw new UnsatisfiedLinkError("cannot copy " + path + ": " + e);
            }
        }
    }

    /** Makes sure the native library is loaded before a tdk native method is linked. */
    public static void touch() {}

    /**
     * A Go value that Java holds by its reference number. The replacement library passes only
     * strings, never Go values, so no proxy is made from the native side.
     */
    public interface Proxy {
        int incRefnum();
    }

    /**
     * Called before a proxy's reference number is handed back to Go. The replacement library keeps
     * no Go values, so there is no reference count to raise.
     */
    public static void incGoRef(int refnum, Proxy obj) {}

    /**
     * Ties the life of a Go value to its Java proxy. The replacement library keeps no Go values, so
     * there is nothing to release when the proxy goes.
     */
    public static void trackGoRef(int refnum, Proxy obj) {}
}
