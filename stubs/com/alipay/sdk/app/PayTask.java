// Stands in for the Alipay SDK's PayTask (not served); a plain stand-in: billing answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /**
     * The status of every payment here: the order was not paid ("9000" and "8000" are the
     * statuses the app takes as paid or in progress).
     */
    private static final String STATUS_FAILED = "4000";

    public PayTask(Activity activity) {
    }

    /**
     * Pays the order described by orderInfo. Alipay can't be reached, so it returns at once with
     * the result string resultStatus={4000};memo={...};result={} and nothing is paid.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + STATUS_FAILED + "};memo={Alipay is not available};result={}";
    }
}
