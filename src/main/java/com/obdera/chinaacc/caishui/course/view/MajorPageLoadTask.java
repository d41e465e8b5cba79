/*
 * Network-backed adapter for InterestMajorView. When loading ends, it hides the owner's loading
 * view. On success it installs itself on the owner's list, publishes the loaded chapters and
 * expands the first group. On failure or an empty result it shows a retry toast.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.content.Context;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.adapter.MajorExpandableAdapter;
import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.user.util.RequestApi;

import java.util.List;

class MajorPageLoadTask extends MajorExpandableAdapter {
	
	final InterestMajorView owner;

	MajorPageLoadTask(InterestMajorView que, Context ctx) {
		super(ctx);
		owner = que;
	}

	@Override
	public void onComplete() {
		owner.setViewsGone(new View[]{owner.loading});
		// expandGroup(0) is only reached when the adapter is not empty, so group 0 exists.
		if (!isEmpty()) {
			owner.majorListView.setAdapter(this);
			owner.majorList = (List<Chapter>) getLoaderData();
			owner.majorListView.expandGroup(0);
			// Records that the owner's majorType data was refreshed. This runs only on a non-empty
			// result.
			owner.majorAdapter.markUpdated(owner.majorType);
		} else {
			owner.showToast(R.string.global_loading_error_retry);
		}
		// The subclass work runs before the base onComplete and onError.
		super.onComplete();
	}

	@Override
	public void onError(Throwable e) {
		RequestApi.printError(e);
		owner.setViewsGone(new View[]{owner.loading});
		owner.showToast(R.string.global_loading_error_retry);
		super.onError(e);
	}
}
