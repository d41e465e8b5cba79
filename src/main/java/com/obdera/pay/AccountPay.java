/*
 * Base for the zero-amount checkout. It holds the context, the OpenCourse.Sender and the callback,
 * and a subclass implements request. The callback is stored by setCallback rather than passed at
 * construction.
 */
package com.obdera.pay;

import android.content.Context;

/**
 * Checkout of an order whose amount due is 0 (covered by the accounts): the server opens its
 * courses.
 */
public abstract class AccountPay {

    public interface Callback {
        /** The courses were opened. */
        void onOrderPaid();

        /** The server refused or could not be reached. */
        void onOrderPayFailed();

        /** The request is over; the progress dialog may close. */
        void onPayDismiss();
    }

    protected final Context context;
    protected final OpenCourse.Sender sender;
    protected Callback callback;

    protected AccountPay(Context context, OpenCourse.Sender sender) {
        this.context = context;
        this.sender = sender;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Opens the courses of the pending order of uid. */
    public abstract void request(String uid);
}
