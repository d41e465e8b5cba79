/*
 * Builds and shows two-button alert dialogs. showDialog wires only the positive button to the
 * caller's DialogCallback through DialogClickListener, while the negative button just dismisses
 * the dialog. The login, import and exit variants differ only in the title, message and button
 * texts they pass in, some fixed and some read from string resources.
 */
package com.obdera.chinaacc.caishui.user.util;

import android.app.AlertDialog;
import android.content.Context;

import com.obdera.chinaacc.caishui.R;

public class DialogHelper {

	/**
	 * 显示弹窗
	 */
	public static void showDialog(Context context, String title, String message, String positive, String negative,
			DialogCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positive, new DialogClickListener(callback));
		// A null listener means the negative button closes the dialog without reaching the
		// callback.
		builder.setNegativeButton(negative, null);
		builder.show();
	}

	/**
	 * 显示登陆弹窗
	 */
	public static void showLoginDialog(Context context, DialogCallback callback) {
		String title = "提示";
		String message = context.getString(R.string.course_not_buy_course_video_content);
		String positive = "登录";
		String negative = "取消";
		showDialog(context, title, message, positive, negative, callback);
	}

	/**
	 * 显示未导入弹窗
	 */
	public static void showImportDialog(Context context, DialogCallback callback) {
		String title = "";
		String message = context.getString(R.string.course_import_tip);
		String next = context.getString(R.string.course_import_next);
		String positive = context.getString(R.string.course_import_now);
		// The negative button reuses the "next" resource text, so choosing to import later gets no
		// callback.
		String negative = next;
		showDialog(context, title, message, positive, negative, callback);
	}

	/**
	 * 显示退出确定对话框
	 */
	public static void showExitDialog(Context context, DialogCallback callback) {
		String title = "提示";
		String message = "您的下载课程和学习记录须在登录状态下使用,是否继续退出?";
		String positive = "继续退出";
		String negative = "取消";
		showDialog(context, title, message, positive, negative, callback);
	}

	/**
	 * 弹出框回调接口
	 */
	public interface DialogCallback {
		public void onConfirm();
	}
}
