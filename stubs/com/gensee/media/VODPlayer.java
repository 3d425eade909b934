// Stands in for the Gensee live SDK's VODPlayer (plays a recording; the SDK can't be had); a plain stand-in: play reports an error, nothing plays.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

public class VODPlayer extends GSOLPlayer {
    /**
     * The error reported by play: the site is not available (the code the app's tables give as
     * "站点不可用").
     */
    private static final int ERR_SITE_UNAVAILABLE = -103;

    public void videoSet(boolean enable, OnTaskRet ret) {
    }

    public void setGSVideoView(GSVideoView view) {
    }

    public void setGSDocViewGx(GSDocViewGx view) {
    }

    /**
     * Plays the recording with that id. The listener hears later, on the main thread, that it
     * could not be loaded.
     */
    public void play(String vodId, OnOLPlayListener listener, String password, boolean cache) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(ERR_SITE_UNAVAILABLE));
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seekTo(int position) {
    }

    public void setSpeed(PlaySpeed speed, OnTaskRet ret) {
    }

    public void stop() {
    }

    public void release() {
    }
}
