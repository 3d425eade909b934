// Stands in for the Gensee live SDK's Player (joins a live room; the SDK can't be had); a plain stand-in: there is no live server, so a join fails and nothing plays.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

public class Player {
    /**
     * The join result reported here: could not connect to the server.
     */
    private static final int JOIN_CONNECT_SERVER_FAILED = 10;

    public void videoSet(boolean enable) {
    }

    public void setGSVideoView(GSVideoView view) {
    }

    public void setGSDocViewGx(GSDocViewGx view) {
    }

    /**
     * Joins the room. The listener hears later, on the main thread, that the server could not be
     * reached.
     */
    public void join(Context context, InitParam param, OnPlayListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onJoin(JOIN_CONNECT_SERVER_FAILED));
    }

    /**
     * Switches to another server line; onIdcList never offers one here.
     */
    public void setIdcId(String idcId, OnTaskRet ret) {
    }

    public void leave() {
    }

    public void release(Context context) {
    }
}
