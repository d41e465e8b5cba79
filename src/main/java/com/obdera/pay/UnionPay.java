/*
 * Base for UnionPay payment. Subclasses implement request and checkPayResult over a
 * Payment.Sender, launch the plugin through startPlugin, and report through the Callback. The
 * Callback must be set with setCallback before any reply is handled.
 */
package com.obdera.pay;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * Payment through the UnionPay plugin. The plugin's answer reaches the activity's
 * onActivityResult as the extra "pay_result" ("success", "fail" or "cancel").
 */
public abstract class UnionPay {
    /** "00": the plugin's production mode. */
    static final String MODE = "00";

    public interface Callback {
        void onPaySuccess();

        void onPayFail();

        void onPayError();
    }

    protected final Activity activity;
    protected final Payment.Sender sender;
    /**
     * Not set by the constructor, so it stays null until setCallback is called. Subclasses call it
     * without a null check.
     */
    protected Callback callback;

    protected UnionPay(Activity activity, Payment.Sender sender) {
        this.activity = activity;
        this.sender = sender;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Gets a transaction for the pending order and starts the plugin with it. */
    public abstract void request(String sid, String orderId, String totalMoney);

    /** Asks the server whether the last transaction has been paid. */
    public abstract void checkPayResult(String sid);

    /** Starts the plugin for transaction tn; false when it cannot start. */
    protected boolean startPlugin(String tn) {
        // Only a PLUGIN_VALID return counts as started; any other value from startPay gives false.
        return UPPayAssistEx.startPay(activity, null, null, tn, MODE) == UPPayAssistEx.PLUGIN_VALID;
    }
}
