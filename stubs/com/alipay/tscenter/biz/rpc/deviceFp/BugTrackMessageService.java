// Stands in for the Alipay security SDK's BugTrackMessageService (not served); a plain stand-in: the crash-log RPC.
package com.alipay.tscenter.biz.rpc.deviceFp;

public interface BugTrackMessageService {

    /**
     * Sends a crash log; the reply is JSON with a boolean "success".
     */
    String logCollect(String log);
}
