// Stands in for the Pili player's media controller type (the controls a video view drives; the SDK can't be had); a plain stand-in.
package com.pili.pldroid.player;

public interface IMediaController {
}
