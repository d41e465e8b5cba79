/*
 * Handles the image picker's two actions on the portrait ask screen: confirm submits the edited
 * question, while draft closes the screen with the slide-down exit animation.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.ui.widget.ImagePicker;

class AskPortraitActionListener implements ImagePicker.ActionListener
{
	final FaqAskPortraitActivity activity;
	
	AskPortraitActionListener(FaqAskPortraitActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onConfirm()
	{
		activity.submitEditedQuestion();
	}
	
	@Override
	public void onDraft()
	{
		activity.finish();
		activity.overridePendingTransition(0, R.anim.activity_down_out);
	}
}
