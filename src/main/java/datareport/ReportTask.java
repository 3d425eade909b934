/*
 * Runs on the thread that DataReportClient.report starts and hands back its outcome through the
 * static lastResult, which ends the caller's polling loop.
 */
package datareport;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import common.CommonUtils;

public class ReportTask implements Runnable {
    public final DataReportClient owner;
    public final DataReportRequest request;

    public ReportTask(DataReportClient owner, DataReportRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            // If the service returns null, lastResult stays null and report() waits until its
            // timeout.
            DataReportClient.setLastResult(DataReportClient.getReportService(owner).reportData(request));
        } catch (Throwable throwable) {
            // Any failure still stores a result, with success false and the error description as
            // resultCode, so the waiting caller returns at once.
            DataReportClient.setLastResult(new DataReportResult());
            DataReportClient.getLastResult().success = false;
            DataReportClient.getLastResult().resultCode = "static data rpc upload error, " + CommonUtils.describeThrowable(throwable);
            StringBuilder sb = new StringBuilder();
            sb.append("rpc failed:").append(CommonUtils.describeThrowable(throwable));
        }
    }
}
