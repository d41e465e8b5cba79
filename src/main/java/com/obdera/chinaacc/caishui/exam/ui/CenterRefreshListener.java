/*
 * Pull-to-refresh callback for the center list. Pulling down always re-requests the current
 * course's centers, without the cache check of loadCenters; load-more does nothing.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.lib.widget.XListView;

class CenterRefreshListener implements XListView.RefreshListener {

	final CenterController  controller;
	
	CenterRefreshListener(CenterController centerController) {
		controller = centerController;
	}

	@Override
	public void onRefresh() {
		controller.requestCenters(PageExtra.getCourseId());

	}

	@Override
	public void onLoadMore() {
	}

}
