// Stands in for UnionPay's plugin pay screen (com.unionpay.uppay.PayActivity). Billing stand-in:
// it closes at once with the extra "pay_result"="cancel" and never completes a payment, unless a
// test's own call to setAnswerForTest sets another answer.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    private static volatile String answer = "cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", answer));
        finish();
    }

    /** For tests only: the "pay_result" of later screens; null restores "cancel". */
    public static void setAnswerForTest(String result) {
        answer = result == null ? "cancel" : result;
    }
}
