// Stands in for the Gensee live SDK's BroadCastMsg (a broadcast message in a room; the SDK can't be had); a plain stand-in, never sent here.
package com.gensee.entity;

public class BroadCastMsg {
}
