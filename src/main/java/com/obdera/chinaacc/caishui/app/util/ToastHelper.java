/*
 * Shows an ImageMessageToast whose icon depends on a MessageType. The resource-id overload
 * resolves the string and delegates to the text overload.
 */
package com.obdera.chinaacc.caishui.app.util;

import android.content.Context;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.view.ImageMessageToast;

/**
 * 自定义Toast帮助类
 * 
 */
public class ToastHelper {

	public static enum MessageType {
		WARNING, SUCC, ERR
	}

	public static void showMessage(Context context, MessageType type, int resId) {
		showMessage(context, type, context.getResources().getString(resId));
	}

	public static void showMessage(Context context, MessageType type, String content) {
		// Each type picks its own drawable. A null type throws NullPointerException at the switch,
		// and default is never reached for a listed type.
		switch (type) {
		case WARNING:
			new ImageMessageToast(context).setIconRes(R.drawable.course_labelzy).setText(content).show2();
			break;
		case SUCC:
			new ImageMessageToast(context).setIconRes(R.drawable.course_label02zc).setText(content).show2();
			break;
		case ERR:
			new ImageMessageToast(context).setIconRes(R.drawable.course_labelsb).setText(content).show2();
			break;
		default:
			break;
		}
	}

}
