/*
 * Holds the message codes and sender contract for paying the pending order with a card number. The
 * Sender posts ANSWERED (1), with the raw reply as obj, or FAILED (0).
 */
package com.obdera.pay;

import android.content.Context;
import android.os.Handler;

/**
 * Paying the user's pending order with a recharge (study) card.
 */
public final class RechargeCard {
    /** The reply arrived; it is the message's obj. */
    public static final int ANSWERED = 1;
    /** The request failed. */
    public static final int FAILED = 0;

    private RechargeCard() {
    }

    public interface Sender {
        /** Posts ANSWERED with the reply, or FAILED, to handler. */
        void send(Context context, Handler handler, String uid, String userName, String cardNum);
    }
}
