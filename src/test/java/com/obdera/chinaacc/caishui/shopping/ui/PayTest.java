/*
 * Drives the order summary page for course 201 through each payment route and checks, against the
 * server's own record, whether the course ended up bought. openOrder signs wangwu in through
 * Shop.login, builds OrderActivity from the same kind of intent the notice page sends and waits
 * for its price, so every test starts on a loaded summary. assertUnpaid and assertCourseOpened are
 * the two endings: a toast with nothing bought, or the opening message, the "课程已开通" dialog and a
 * bought course. The Alipay and UnionPay tests set a provider answer before tapping and clear it
 * in finally, so later tests get the default answer again.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.faq.util.ClickThrottle;
import com.obdera.chinaacc.caishui.host.Host;
import com.alipay.sdk.app.PayTask;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

/**
 * Each way to pay the order reaches its provider stand-in or the server and ends unpaid;
 * a study card a test issued pays it, and the opened course is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The server whose state the assertions read; isBought is always asked about the signed-in
     * token and course 201.
     */
    private StubServer server;
    private OrderActivity order;

    /** wangwu's order summary for course 201, 200.00 due, opened as the notice page opens it. */
    @Before
    public void openOrder() throws Exception {
        server = Host.freshServer();
        Shop.login("wangwu", "111111");
        // The "selectCourse" extra names course 201, the same id every isBought check asks about.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("selectCourse", "201");
        order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        // A tap before the summary has loaded would find no price or order id, so each test first
        // waits up to 10 s for the price.
        Host.await(() -> order.price != null, 10000);
        ClickThrottle.lastClickTime = 0; // a user's taps are seconds apart
    }

    /**
     * Passes when the latest toast equals the given text, where null means no toast was shown, and
     * the server holds no purchase of 201 for the current token.
     */
    private void assertUnpaid(String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(server.state().isBought(PageExtra.getToken(), "201"));
    }

    @Test
    public void freeCheckoutOfAnOrderWithMoneyDueIsRefused() {
        // The page offers it only at 0 due; the server checks the amount itself.
        order.findViewById(R.id.account_pay).performClick();
        // The refusal comes back from the server asynchronously, so the toast is awaited before it
        // is compared.
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertUnpaid("支付未完成");
    }

    @Test
    public void alipayIsCancelledByTheProvider() {
        order.findViewById(R.id.btn_ali_pay).performClick();
        // Taken right after the tap, the latest dialog is the progress shown while the provider
        // call runs; the wait below watches this same dialog close.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Host.await(() -> !progress.isShowing(), 10000);
        assertUnpaid(null); // a cancel shows no error
    }

    /** The order page opens the course after a payment: the check of my courses, then the dialog. */
    private AlertDialog assertCourseOpened() {
        // Waits for the opening message, advances 1600 ms and only then awaits a showing alert,
        // whose title must be "课程已开通"; by that point the server must list 201 as bought for the
        // token.
        Host.await(() -> Host.texts(order).contains("正在开通课程，请稍后..."), 10000);
        Host.advance(1600);
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
        AlertDialog opened = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("课程已开通", Shadows.shadowOf(opened).getTitle().toString());
        assertTrue(server.state().isBought(PageExtra.getToken(), "201"));
        return opened;
    }

    @Test
    public void alipayPaidAndNotifiedByThePaymentServiceOpensTheCourse() throws Exception {
        // The answer stays set only while the tap and the wait for the opening message run;
        // finally clears it even if the wait throws, so the other tests see the default answer.
        PayTask.setAnswerForTest("resultStatus={9000};memo={};result={}");
        try {
            order.findViewById(R.id.btn_ali_pay).performClick();
            Host.await(() -> Host.texts(order).contains("正在开通课程，请稍后..."), 10000);
        } finally {
            PayTask.setAnswerForTest(null);
        }
        // the payment service reports the signed order paid
        Shop.get("/shop/alipay/notify?out_trade_no=" + order.orderId + "&trade_status=TRADE_SUCCESS");
        // The negative button of the opened dialog leads on to the main page, which must then list
        // the course by its full title.
        assertCourseOpened().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.await(() -> Shadows.shadowOf(order).peekNextStartedActivity() != null, 10000);
        Activity main = Host.follow(order);
        assertTrue(Host.await(() -> Host.texts(main).contains("初级会计实务（精讲班）"), 10000));
    }

    /** Taps UnionPay and runs the plugin screen the order page starts, handing its answer back. */
    private void payWithUnionPay() {
        assertFalse(order.orderId.isEmpty()); // the summary's order id goes with the trade request
        order.findViewById(R.id.btn_union_pay).performClick();
        // The page starts the plugin for a result, so the test waits for that request, then takes
        // it with getNextStartedActivity so it is not seen again.
        Host.await(() -> Shadows.shadowOf(order).peekNextStartedActivityForResult() != null, 10000);
        Intent plugin = Shadows.shadowOf(order).getNextStartedActivity();
        // The "tn" extra is the trade number the server returned; it must begin with "TN".
        assertTrue(plugin.getStringExtra("tn").startsWith("TN"));
        // The plugin screen is run for real from the page's intent, and its result code and intent
        // are handed back with receiveResult, as onActivityResult would get them on a device.
        PayActivity screen = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
        Shadows.shadowOf(order).receiveResult(plugin, Shadows.shadowOf(screen).getResultCode(),
                Shadows.shadowOf(screen).getResultIntent());
    }

    @Test
    public void unionPayPluginAnswersCancel() {
        payWithUnionPay();
        assertUnpaid("支付未完成");
    }

    @Test
    public void unionPaySuccessIsCheckedWithTheServer() {
        // With "success" as the plugin's answer the page asks the server to confirm; finally
        // clears it so other tests get the cancel that unionPayPluginAnswersCancel relies on.
        PayActivity.setAnswerForTest("success");
        try {
            payWithUnionPay();
        } finally {
            PayActivity.setAnswerForTest(null);
        }
        // The confirming message is already up when payWithUnionPay returns, before any wait.
        assertTrue(Host.texts(order).contains("正在确认银联支付结果..."));
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertUnpaid("支付未完成"); // the server saw no paid trade
    }

    private void payWithCard(String cardNum) {
        order.findViewById(R.id.btn_card_pay).performClick();
        // The card dialog is the latest alert; its view is the EditText the number goes into, and
        // the positive button submits it.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) Shadows.shadowOf(ask).getView()).setText(cardNum);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void unknownStudyCardIsRefused() {
        // No card "8888" has been issued on this fresh server, so the payment must be refused.
        payWithCard("8888");
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertUnpaid("支付未完成");
    }

    @Test
    public void issuedStudyCardPaysAndTheOpeningIsConfirmed() throws Exception {
        // A card worth 200 is issued first, matching the 200.00 due on the order.
        server.state().addCard("C200", 200);
        payWithCard("C200");
        assertCourseOpened();
        // A card payment that succeeds shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        // The elective centre now marks the course bought.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElectiveCenterActivity.class)
                .putExtra("FROM", "ChooseTutoringActivty").putExtra("TopicId", "201").putExtra("TopicName", "初级会计实务");
        ElectiveCenterActivity centre = Robolectric.buildActivity(ElectiveCenterActivity.class, intent).setup().get();
        // The centre fills its adapter after its request returns, so the row texts are read only
        // once the adapter exists.
        Host.await(() -> centre.adapter != null, 10000);
        assertTrue(Host.texts(centre).containsAll(Arrays.asList("初级会计实务（精讲班）", "已购买")));
    }
}
