package app.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main thread for delayed and repeated work (postDelayed, removeCallbacks).
 */
public class DelayHandler extends Handler {

    public DelayHandler() {
        super(Looper.getMainLooper());
    }
}
