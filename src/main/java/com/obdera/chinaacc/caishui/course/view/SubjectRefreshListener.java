/*
 * Pull-to-refresh listener for SubjectView's list. It reloads subjects when the network is up.
 * Otherwise it stops the refresh animation and shows a fixed message.
 */
package com.obdera.chinaacc.caishui.course.view;

import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.lib.widget.XListView;

class SubjectRefreshListener implements XListView.RefreshListener {

	final SubjectView owner;

	SubjectRefreshListener(SubjectView que) {
		owner = que;
	}

	@Override
	public void onRefresh() {
		if (NetworkUtil.isNetworkAvailable(owner.activity)) {
			owner.refresh();
		} else {
			owner.subjectListView.stopRefresh();
			ToastUtil.showToast(owner.activity, "请连接网络");
		}
	}

	/**
	 * setupListView disables pull-to-load, so this callback has no work to do.
	 */
	@Override
	public void onLoadMore() {
	}

}
