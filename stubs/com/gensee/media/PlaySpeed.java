// Stands in for the Gensee live SDK's PlaySpeed (the playback speeds of a recording; the SDK can't be had); a plain stand-in.
package com.gensee.media;

public enum PlaySpeed {
    SPEED_NORMAL,
    SPEED_150,
    SPEED_200
}
