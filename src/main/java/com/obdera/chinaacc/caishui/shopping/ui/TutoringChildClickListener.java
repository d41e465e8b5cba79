/*
 * Opens ElectiveCenterActivity for a course tapped in the tutoring list. The intent carries the
 * source screen name, the tapped item's fields and the owning Chapter's name.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.shopping.purchase.PurchaseToast;
import com.obdera.lib.util.NetworkUtil;

/**
 * 课程选择
 */
class TutoringChildClickListener implements ExpandableListView.OnChildClickListener {
	final ChooseTutoringActivty tutoringActivity;
	TutoringChildClickListener(ChooseTutoringActivty tutoringActivity) {
		this.tutoringActivity = tutoringActivity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The paid flag is checked before the network, the reverse of the checkout buttons, so an
		// unpaid user sees the unpaid warning even when offline.
		if (!PageExtra.isPaid()) {
			PurchaseToast.showWarning(tutoringActivity.getApplicationContext(),
					PurchaseToast.WarnType.UNLOAD_WARN);
		} else if (!NetworkUtil.isNetworkAvailable(tutoringActivity.getApplicationContext())) {
			PurchaseToast.showWarning(tutoringActivity.getApplicationContext(),
					PurchaseToast.WarnType.NET_WARN);
		} else {
			Intent intent = new Intent(tutoringActivity.getApplicationContext(),
					ElectiveCenterActivity.class); //辅导课程选择页面
			intent.putExtra("FROM", "ChooseTutoringActivty");
			// The adapter's getGroup must return a Chapter whose items hold childPosition, or the
			// cast or get throws. TopicId takes the item's name and TopicName takes its type.
			intent.putExtra(
					"TopicId",
					((Chapter) parent.getExpandableListAdapter().getGroup(groupPosition)).getItems().get(childPosition)
							.getName());
			intent.putExtra(
					"TopicName",
					((Chapter) parent.getExpandableListAdapter().getGroup(groupPosition)).getItems().get(childPosition)
							.getType());
			intent.putExtra("tutorId", ((Chapter) parent.getExpandableListAdapter().getGroup(groupPosition)).getName());
			tutoringActivity.startActivity(intent);
		}
		// Returning false leaves the event unconsumed, so the list still runs its default child
		// click handling.
		return false;
	}
}
