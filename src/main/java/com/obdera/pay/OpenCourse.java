/*
 * Holds the message codes and sender contract for opening a pending order's courses when nothing
 * is due. A Sender takes the user's uid and posts OPENED (11) or FAILED (10) to the handler it is
 * given.
 */
package com.obdera.pay;

import android.content.Context;
import android.os.Handler;

/**
 * Opening the courses of the user's pending order without payment (amount due 0).
 */
public final class OpenCourse {
    /** The courses were opened. */
    public static final int OPENED = 11;
    /** Refused or failed. */
    public static final int FAILED = 10;

    private OpenCourse() {
    }

    public interface Sender {
        /** Posts OPENED or FAILED to handler. */
        void send(Context context, Handler handler, String uid);
    }
}
