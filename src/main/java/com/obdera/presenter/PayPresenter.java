/*
 * Drives the UnionPay flow in two round trips that share one main-looper handler. request obtains
 * a transaction; answer then starts the plugin with its tn and keeps exterNalId. checkPayResult
 * later asks the server about that id. Every reply from either call goes through answer, which
 * reports the outcome through the callback.
 */
package com.obdera.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obdera.pay.Payment;
import com.obdera.pay.UnionPay;

import org.json.JSONObject;

/**
 * UnionPay payment: the server opens a transaction for the pending order
 * ({"code":"1","tn":"...","exterNalId":"..."}), the plugin pays it, and the server tells whether
 * it was paid ({"code":"1"} paid, any other code not paid).
 */
public class PayPresenter extends UnionPay {
    /** The server's id of the last transaction, checked by checkPayResult. */
    private String exterNalId = "";
    /**
     * Bound to the main looper, so answer and every callback run on the UI thread whatever thread
     * the sender posts from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            answer(msg.what, msg.obj);
        }
    };

    public PayPresenter(Activity activity, Payment.Sender sender) {
        super(activity, sender);
    }

    @Override
    public void request(String sid, String orderId, String totalMoney) {
        sender.requestPay(activity, handler, sid, orderId, totalMoney);
    }

    @Override
    public void checkPayResult(String sid) {
        // Before any successful request, exterNalId is still the empty string and is sent as it
        // is.
        sender.notifyResult(activity, handler, sid, exterNalId);
    }

    void answer(int what, Object reply) {
        JSONObject json = Payment.parse(reply);
        switch (what) {
            case Payment.PAY_OK:
                String tn = json == null ? null : json.optString("tn");
                if (Payment.isSuccess(json) && !TextUtils.isEmpty(tn)) {
                    // Stored before the plugin starts, so a later checkPayResult queries this
                    // transaction. A missing field stores "".
                    exterNalId = json.optString("exterNalId");
                    if (!startPlugin(tn)) {
                        callback.onPayFail();
                    }
                } else {
                    callback.onPayFail();
                }
                break;
            case Payment.NOTIFY_OK:
                if (Payment.isSuccess(json)) {
                    callback.onPaySuccess();
                } else {
                    callback.onPayFail();
                }
                break;
            case Payment.NOTIFY_FAIL:
                callback.onPayError();
                break;
            // PAY_FAIL and any unknown code land here as a failure. Only NOTIFY_FAIL is reported
            // as an error.
            default:
                callback.onPayFail();
                break;
        }
    }
}
