/*
 * Closes the course introduction screen when its up button is tapped, by finishing the
 * ShoppingIntroduceActivity passed in.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

/**
 * 课程介绍 页面 向上按钮
 */
class IntroduceBackClickListener implements View.OnClickListener {
	final ShoppingIntroduceActivity introduceActivity;
	IntroduceBackClickListener(ShoppingIntroduceActivity introduceActivity) {
		this.introduceActivity = introduceActivity;
	}

	@Override
	public void onClick(View v) {
		introduceActivity.finish();
	}
}
