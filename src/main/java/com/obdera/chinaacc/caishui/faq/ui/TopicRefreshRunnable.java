/*
 * Sets the same flags as a pull-down in TopicRefreshListener, then calls setupContent.
 */
package com.obdera.chinaacc.caishui.faq.ui;

/**
 * 触发一次下拉刷新
 * 
 */
class TopicRefreshRunnable implements Runnable
{
	final FaqTopicActivity activity;
	
	TopicRefreshRunnable(FaqTopicActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.contentChanged = true;
		activity.refreshing = true;
		activity.setupContent();
	}
}
