/*
 * Forwards a click on the save-draft control of the portrait ask screen to the activity's
 * saveQuestionDraft.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.view.View;

class AskPortraitSaveDraftClickListener implements View.OnClickListener
{
	final FaqAskPortraitActivity activity;

	AskPortraitSaveDraftClickListener(FaqAskPortraitActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.saveQuestionDraft();
	}
}
