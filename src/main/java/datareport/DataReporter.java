package datareport;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

/**
 * <p>
 * 数据上报接口
 *
 */
public interface DataReporter {
    /**
     * 上报数据
     */
    DataReportResult report(final DataReportRequest request) throws InterruptedException;

    /**
     * 上报日志
     */
    boolean collectLog(String log) throws JSONException;
}
