/*
 * Fixed constants for a release, non-debug build with an empty tag and flavor; INVALID_ID is -1,
 * and the deprecated package name equals the current one.
 */
package immersion;

public final class ImmersionConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String DEFAULT_TAG = "";
    public static final String FLAVOR = "";
    public static final int INVALID_ID = -1;
    public static final String PACKAGE_NAME = "com.gyf.immersionbar.components";
    @Deprecated
    public static final String PACKAGE_NAME_OLD = "com.gyf.immersionbar.components";
}
