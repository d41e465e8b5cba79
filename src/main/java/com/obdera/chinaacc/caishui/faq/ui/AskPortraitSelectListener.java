/*
 * Handles the two entries of the image picker's select dialog on the portrait ask screen: view the
 * attached photo full screen, or remove it.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.ui.widget.ImagePicker;

class AskPortraitSelectListener implements ImagePicker.SelectListener
{
	final FaqAskPortraitActivity activity;
	
	AskPortraitSelectListener(FaqAskPortraitActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onSelect(View v)
	{
		if (v.getId() == R.id.item_one)
		{
			// 跳转到一个可以触摸的activity中
			Intent intent = new Intent(activity.activity, TouchActivity.class);
			intent.putExtra("from", "FaqAskPortraitActivity");
			// TouchActivity receives the calling screen's name in "from" and the question's photo
			// path in "path".
			intent.putExtra("path", activity.question.getPhotoPath());
			activity.startActivity(intent);
		}
		if (v.getId() == R.id.item_two)
		{
			// Removal resets the preview, the hasPhoto flag and the stored path together.
			activity.pictureView.setBackgroundDrawable(null);
			activity.hasPhoto = false;
			activity.question.setPhotoPath(null);
			
		}
	}
}
