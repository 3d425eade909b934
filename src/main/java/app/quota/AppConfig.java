package app.quota;

public class AppConfig {
    /**
     * Shown when a failed request brings no message of its own.
     */
    public static final String DEFAULT_ERROR_MESSAGE = "网络异常，请稍后重试";

    /**
     * The signed-in user's session token; empty when logged out.
     */
    public static String token = "";
}
