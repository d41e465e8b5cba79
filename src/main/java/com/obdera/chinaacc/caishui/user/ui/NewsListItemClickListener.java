/*
 * Opens the news detail for a tapped row. It does nothing until the first response has created the
 * adapter, and it moves the position down by one before passing it on.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * 点击打开相关资讯详情页
 */
class NewsListItemClickListener implements AdapterView.OnItemClickListener {

	final NewsListActivity activity;

	NewsListItemClickListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.adapter != null) {
			// 去掉列表头部占用的位置
			activity.adapter.openNewsDetail(position-1);
		}
	}
}
