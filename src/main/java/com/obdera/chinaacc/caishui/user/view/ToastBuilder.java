/*
 * Chainable builder for a custom toast. The setters record an icon resource, a text resource or
 * literal text. createToast makes a short, centered Toast whose view comes from createView, which
 * subclasses such as ImageMessageToast fill from these fields.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastBuilder extends BaseView {
	/**
	 * Zero means unset for both resource ids.
	 */
	protected int iconRes = 0;
	protected int textRes = 0;

	protected Context context; // 上下文
	protected CharSequence text;
	protected int gravity = Gravity.CENTER; //默认居中

	public ToastBuilder setIconRes(int id) {
		this.iconRes = id;
		return this;
	}

	public ToastBuilder(Context context) {
		this.context = context;
	}

	public ToastBuilder setText(CharSequence text) {
		this.text = text;
		return this;
	}

	public ToastBuilder setTextRes(int textRes) {
		this.textRes = textRes;
		return this;
	}

	/**
	 * Builds and shows a fresh Toast on each call.
	 */
	public void show2() {
		createToast().show();
	}

	public Toast createToast() {
		Toast toast = new Toast(context);

		toast.setGravity(gravity, 0, 0);

		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(createView(context));
		return toast;
	}

	@Override
	protected boolean hasLoadingView() {
		return false;
	}

}
