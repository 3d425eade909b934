// Stands in for the Gensee live SDK's LiveInfo (the details of a live room; the SDK can't be had); a plain stand-in, never sent here.
package com.gensee.entity;

public class LiveInfo {
}
