/*
 * Holds one bid, ask and askVolume entry as three public int fields.
 */
package com.syvenex.jrwx.model.market.stock;

public class AskBidList {

	public int bid;
	public int askVolume;
	public int ask;
}
