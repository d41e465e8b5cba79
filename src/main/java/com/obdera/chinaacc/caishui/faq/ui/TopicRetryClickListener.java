/*
 * Hides the error view and clears both gesture flags before setupContent, so TopicResponseListener
 * treats the reply as a first load.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.view.View;

/**
 * {@link FaqTopicActivity}的重试点击监听器<br>
 * 用于重试网络请求
 * 
 */
class TopicRetryClickListener implements View.OnClickListener
{
	final FaqTopicActivity activity;
	
	TopicRetryClickListener(FaqTopicActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.setLoadErrVisible(false);
		activity.refreshing = false;
		activity.loadingMore = false;
		activity.contentChanged = true;
		activity.setupContent();
	}
}
