/*
 * Opens the courses of an order with nothing to pay. request sends the uid through
 * OpenCourse.Sender, and on the main looper maps the reply code to the inherited callback.
 */
package com.obdera.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdera.pay.AccountPay;
import com.obdera.pay.OpenCourse;

/**
 * Checkout of an order with nothing to pay: the server opens the pending order's courses.
 */
public class CheckoutPresenter extends AccountPay {

    public CheckoutPresenter(Context context, OpenCourse.Sender sender) {
        super(context, sender);
    }

    @Override
    public void request(String uid) {
        sender.send(context, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // onPayDismiss always comes first, whichever code arrives. After it, only OPENED
                // counts as paid.
                callback.onPayDismiss();
                if (msg.what == OpenCourse.OPENED) {
                    callback.onOrderPaid();
                } else {
                    callback.onOrderPayFailed();
                }
            }
        }, uid);
    }
}
