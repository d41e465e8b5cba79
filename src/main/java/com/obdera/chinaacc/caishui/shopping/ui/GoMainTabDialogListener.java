/*
 * Dialog button listener that cancels the dialog, opens MainTabActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, and then finishes the order page through its hostActivity field.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinaacc.caishui.course.ui.MainTabActivity;

/***
 * 返回主页监听
 *
 */
class GoMainTabDialogListener implements DialogInterface.OnClickListener {
  final OrderActivity activity;
	GoMainTabDialogListener(OrderActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// hostActivity is assigned in OrderActivity.loadData, and both the intent's context and
		// the finish call go through it.
		Intent intent=new Intent(activity.hostActivity,MainTabActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.hostActivity.finish();
	}
}
