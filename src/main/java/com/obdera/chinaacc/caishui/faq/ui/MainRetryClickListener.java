/*
 * Retry on the FAQ main screen: clears the refresh and load-more flags and marks a reload. It then
 * loads more questions if subscribed, or the first page otherwise.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;

/**
 * {@link FaqMainActivity}的重新加载点击监听器
 * 
 */
class MainRetryClickListener implements View.OnClickListener
{
	final FaqMainActivity activity;
	
	MainRetryClickListener(FaqMainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.isRefreshing = false;
		activity.isLoadingMore = false;
		activity.needsReload = true;
		if (activity.isSubscribed())
		{
			// Both flags were just cleared, so the loading message is shown on this path.
			if (!activity.isRefreshing && !activity.isLoadingMore)
			{
				activity.setFaqMessage(activity.getResources().getString(
						R.string.global_loading));
			}
			activity.loadMoreQuestions();
		}
		else
		{
			activity.loadFirstPage();
		}
	}
}
