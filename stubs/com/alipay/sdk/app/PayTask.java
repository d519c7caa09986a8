/*
 * Stand-in for the Alipay SDK's PayTask: no payment is made. payV2 answers unpaid
 * (resultStatus 6001, user cancelled) unless a test has set another answer through setResultForTest.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile Map<String, String> testResult;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Only a test calls this: the answer payV2 gives from now on (null restores the default). */
    public static void setResultForTest(Map<String, String> result) {
        testResult = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> set = testResult;
        if (set != null) {
            return new HashMap<>(set);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
