// Stands in for the Pili player's AVOptions (the player's settings; the SDK can't be had); a plain stand-in that keeps none, since nothing plays.
package com.pili.pldroid.player;

public class AVOptions {

    public void setInteger(String key, int value) {
    }
}
