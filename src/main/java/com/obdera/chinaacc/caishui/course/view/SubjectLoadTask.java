/*
 * Network-backed subject adapter created by SubjectView.refresh. Either callback first stops the
 * pull-to-refresh animation. A non-empty result goes to the owner's handleSubjects, with this
 * adapter passed in as the list's new adapter. An empty result or an error marks the token's
 * subject flag false, and shows a message only when no subjects are stored locally.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.content.Context;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.adapter.SubjectAdapter;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.user.util.RequestApi;

import java.util.List;

class SubjectLoadTask extends SubjectAdapter {

	final SubjectView owner;
	
	SubjectLoadTask(SubjectView que, Context ctx) {
		super(ctx);
		owner = que;
	}

	@Override
	public void onComplete() {
		// 取消下拉刷新
		owner.subjectListView.stopRefresh();
		if (isEmpty()) {
			List items = owner.getSubjects();
			if (items == null || items.isEmpty()) {
				// A resource id of 0 makes showToast only refresh the login state, without showing
				// a toast.
				owner.showToast(0);
			}
			AppPreferences.getInstance().setSubject(PageExtra.getToken(),
					false);
		} else {
			List result = (List) getLoadedData();
			// Because this branch only runs on a non-empty result, handleSubjects can safely read
			// element 0.
			owner.handleSubjects(result, this);
		}
		super.onComplete();
	}

	@Override
	public void onError(Throwable e) {
		// The flag is cleared before anything else on error, so a later showSubjects will not
		// treat the cached state as fresh.
		AppPreferences.getInstance().setSubject(PageExtra.getToken(),
				false);
		RequestApi.printError(e);
		owner.subjectListView.stopRefresh();
		List items = owner.getSubjects();
		if (items == null || items.isEmpty()) {
			owner.showToast(R.string.course_subject_fault);
		}
		super.onError(e);
	}
}
