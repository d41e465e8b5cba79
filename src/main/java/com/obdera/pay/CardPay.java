/*
 * Drives a card payment from prompt to outcome. startPay shows an input dialog, and pay sends the
 * trimmed card number through RechargeCard.Sender while a progress dialog covers the screen.
 * answer then closes that dialog and maps the server reply to one Callback method. The reply comes
 * back through a Handler on the main looper, so answer, when reached through pay, runs on the UI
 * thread.
 */
package com.obdera.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.obdera.chinaacc.caishui.R;

import org.json.JSONObject;

/**
 * Payment of the pending order with a recharge (study) card. The server answers
 * {"code":"1","paid":"1"} when the card paid the whole order, {"code":"1","paid":"0"} when its
 * value went to the card account and money is still due, any other code when it refused the card.
 */
public class CardPay {

    public interface Callback {
        /** The order is paid; its courses may be opened. */
        void onPayFinished();

        /** The card was refused or the server could not be reached. */
        void onPayError();

        /** The card account changed; the order must be loaded again. */
        void onReloadOrder();

        /** The user closed the card dialog. */
        void onPayClosed();
    }

    private final Activity activity;
    private final RechargeCard.Sender sender;
    private Callback callback;
    /**
     * Created in pay and dismissed in answer, so answer must follow a call to pay.
     */
    private ProgressDialog progressDialog;

    public CardPay(Activity activity, RechargeCard.Sender sender) {
        this.activity = activity;
        this.sender = sender;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Asks for the card number, then pays the pending order of uid with it.
     */
    public void startPay(final String uid, final String userName) {
        final EditText cardInput = new EditText(activity);
        cardInput.setHint("请输入学习卡卡号");
        new AlertDialog.Builder(activity)
                .setTitle("学习卡支付")
                .setView(cardInput)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The input is trimmed, so a card number of only spaces becomes "" and
                        // fails in pay.
                        pay(uid, userName, cardInput.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing the dialog with the back key calls neither listener, so no
                        // callback follows.
                        callback.onPayClosed();
                    }
                })
                .show();
    }

    void pay(String uid, String userName, String cardNum) {
        // An empty number reports an error at once, with no request sent and no progress dialog
        // shown.
        if (cardNum.length() == 0) {
            callback.onPayError();
            return;
        }
        progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.global_loading));
        sender.send(activity, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any message other than RechargeCard.ANSWERED passes null to answer instead of
                // its object.
                answer(msg.what == RechargeCard.ANSWERED ? msg.obj : null);
            }
        }, uid, userName, cardNum);
    }

    void answer(Object reply) {
        progressDialog.dismiss();
        JSONObject json = Payment.parse(reply);
        // paid is read only when isSuccess holds; "0", a missing field or any value other than "1"
        // asks for a reload.
        if (!Payment.isSuccess(json)) {
            callback.onPayError();
        } else if ("1".equals(json.optString("paid"))) {
            callback.onPayFinished();
        } else {
            callback.onReloadOrder();
        }
    }
}
