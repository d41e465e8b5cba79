/*
 * Network-backed adapter for MoreMajorView, created by its loadFromCache. On completion it hides
 * the loading layout. A non-empty result replaces majorGroups, marks majorSetting updated in the
 * loader and expands the first group. An empty result or an error produces only a retry toast.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.content.Context;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.adapter.MajorExpandableAdapter;
import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.user.util.RequestApi;

import java.util.List;

class MoreMajorLoadTask extends MajorExpandableAdapter {

	final MoreMajorView owner;
	
	MoreMajorLoadTask(MoreMajorView que, Context ctx) {
		super(ctx);
		owner = que;
	}

	@Override
	public void onComplete() {
		owner.setViewsGone(new View[]{owner.loadingLayout});
		if (!isEmpty()) {
			// The adapter is set before expandGroup(0), because expanding needs the groups to be
			// present.
			owner.majorListView.setAdapter(this);
			owner.majorGroups = (List<Chapter>) getLoaderData();
			owner.majorModel.markUpdated(owner.majorSetting);
			owner.majorListView.expandGroup(0);
		} else {
			owner.showToast(R.string.global_loading_error_retry);
		}
		super.onComplete();
	}

	@Override
	public void onError(Throwable e) {
		// The error is printed, the loading layout is hidden, and then the retry toast is shown.
		RequestApi.printError(e);
		owner.setViewsGone(new View[]{owner.loadingLayout});
		owner.showToast(R.string.global_loading_error_retry);
		super.onError(e);
	}
}
