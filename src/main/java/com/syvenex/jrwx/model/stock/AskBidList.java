/*
 * Three public ints, ask, askVolume and bid, with no volume field for bid.
 */
package com.syvenex.jrwx.model.stock;

public class AskBidList {
    public int ask;
    public int askVolume;
    public int bid;
}
