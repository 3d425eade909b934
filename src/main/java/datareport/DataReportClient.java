/*
 * Sends data reports and crash logs through two service proxies created from one client configured
 * with a key, kept as a single shared instance. report() starts a ReportTask thread and polls the
 * static lastResult every 50 ms until the task sets it or time runs out. A lock on the class lets
 * only one report run at a time, so lastResult always belongs to the call that is waiting.
 * collectLog calls the log service directly and reads the "success" field from its JSON reply.
 */
package datareport;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa_2;
import com.alipay.android.phone.mrpc.core.h_2;
import com.alipay.android.phone.mrpc.core.w_2;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 数据上报Client
 *
 */
public class DataReportClient implements DataReporter {
    public w_2 rpcClient = null;
    public BugTrackMessageService bugTrackService = null;
    public DataReportService reportService = null;
    /**
     * Shared by the upload thread, which writes it, and the waiting caller, which polls it;
     * volatile makes each write visible to the polling loop.
     */
    public static volatile DataReportResult lastResult = null;
    public static DataReportClient instance = null;

    public static DataReportService getReportService(DataReportClient client) {
        return client.reportService;
    }

    public static DataReportResult getLastResult() {
        return lastResult;
    }

    public static DataReportResult setLastResult(DataReportResult result) {
        DataReportClient.lastResult = result;
        return result;
    }

    /**
     * Only the first call's context and tag are used; later tags are ignored once the instance
     * exists.
     */
    public static synchronized DataReportClient getInstance(Context context, String tag) {
        if (null == instance) {
            instance = new DataReportClient(context, tag);
        }

        return instance;
    }

    public DataReportClient(Context context, String key) {
        aa_2 rpcConfig = new aa_2();
        rpcConfig.a(key);
        rpcClient = new h_2(context);
        bugTrackService = rpcClient.a(BugTrackMessageService.class, rpcConfig);
        reportService = rpcClient.a(DataReportService.class, rpcConfig);
    }

    @Override
    public DataReportResult report(final DataReportRequest request) throws InterruptedException {
        // A null request returns null without touching lastResult.
        if (null == request) {
            return null;
        }

        // Held for the whole wait, so a second report() call blocks until the first returns.
        synchronized (DataReportClient.class) {
        // Without a report service, the method returns whatever lastResult already holds.
        if (null != reportService) {
            // Cleared before the thread starts, so the loop waits for this request's result.
            lastResult = null;
            Thread thread = new Thread(new ReportTask(this, request));
            thread.start();
            // wait up to 300 seconds for the upload thread to publish a result
            int expiredTime = 300000;
            // Counting 300000 down by 50 allows at most 6001 sleeps; if nothing arrives in that
            // time, lastResult is still null and null is returned.
            while (lastResult == null && expiredTime >= 0) {
                Thread.sleep(50);
                expiredTime -= 50;
            }
        }
        return lastResult;
        }
    }

    @Override
    public boolean collectLog(String stackTrace) throws JSONException {
        if (CommonUtils.isBlank(stackTrace)) {
            return false;
        }

        String logResult = null;
        if (null != bugTrackService) {
            try {
                // Any Throwable from the service leaves logResult null, which makes the method
                // return false.
                logResult = bugTrackService.logCollect(CommonUtils.prepareLog(stackTrace));
            } catch (Throwable throwable) {

            }
            if (!CommonUtils.isBlank(logResult)) {
                JSONObject jsonObject = new JSONObject(logResult);
                // Throws JSONException if the reply is not a JSON object or has no "success" key.
                return (Boolean) jsonObject.get("success");
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
