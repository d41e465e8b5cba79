/*
 * Finishes the course prompt screen when its up button is tapped, closing the PromptActivty it
 * holds.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

/**
 * 课程选择界面 向上按钮
 */
class PromptBackClickListener implements View.OnClickListener {
	final PromptActivty promptActivity;
	PromptBackClickListener(PromptActivty promptActivity) {
		this.promptActivity = promptActivity;
	}

	@Override
	public void onClick(View v) {
		promptActivity.finish();
	}
}
