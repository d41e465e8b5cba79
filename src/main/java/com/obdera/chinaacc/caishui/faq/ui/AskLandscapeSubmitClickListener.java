/*
 * Forwards a click on the submit control of the landscape ask screen to the activity's
 * submitQuestion, keeping no state of its own.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.view.View;

/**
 * {@link com.obdera.chinaacc.caishui.faq.ui.FaqAskLandscapeActivity}的提交点击监听器
 * 
 */
class AskLandscapeSubmitClickListener implements View.OnClickListener
{
	final FaqAskLandscapeActivity activity;
	
	AskLandscapeSubmitClickListener(FaqAskLandscapeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.submitQuestion();
	}
}
