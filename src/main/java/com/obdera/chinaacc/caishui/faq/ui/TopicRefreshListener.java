/*
 * Maps the list's two gestures onto setupContent. Pull-down sets contentChanged and refreshing;
 * push-up clears contentChanged and sets loadingMore. This lets the response listener tell a
 * refresh, which clears the list, from a load-more, which appends.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import com.obdera.lib.widget.XListView;

/**
 * {@link FaqTopicActivity#listView}的下拉刷新或上推加载的监听器
 * 
 */
class TopicRefreshListener implements XListView.RefreshListener
{
	final FaqTopicActivity activity;
	
	TopicRefreshListener(FaqTopicActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onRefresh()
	{
		activity.contentChanged = true;
		activity.refreshing = true;
		activity.setupContent();
	}
	
	@Override
	public void onLoadMore()
	{
		activity.contentChanged = false;
		activity.loadingMore = true;
		activity.setupContent();
	}
}
