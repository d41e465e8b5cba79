/*
 * Runs the Alipay flow. request asks the server to sign the order, and the reply returns on the
 * main looper. signed then hands orderInfo to the inherited pay or reports failure through the
 * callback.
 */
package com.obdera.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obdera.pay.AliPay;
import com.obdera.pay.Payment;
import com.obdera.pay.SignCourse;

import org.json.JSONObject;

/**
 * Alipay payment: the server signs the pending order ({"code":"1","orderInfo":"..."}), then the
 * SDK pays the signed order.
 */
public class AccountPresenter extends AliPay {

    public AccountPresenter(Activity activity, SignCourse.Sender sender) {
        super(activity, sender);
    }

    @Override
    public void request(String uid, String totalFee) {
        sender.send(activity, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A FAILED message, or any other code, passes null, so signed reports failure.
                signed(msg.what == SignCourse.SIGNED ? msg.obj : null);
            }
        }, uid, totalFee);
    }

    void signed(Object reply) {
        JSONObject json = Payment.parse(reply);
        String orderInfo = json == null ? null : json.optString("orderInfo");
        // Both a code of "1" and a non-empty orderInfo are required, so {"code":"1"} alone still
        // fails.
        if (Payment.isSuccess(json) && !TextUtils.isEmpty(orderInfo)) {
            pay(orderInfo);
        } else {
            callback.onPayFail();
        }
    }
}
