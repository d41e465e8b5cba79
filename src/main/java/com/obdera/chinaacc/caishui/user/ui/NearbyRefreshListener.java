/*
 * Pull-to-refresh callbacks for the nearby users grid, where b loads more users when the network
 * is available.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.widget.GridView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.refresh.PullToRefreshBase;
import com.obdera.chinaacc.caishui.user.view.ImageMessageToast;
import com.obdera.lib.util.NetworkUtil;

/**
 * 
 * 下拉刷新
 */
class NearbyRefreshListener implements PullToRefreshBase.f<GridView> {

	final NearbyUserActivity activity;

	NearbyRefreshListener(NearbyUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(PullToRefreshBase<GridView> refreshView) {
		// 下拉刷新的代码

	}

	@Override
	public void b(PullToRefreshBase<GridView> refreshView) {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// 上拉加载更多的代码
			activity.loadMoreUsers();
		} else {
			// With no network, the refresh state is ended first so the grid leaves its loading
			// state. Then a toast with an icon reports that there is no internet.
			activity.nearbyView.onRefreshComplete();
			new ImageMessageToast(activity).setIconRes(R.drawable.course_labelzy)
					.setTextRes(R.string.global_no_internet).show2();
		}

	}
}
