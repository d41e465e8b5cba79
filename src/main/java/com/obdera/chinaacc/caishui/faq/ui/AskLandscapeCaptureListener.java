/*
 * Answers the camera widget's two callbacks for the landscape ask screen. Each callback first
 * checks the SD card. With a card it hides the keyboard and opens a picture chooser dialog;
 * without one it shows an insert-SD-card toast.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.util.CameraWidget;
import com.obdera.lib.util.SDCardUtil;
import com.obdera.lib.widget.ToastUtil;

/**
 * {@link CameraWidget}的监听器
 * 
 */
class AskLandscapeCaptureListener implements CameraWidget.CaptureListener
{
	final FaqAskLandscapeActivity activity;
	
	AskLandscapeCaptureListener(FaqAskLandscapeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCapture()
	{
		//判断是否插入sd卡
		if (SDCardUtil.isAvailable())
		{
			activity.hideKeyboard();
			activity.pictureChooser.showImageSourceDialog();
		}
		else
		{
			ToastUtil.showToast(activity.activity,
					R.string.global_please_insert_sdcard);
		}
	}
	
	@Override
	public void onRecord()
	{
		if (SDCardUtil.isAvailable())
		{
			activity.hideKeyboard();
			activity.pictureChooser.showSelectDialog();
			// The select listener is set after the dialog is shown, so the chooser's later
			// selections reach the activity's chooserListener; the capture path above sets no
			// listener.
			activity.pictureChooser
					.setSelectListener(activity.chooserListener);
		}
		else
		{
			ToastUtil.showToast(activity.activity,
					R.string.global_please_insert_sdcard);
		}
	}
}
