/*
 * Three string values and a string timestamp, all unparsed.
 */
package com.syvenex.jrwx.model.market.quota;

public class SlcdObject {
    public String YiHao;
    public String ErHao;
    public String SanHao;
    public String Timestamp;
}
