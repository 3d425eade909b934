package app.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler for the screens' refresh runnables. Each runnable is pending at most once:
 * starting it again first drops the run still waiting. The runnables schedule their next run
 * themselves.
 */
public class DelayHandler extends Handler {

    public DelayHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Runs the runnable now on the main thread, in place of a run still pending.
     */
    public void schedule(Runnable runnable) {
        removeCallbacks(runnable);
        post(runnable);
    }

    /**
     * Drops the pending run of the runnable, if any.
     */
    public void cancel(Runnable runnable) {
        removeCallbacks(runnable);
    }

    public void start(Runnable runnable) {
        schedule(runnable);
    }

    public void stop(Runnable runnable) {
        cancel(runnable);
    }

    public void add(Runnable runnable) {
        schedule(runnable);
    }

    public void remove(Runnable runnable) {
        cancel(runnable);
    }

    public void addTask(Runnable runnable) {
        schedule(runnable);
    }

    public void removeTask(Runnable runnable) {
        cancel(runnable);
    }
}
