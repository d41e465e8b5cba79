/*
 * Holds the message codes and sender contract for having the server sign the pending order for
 * Alipay. The Sender posts SIGNED (11), with the reply as obj, or FAILED (10).
 */
package com.obdera.pay;

import android.content.Context;
import android.os.Handler;

/**
 * Signing the user's pending order for the Alipay payment.
 */
public final class SignCourse {
    /** The reply arrived; it is the message's obj. */
    public static final int SIGNED = 11;
    /** The request failed. */
    public static final int FAILED = 10;

    private SignCourse() {
    }

    public interface Sender {
        /** Posts SIGNED with the reply, or FAILED, to handler. */
        void send(Context context, Handler handler, String uid, String totalFee);
    }
}
