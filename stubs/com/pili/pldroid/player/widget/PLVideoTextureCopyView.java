// Stands in for the Pili player's video view (the SDK can't be had); a plain stand-in: it shows nothing, and start reports that the video can't be played.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

import java.util.Map;

public class PLVideoTextureCopyView extends FrameLayout {
    /**
     * The error that start reports: the video can't be played here.
     */
    private static final int ERROR_UNAVAILABLE = -1;

    private final PLMediaPlayer mediaPlayer = new PLMediaPlayer();
    private PLMediaPlayer.OnErrorListener onErrorListener;
    private int displayAspectRatio;

    public PLVideoTextureCopyView(Context context) {
        super(context);
    }

    public PLVideoTextureCopyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
    }

    public void setBufferingIndicator(View indicator) {
    }

    public void setMediaController(IMediaController controller) {
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    /**
     * Playback never runs to its end here, so the listener is never called.
     */
    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
    }

    public void setVideoUrlAndHeader(String url, Map<String, String> headers) {
    }

    /**
     * Starts playback. Nothing can be played, so the error listener hears it later, on the main
     * thread.
     */
    public void start() {
        final PLMediaPlayer.OnErrorListener listener = onErrorListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(mediaPlayer, ERROR_UNAVAILABLE));
        }
    }

    public void pause() {
    }

    public void seekTo(long position) {
    }

    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public void stopPlayback() {
    }

    public void setDisplayOrientation(int degrees) {
    }

    public void setDisplayAspectRatio(int ratio) {
        this.displayAspectRatio = ratio;
    }

    public int getDisplayAspectRatio() {
        return displayAspectRatio;
    }
}
