// Stands in for Alipay's mobile payment SDK (com.alipay.sdk.app.PayTask). Billing stand-in: it
// never completes a payment. Every pay call answers "cancelled" (resultStatus 6001) unless a
// test's own call to setAnswerForTest sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    static final String CANCELLED = "resultStatus={6001};memo={};result={}";
    private static volatile String answer = CANCELLED;

    public PayTask(Activity activity) {
    }

    /** Answers the set result; the order is not paid. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Ignores orderInfo and isShowPayLoading and opens no payment page, unlike Alipay's pay,
        // which shows its cashier for the order and waits for the user.
        return answer;
    }

    /** For tests only: the answer of later pay calls; null restores "cancelled". */
    public static void setAnswerForTest(String result) {
        answer = result == null ? CANCELLED : result;
    }
}
