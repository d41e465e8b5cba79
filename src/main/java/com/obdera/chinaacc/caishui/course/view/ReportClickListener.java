/*
 * Opens the report screen only when PageExtra reports the paid state and a visible course. Without
 * the paid state it shows the login prompt toast. In the paid state with a course that is not
 * visible, it shows the need-to-buy toast.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.report.BaoGaoActivity;

/**
 * 报告点击事件
 */
class ReportClickListener implements View.OnClickListener {
	// owner
	final CourseView owner;

	ReportClickListener(CourseView courseView) {
		this.owner = courseView;
	}

	@Override
	public void onClick(View v) {
		if (!PageExtra.isPaid()) {
			owner.showToast(R.string.global_please_login);
		} else if (!PageExtra.isVisible()) {
			owner.showToast(R.string.shopping_sorry_need_buy);
		} else {
			Intent intent = new Intent(owner.activity, BaoGaoActivity.class);
			owner.activity.startActivity(intent);
		}

	}
}
