/*
 * Shows login and purchase prompts tied to one Activity. showPurchaseTip reads the static paid
 * flag from PageExtra: when the flag is set it shows a toast, otherwise a login prompt whose
 * message depends on the content type. The three button listeners are separate classes that call
 * back into startLoginActivity or startElectiveCenter. Those methods launch screens from the
 * stored Activity.
 */
package com.obdera.chinaacc.caishui.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.ui.LoginActivity;
import com.obdera.chinaacc.caishui.shopping.ui.ElectiveCenterActivity;
import com.obdera.chinaacc.caishui.user.view.ImageMessageToast;
import com.obdera.lib.widget.DialogUtil;

/**
 * 未登录/未购买引导对话框
 * 
 */
public class PurchaseDialog {

	private Activity activity;

	public PurchaseDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Field initializers run before the constructor body, so these listeners exist before activity
	 * is assigned. They only keep this and reach activity later, when clicked.
	 */
	private DialogInterface.OnClickListener loginListener = new LoginClickListener(this);

	private DialogInterface.OnClickListener cancelListener = new CancelClickListener(this);

	private DialogInterface.OnClickListener buyListener = new BuyClickListener(this);

	public void showPurchaseTip(boolean isVideoSeg) {
		if (PageExtra.isPaid()) {
			new ImageMessageToast(activity).setText("用户您好，付费购买后即可享受该课程").show2();
		} else {
			String message = isVideoSeg ? activity.getString(R.string.course_not_buy_course_video_content) : activity
					.getString(R.string.course_not_buy_course_faq_download_exam);
			showLoginPrompt(message);
		}
	}

	public void showLoginPrompt(String message) {
		AlertDialog.Builder builder = DialogUtil.createBuilder(activity, "提示", message);
		builder.setPositiveButton("登录", loginListener);
		builder.setNegativeButton("取消", cancelListener);
		builder.create().show();
	}

	public void showBuyPrompt() {
		AlertDialog.Builder builder = DialogUtil.createBuilder(activity, "提示", "您需要购买课程后才能使用");
		// The positive slot holds the decline button and the negative slot holds the buy button.
		builder.setPositiveButton("暂不", cancelListener);
		builder.setNegativeButton("立刻购买", buyListener);
		builder.create().show();
	}

	final void startElectiveCenter() {
		Intent intent = new Intent(activity, ElectiveCenterActivity.class);
		activity.startActivity(intent);
	}

	final void startLoginActivity() {
		Intent intent = new Intent(activity, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("canBack", true);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

}
