package app.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main thread, for work run later from a screen.
 */
public class DelayHandler extends Handler {

    public DelayHandler() {
        super(Looper.getMainLooper());
    }
}
