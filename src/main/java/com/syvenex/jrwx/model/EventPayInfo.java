/*
 * Groups a title, an integer goodType and a list of sku entries for a payment event.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class EventPayInfo {
    public String title ;
    public int goodType ;
    public List<TradeListObject.SkuListEntity> skuList;
}
