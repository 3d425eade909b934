// Stands in for the Gensee live SDK's RewardResult (a red-packet reward in a live room; the SDK can't be had); a plain stand-in, never sent here.
package com.gensee.entity;

public class RewardResult {
}
