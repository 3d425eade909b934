// Stands in for the Pili player's PLOnErrorListener (a playback error; the SDK can't be had); a plain stand-in.
package com.pili.pldroid.player;

public interface PLOnErrorListener {

    /**
     * True when the error was handled.
     */
    boolean onError(int errorCode, Object extra);
}
