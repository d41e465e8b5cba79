/*
 * Opens the tapped recommended app. The item at the clicked position in the view's adapter is
 * handed to the shared AppOpener, which then opens it.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.frame.recommend.AppInfo;

/**
 * 应用推荐Item点击
 * 
 */
class AppRecommendItemClickListener implements AdapterView.OnItemClickListener {
	final AppRecommendView owner;

	AppRecommendItemClickListener(AppRecommendView owner){
		this.owner=owner;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		owner.appOpener.setApp((AppInfo) owner.adapter.getItem(position));
		owner.appOpener.open();
	}
}
