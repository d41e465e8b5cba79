/*
 * Closes the major screen on click, with no enter animation and the slide-down-out exit animation
 * in place of the default transition.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;

/**
 * {@link FaqMajorActivity}的关闭点击监听器
 * 
 */
class MajorCloseClickListener implements View.OnClickListener
{
	final FaqMajorActivity activity;
	
	MajorCloseClickListener(FaqMajorActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
		activity.overridePendingTransition(0, R.anim.activity_down_out);
	}
}
