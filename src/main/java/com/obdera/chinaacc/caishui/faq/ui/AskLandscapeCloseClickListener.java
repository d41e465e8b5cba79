/*
 * Closes the landscape ask screen: hides the keyboard before finish, then replaces the default
 * transition with no enter animation (0) and the slide-down-out exit animation.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;

/**
 * {@link com.obdera.chinaacc.caishui.faq.ui.FaqAskLandscapeActivity}的关闭点击监听器
 * 
 */
class AskLandscapeCloseClickListener implements View.OnClickListener
{
	final FaqAskLandscapeActivity activity;
	
	AskLandscapeCloseClickListener(FaqAskLandscapeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.hideKeyboard();
		activity.finish();
		activity.overridePendingTransition(0, R.anim.activity_down_out);
	}
}
