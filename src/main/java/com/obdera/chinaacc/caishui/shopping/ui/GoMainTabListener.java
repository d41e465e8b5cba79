/*
 * Dialog button listener that cancels the dialog and starts MainTabActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing main tab. It then finishes
 * the order page through hostActivity.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinaacc.caishui.course.ui.MainTabActivity;

/***
 * 返回主页监听
 */
class GoMainTabListener implements DialogInterface.OnClickListener {
  final OrderActivity activity;
	GoMainTabListener(OrderActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		Intent intent=new Intent(activity.hostActivity,MainTabActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.hostActivity.finish();	
	}
}
