/*
 * A date string and a list of trade rows whose numeric fields, from direction and price to
 * trade_time and market_value, are all long.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class TradeLogList {
    public String date;
    public List<ListEntity> list;
public static class ListEntity {
    public long id;
    public String stock_name;
    public String stock_code;
    public long direction;
    public long price;
    public long volume;
    public long trade_time;
    public long ratio;
    public long profit;
    public long market_value;

}
}
