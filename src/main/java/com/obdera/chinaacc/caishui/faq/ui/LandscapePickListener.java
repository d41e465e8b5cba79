/*
 * Handles the select dialog entries for the landscape ask screen's photo: view it full screen in
 * TouchActivity, or delete it.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.ui.widget.ImagePicker;

class LandscapePickListener implements ImagePicker.SelectListener
{
	final FaqAskLandscapeActivity activity;

	LandscapePickListener(FaqAskLandscapeActivity activity)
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
			// "from" names this screen and "path" carries the question's photo path for
			// TouchActivity.
			intent.putExtra("from", "FaqAskLandscapeActivity");
			intent.putExtra("path", activity.question.getPhotoPath());
			activity.startActivity(intent);
		}
		if (v.getId() == R.id.item_two)
		{
			// 删除图片
			activity.photoSelector
					.setBackgroundRes(R.drawable.faq_from_listen_photo);
			activity.photoSelector.setRecordMode(false);
			activity.question.setPhotoPath(null);
		}
	}
}
