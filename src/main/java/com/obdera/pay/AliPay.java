/*
 * Base for Alipay checkout: a subclass's request obtains the signed order through
 * SignCourse.Sender and passes it to pay. pay blocks in the SDK on a new thread, extracts the
 * result status, and posts it to the main thread. There, report maps the status to exactly one
 * Callback method.
 */
package com.obdera.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * Payment of a signed order through the Alipay SDK.
 */
public abstract class AliPay {
    /** SDK result status of a completed payment. */
    static final String STATUS_PAID = "9000";
    /** SDK result status when the user left the pay screen. */
    static final String STATUS_CANCELLED = "6001";

    public interface Callback {
        void onPaySuccess();

        void onPayFail();

        void onPayCancel();
    }

    protected final Activity activity;
    protected final SignCourse.Sender sender;
    protected Callback callback;

    protected AliPay(Activity activity, SignCourse.Sender sender) {
        this.activity = activity;
        this.sender = sender;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Signs the pending order of uid for totalFee and pays it. */
    public abstract void request(String uid, String totalFee);

    /**
     * Runs the SDK's pay screen on a worker thread (the SDK call blocks) and reports the outcome
     * on the main thread.
     */
    protected void pay(final String orderInfo) {
        // Bound to the main looper, so posting reaches the main thread whichever thread calls pay.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // resultStatus accepts a null result and returns null, which report treats as a
                // failure.
                final String status = resultStatus(new PayTask(activity).pay(orderInfo, true));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        report(status);
                    }
                });
            }
        }.start();
    }

    /**
     * Runs on the main thread. callback is used without a null check, so setCallback must come
     * before the result arrives. Any status other than the two known ones, including null, is a
     * failure.
     */
    void report(String status) {
        if (STATUS_PAID.equals(status)) {
            callback.onPaySuccess();
        } else if (STATUS_CANCELLED.equals(status)) {
            callback.onPayCancel();
        } else {
            callback.onPayFail();
        }
    }

    /**
     * The status of an SDK result "resultStatus={9000};memo={...};result={...}", or null.
     */
    static String resultStatus(String result) {
        String key = "resultStatus={";
        int start = result == null ? -1 : result.indexOf(key);
        if (start < 0) {
            return null;
        }
        start += key.length();
        // The first '}' after the key ends the value, so "resultStatus={6001};memo={}" gives
        // "6001". Text without the key, or without a closing brace, gives null.
        int end = result.indexOf('}', start);
        return end < 0 ? null : result.substring(start, end);
    }
}
