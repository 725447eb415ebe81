/*
 * Stand-in for PayTask of the Alipay SDK (com.alipay.sdk.app); no payment is made. Written for
 * this project with only the members that the app calls.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order through Alipay. With no Alipay here, every payment ends unpaid as if the user
 * cancelled it: resultStatus "6001".
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Runs the payment (call it off the main thread) and returns its resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
