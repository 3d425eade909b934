// Stands in for the Gensee live SDK's VodSite (finds a recording; the SDK can't be had); a plain stand-in: no site is asked, the number given is handed on as the id.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.List;

public class VodSite {
    private OnVodListener vodListener;

    public interface OnVodListener {

        void onVodObject(String vodId);

        void onVodDetail(VodObject vodObject);

        void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more);

        void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more);

        void onVodErr(int errCode);
    }

    public VodSite(Context context) {
    }

    public void setVodListener(OnVodListener listener) {
        this.vodListener = listener;
    }

    /**
     * Looks the recording up. The listener hears later, on the main thread, with the number of
     * the recording as its id.
     */
    public void getVodObject(InitParam param) {
        final OnVodListener listener = vodListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onVodObject(param.getNumber()));
        }
    }
}
