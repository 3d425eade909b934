// Stands in for the Alipay security SDK's DataReportResult (not served); a plain stand-in: the outcome of a report.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportResult {
    public boolean success;
    public String resultCode;
}
