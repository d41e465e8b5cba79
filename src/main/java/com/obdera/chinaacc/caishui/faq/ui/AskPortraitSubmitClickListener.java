/*
 * Forwards a click on the submit control of the portrait ask screen to the activity's
 * submitQuestion.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.view.View;

class AskPortraitSubmitClickListener implements View.OnClickListener
{
	final FaqAskPortraitActivity activity;

	AskPortraitSubmitClickListener(FaqAskPortraitActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.submitQuestion();
	}
}
