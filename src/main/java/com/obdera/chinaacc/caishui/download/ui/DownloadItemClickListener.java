/*
 * Handles taps on a download detail list: it looks up the tapped row by position in the activity's
 * items, opens it through the activity when its mode is "1", and otherwise shows a toast.
 */
package com.obdera.chinaacc.caishui.download.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.course.model.CourseChapter;
import com.obdera.lib.widget.ToastUtil;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {

	final DownloadDetailActivity activity;

	DownloadItemClickListener(DownloadDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CourseChapter item = activity.items.get(position);
		// The mode is compared as the string "1", so any other value, such as "0", counts as not
		// openable on mobile.
		if (item.getMode().equals("1")) {
			activity.openCourse(item);
		} else {
			ToastUtil.showToast(activity, R.string.course_mobile_open_off);
		}
	}

}
