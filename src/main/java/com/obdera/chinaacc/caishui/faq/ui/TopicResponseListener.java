/*
 * Merges a page of questions into the topic list, ending whichever pull gesture is active; a null
 * response goes to onLoadFailed.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.entity.Question;
import com.obdera.lib.widget.ToastUtil;

import java.util.List;

class TopicResponseListener implements Response.Listener<List<Question>>
{
	final FaqTopicActivity activity;
	
	TopicResponseListener(FaqTopicActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onResponse(List<Question> response)
	{
		if (null != response)
		{
			// 不足一页时禁止上推加载
			if (response.size() > 19)
			{
				activity.listView.setPullLoadEnable(true);
			}
			else
			{
				activity.listView.setPullLoadEnable(false);
			}
			if (response.size() == 0)
			{
				// 没有新数据
				if (activity.loadingMore)
				{
					activity.listView.stopLoadMore();
					activity.loadingMore = false;
				}
				else if (activity.refreshing)
				{
					activity.listView.stopRefresh();
					activity.refreshing = false;
				}
				else
				{
					activity.hideLoading();
					ToastUtil.showToast(activity.activity, R.string.faq_no_ask);
				}
			}
			else
			{
				// A refresh replaces the list, a load-more appends to it, and a first load only
				// hides the loading view before the add.
				if (activity.refreshing)
				{
					// 下拉刷新
					activity.listView.stopRefresh();
					// 下拉刷新后，先清空列表
					activity.questions.clear();
					activity.refreshing = false;
				}
				else if (activity.loadingMore)
				{
					// 上推回弹
					activity.listView.stopLoadMore();
					activity.loadingMore = false;
				}
				else
				{
					// 初次进入
					activity.hideLoading();
				}
				activity.questions.addAll(response);
				activity.showQuestions(activity.questions);
			}
		}
		else
		{
			activity.onLoadFailed();
		}
	}
}
