// Stands in for the Pili player's PLOnCompletionListener (the end of playback; the SDK can't be had); a plain stand-in.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {

    void onCompletion();
}
