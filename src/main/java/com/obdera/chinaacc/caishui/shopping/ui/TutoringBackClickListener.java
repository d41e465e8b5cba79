/*
 * Closes the tutoring choice screen through its closeActivity method. It then sets
 * activity_down_out as the exit animation, with 0 meaning no enter animation.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;

/**
 * 向上按钮
 */
class TutoringBackClickListener implements View.OnClickListener {
	final ChooseTutoringActivty tutoringActivity;
	TutoringBackClickListener(ChooseTutoringActivty tutoringActivity) {
		this.tutoringActivity = tutoringActivity;
	}

	@Override
	public void onClick(View v) {
		tutoringActivity.closeActivity();
		tutoringActivity.overridePendingTransition(0,
				R.anim.activity_down_out);
	}
}
