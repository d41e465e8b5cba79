/*
 * Opens FaqDetailsActivity for the tapped row, passing the Question and a pingjia value of 0.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.faq.entity.Question;

/**
 * {@link FaqTopicActivity#listView}中各条目的点击监听器<br>
 * 用于跳转到问答详情页
 * 
 */
class TopicItemClickListener implements AdapterView.OnItemClickListener
{
	final FaqTopicActivity activity;
	
	TopicItemClickListener(FaqTopicActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Question item = (Question) activity.listView
				.getItemAtPosition(position);
		// A null item at the tapped position opens nothing.
		if (null != item)
		{
			Intent intent = new Intent(activity.activity,
					FaqDetailsActivity.class);
			intent.putExtra("question", item);
			intent.putExtra("pingjia", 0);
			activity.startActivity(intent);
		}
	}
}
