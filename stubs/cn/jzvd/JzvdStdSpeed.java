// Stands in for JzvdStdSpeed, the jiaozi player's standard view that the app kept beside the library (the served library has only JzvdStd): JzvdStd that tells a listener when a video has played to its end.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

public class JzvdStdSpeed extends JzvdStd {

    public interface OnCompleteListener {
        void onComplete();
    }

    private OnCompleteListener listener;

    public JzvdStdSpeed(Context context) {
        super(context);
    }

    public JzvdStdSpeed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (listener != null) {
            listener.onComplete();
        }
    }
}
