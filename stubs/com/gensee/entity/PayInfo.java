// Stands in for the Gensee live SDK's PayInfo (a payment asked for in a live room; the SDK can't be had); a plain stand-in, never sent here.
package com.gensee.entity;

public class PayInfo {
}
