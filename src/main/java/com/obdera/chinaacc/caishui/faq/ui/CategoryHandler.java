/*
 * Handles the category screen's two load results: 800 starts a network request for categories,
 * while 700 shows the categories already held and marks the screen offline.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.os.Handler;
import android.os.Message;

/**
 * {@link FaqCategoryActivity}的{@link Handler}处理类
 * 
 */
class CategoryHandler extends Handler
{
	final FaqCategoryActivity activity;
	
	CategoryHandler(FaqCategoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// A pull-to-refresh in progress is stopped before either path continues.
			case 800:
				if (activity.isLoading)
				{
					activity.categoryList.stopRefresh();
				}
				activity.requestCategories();
				break;
			case 700:
				if (activity.isLoading)
				{
					activity.categoryList.stopRefresh();
				}
				activity.showCategories(activity.categories);
				activity.isOffline = true;
				break;
			default:
				break;
		}
	}
}
