// Stands in for UnionPay's payment plugin entry (com.unionpay.UPPayAssistEx). Billing stand-in:
// it starts the stand-in plugin screen (uppay.PayActivity), which answers "cancel" to the calling
// activity's onActivityResult and never completes a payment.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    /** Request code the plugin screen answers with. */
    static final int REQUEST_CODE = 10;

    /** Starts the plugin screen for transaction tn; its answer arrives as extra "pay_result". */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        // Always PLUGIN_VALID, and spId and sysProvider are ignored; UnionPay's entry also reports
        // when no payment plugin is installed.
        return PLUGIN_VALID;
    }
}
