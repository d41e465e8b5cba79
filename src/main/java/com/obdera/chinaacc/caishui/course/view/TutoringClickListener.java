/*
 * Right title-button listener for MoreMajorView. Each click starts ChooseTutoringActivty from the
 * owner's activity.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.shopping.ui.ChooseTutoringActivty;

class TutoringClickListener implements View.OnClickListener {

	final MoreMajorView owner;
	
	TutoringClickListener(MoreMajorView que) {
		owner = que;
	}
	@Override
	public void onClick(View v) {
		// 跳转到 选择辅导 页面
		Intent intent = new Intent(owner.activity,
				ChooseTutoringActivty.class);
		// MoreMajorView.initViews hides this button, so a click needs the button to be shown
		// elsewhere first.
		owner.activity.startActivity(intent);

	}
}
