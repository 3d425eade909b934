// Stands in for the Pili player's PLMediaPlayer (the player behind a video view; the SDK can't be had); a plain stand-in that plays nothing.
package com.pili.pldroid.player;

public class PLMediaPlayer {

    public interface OnErrorListener {

        /**
         * True when the error was handled.
         */
        boolean onError(PLMediaPlayer player, int errorCode);
    }

    public interface OnCompletionListener {

        void onCompletion(PLMediaPlayer player);
    }

    /**
     * The position in ms; nothing is ever played.
     */
    public long getCurrentPosition() {
        return 0;
    }
}
