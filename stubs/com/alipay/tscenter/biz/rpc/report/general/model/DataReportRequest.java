// Stands in for the Alipay security SDK's DataReportRequest (not served); a plain stand-in: the data to report.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportRequest {
}
