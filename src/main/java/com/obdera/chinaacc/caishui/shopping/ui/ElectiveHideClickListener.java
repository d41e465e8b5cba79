/*
 * Hides the elective screen's help image on click. Setting it to GONE also frees the layout space
 * the image took.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

/**
 * 隐藏帮助图片
 */

class ElectiveHideClickListener implements android.view.View.OnClickListener {
	final ElectiveCenterActivity electiveActivity;
	ElectiveHideClickListener(ElectiveCenterActivity electiveActivity) {
		this.electiveActivity = electiveActivity;
	}

	@Override
	public void onClick(View v) {
		electiveActivity.helpImage.setVisibility(View.GONE);
	}
}
