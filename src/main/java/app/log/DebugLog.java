package app.log;

import app.util.Logger;

/**
 * Debug traces, written through Logger (and so only while Logger is enabled).
 */
public class DebugLog {

    public static void log(Object message) {
        Logger.debug(String.valueOf(message));
    }
}
