/*
 * Toggles a course in or out of the activity's selection when its button is tapped. It keeps the
 * entry's status, the button background, the shared courseSource list, the count and the adapter
 * in step.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.shopping.adapter.ShoppingCenterAdapter;
import com.obdera.chinaacc.caishui.shopping.entity.CartItemEntry;

import java.util.List;

/**
 * 点击课程
 */

class ElectiveCourseClickListener implements ShoppingCenterAdapter.OnItemButtonClickListener {
	final ElectiveCenterActivity electiveActivity;
	ElectiveCourseClickListener(ElectiveCenterActivity electiveActivity) {
		this.electiveActivity = electiveActivity;
	}

	@Override
	public void onClick(View v, List<CartItemEntry> list, int index) {
		// Only a TextView is handled. A tap on any other view changes nothing, not even the count.
		if (v instanceof TextView) {
			CartItemEntry entry = list.get(index);
			TextView t = (TextView) v;
			String status = entry.getStatus();
			// An entry with the unselected status is added and set to "N". One already at "N" is
			// removed and reset. Any other status leaves the entry alone, but the count and list
			// still refresh.
			if ("".equals(status)) {
				t.setText("");
				t.setBackgroundResource(R.drawable.course_btn_selected);
				t.setClickable(true);
				entry.setStatus("N");
				electiveActivity.courseSource.add(entry);
			} else if ("N".equals(status)) {
				t.setBackgroundResource(R.drawable.course_btn_choose);
				t.setClickable(true);
				entry.setStatus("");
				electiveActivity.courseSource.remove(entry);
			}
			// The count is read after the add or remove, so it already includes this tap.
			electiveActivity.updateCount(electiveActivity.courseSource.getItems().size());
			electiveActivity.adapter.notifyDataSetChanged();
		}
	}
}
