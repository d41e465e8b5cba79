/*
 * Drives the pay presenters and CardPay with Sender objects that post a fixed reply to the handler
 * they are given, in place of network calls. One Recorder serves as every callback, so each test
 * compares a single ordered list of callback names. Posted replies are delivered only when the
 * main looper is idled, so the checks made without an idle show callbacks that are reported at
 * once.
 */
package com.obdera.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obdera.presenter.AccountPresenter;
import com.obdera.presenter.CheckoutPresenter;
import com.obdera.presenter.PayPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay flows' rules beyond the shop's job tests (shopping/ui/PayTest): how provider statuses and
 * server replies map to the order page's callbacks, and the error paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayFlowTest {

    /** Records the callbacks in call order. */
    static class Recorder implements AccountPay.Callback, AliPay.Callback, UnionPay.Callback, CardPay.Callback {
        /**
         * One list is shared by all four callback interfaces, so callbacks from different flows
         * appear in the order they happened.
         */
        final List<String> calls = new ArrayList<String>();

        public void onOrderPaid() { calls.add("orderPaid"); }
        public void onOrderPayFailed() { calls.add("orderPayFailed"); }
        public void onPayDismiss() { calls.add("dismiss"); }
        public void onPaySuccess() { calls.add("success"); }
        public void onPayFail() { calls.add("fail"); }
        public void onPayCancel() { calls.add("cancel"); }
        public void onPayError() { calls.add("error"); }
        public void onPayFinished() { calls.add("finished"); }
        public void onReloadOrder() { calls.add("reload"); }
        public void onPayClosed() { calls.add("closed"); }
    }

    private Activity activity;
    private Recorder recorder;

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume, so each presenter gets a live
        // activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recorder = new Recorder();
    }

    private static SignCourse.Sender signReply(final String reply) {
        return new SignCourse.Sender() {
            @Override
            public void send(Context context, Handler handler, String uid, String totalFee) {
                // Posts SIGNED with the reply string to the handler passed in; it is handled when
                // the test idles the main looper.
                handler.obtainMessage(SignCourse.SIGNED, reply).sendToTarget();
            }
        };
    }

    @Test
    public void alipayRefusedSignatureFails() throws Exception {
        AccountPresenter presenter = new AccountPresenter(activity, signReply("{\"code\":\"0\",\"msg\":\"m\"}"));
        presenter.setCallback(recorder);
        presenter.request("7", "120.00");
        shadowOf(Looper.getMainLooper()).idle();
        // A signature reply with code "0" yields a single fail.
        assertEquals("[fail]", recorder.calls.toString());
    }

    @Test
    public void alipayStatusesMapToCallbacks() {
        AliPay pay = new AccountPresenter(activity, signReply(""));
        pay.setCallback(recorder);
        // report is called directly, so no looper is needed: 9000 gives success, while 4000 and an
        // unparseable string give fail, and a null string gives a null status.
        pay.report(AliPay.resultStatus("resultStatus={9000};memo={};result={}"));
        pay.report(AliPay.resultStatus("resultStatus={4000};memo={};result={}"));
        pay.report(AliPay.resultStatus("garbled"));
        assertEquals("[success, fail, fail]", recorder.calls.toString());
        assertNull(AliPay.resultStatus(null));
    }

    /** Answers requestPay and notifyResult with fixed replies; null stands for a failed request. */
    private static Payment.Sender unionReplies(final String payReply, final String notifyReply) {
        return new Payment.Sender() {
            @Override
            public void requestPay(Context c, Handler h, String sid, String orderId, String totalMoney) {
                // The message code depends only on whether the reply is null, and the reply itself
                // travels as the message object.
                h.obtainMessage(payReply == null ? Payment.PAY_FAIL : Payment.PAY_OK, payReply).sendToTarget();
            }

            @Override
            public void notifyResult(Context c, Handler h, String sid, String exterNalId) {
                h.obtainMessage(notifyReply == null ? Payment.NOTIFY_FAIL : Payment.NOTIFY_OK, notifyReply).sendToTarget();
            }
        };
    }

    @Test
    public void unionPayErrorsAndEmptyTransactions() {
        // The pay reply has code 1 but no transaction to start, and the result check gets a failed
        // notify.
        PayPresenter noTn = new PayPresenter(activity, unionReplies("{\"code\":\"1\"}", null));
        noTn.setCallback(recorder);
        noTn.request("s", "", "1");
        noTn.checkPayResult("s");
        PayPresenter failed = new PayPresenter(activity, unionReplies(null, null));
        failed.setCallback(recorder);
        failed.request("s", "", "1");
        shadowOf(Looper.getMainLooper()).idle();
        // All three messages are queued before one idle, so the callbacks follow send order: fail
        // for the missing transaction, error for the failed notify, fail for the failed pay
        // request.
        assertEquals("[fail, error, fail]", recorder.calls.toString());
    }

    @Test
    public void checkoutOpenedReportsPaid() {
        CheckoutPresenter presenter = new CheckoutPresenter(activity, new OpenCourse.Sender() {
            @Override
            public void send(Context context, Handler handler, String uid) {
                // OPENED carries no object; the expected list shows onPayDismiss coming before
                // onOrderPaid.
                handler.sendEmptyMessage(OpenCourse.OPENED);
            }
        });
        presenter.setCallback(recorder);
        presenter.request("7");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[dismiss, orderPaid]", recorder.calls.toString());
    }

    @Test
    public void cardTopUpReloadsAndFailuresAreErrors() {
        // The first reply has code 1 and paid 0 and leads to reload; null makes the fake send
        // FAILED, which leads to error.
        for (final String reply : new String[] {"{\"code\":\"1\",\"paid\":\"0\"}", null}) {
            CardPay cardPay = new CardPay(activity, new RechargeCard.Sender() {
                @Override
                public void send(Context context, Handler handler, String uid, String userName, String cardNum) {
                    handler.obtainMessage(reply == null ? RechargeCard.FAILED : RechargeCard.ANSWERED, reply)
                            .sendToTarget();
                }
            });
            cardPay.setCallback(recorder);
            cardPay.pay("7", "user", "card-1");
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Double-brace initialisation sets the callback inside an anonymous subclass; with a null
        // sender and an empty card number, the error must come without any send and without
        // idling, so it is reported synchronously.
        new CardPay(activity, null) {{ setCallback(recorder); }}.pay("7", "user", "");
        assertEquals("[reload, error, error]", recorder.calls.toString());
    }
}
