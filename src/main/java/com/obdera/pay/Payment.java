/*
 * Defines the message codes and sender contract for UnionPay requests, plus two helpers that read
 * a pay endpoint's reply. Callers chain them: parse turns the handler message's obj into a
 * JSONObject, then isSuccess checks its code.
 */
package com.obdera.pay;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The UnionPay requests to the course server and the reader of the pay endpoints' replies. Every
 * pay endpoint answers a JSON object whose "code" is "1" on success.
 */
public final class Payment {
    /** requestPay posts PAY_OK with the reply, or PAY_FAIL. */
    public static final int PAY_OK = 11;
    public static final int PAY_FAIL = 10;
    /** notifyResult posts NOTIFY_OK with the reply, or NOTIFY_FAIL. */
    public static final int NOTIFY_OK = 21;
    public static final int NOTIFY_FAIL = 20;

    private Payment() {
    }

    public interface Sender {
        /** Asks the server for a UnionPay transaction of the user's pending order. */
        void requestPay(Context context, Handler handler, String sid, String orderId, String totalMoney);

        /** Asks the server whether the transaction exterNalId has been paid. */
        void notifyResult(Context context, Handler handler, String sid, String exterNalId);
    }

    /**
     * The reply as a JSON object, or null when it is empty or no JSON object.
     */
    public static JSONObject parse(Object reply) {
        // Anything other than a non-empty String yields null instead of an exception, including a
        // null obj from a failed request.
        if (!(reply instanceof String) || TextUtils.isEmpty((String) reply)) {
            return null;
        }
        try {
            return new JSONObject((String) reply);
        } catch (Exception e) {
            // Malformed text such as "ok" also yields null, so callers need only one null check.
            return null;
        }
    }

    /**
     * True when the parsed reply carries code "1".
     */
    public static boolean isSuccess(JSONObject reply) {
        // optString gives "" when code is missing, so a reply without a code counts as failure.
        return reply != null && "1".equals(reply.optString("code"));
    }
}
