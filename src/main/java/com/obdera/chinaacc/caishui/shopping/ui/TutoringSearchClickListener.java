/*
 * Filters the tutoring list by the search text. A group is kept if its title contains the key or
 * any of its items' types does. The result replaces the adapter's groups, and the error view shows
 * when nothing matches.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.app.entity.PageItem;
import com.obdera.chinaacc.caishui.shopping.purchase.PurchaseToast;
import com.obdera.frame.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 课程搜索按钮
 */
class TutoringSearchClickListener implements View.OnClickListener {
	final ChooseTutoringActivty tutoringActivity;
	TutoringSearchClickListener(ChooseTutoringActivty tutoringActivity) {
		this.tutoringActivity = tutoringActivity;
	}

	@Override
	public void onClick(View v) {
		// The key is trimmed first, so input made only of spaces becomes empty and the click does
		// nothing.
		String key = tutoringActivity.searchBar.getEditContent().trim();
		if (null == key || key.length() <= 0) {
			return;
		}
		// pendingTutors is cleared and refilled on every search, so each search runs over the full
		// tutors list rather than the previous result.
		tutoringActivity.pendingTutors.clear();
		for (Chapter module : tutoringActivity.tutors) {
			if (module.getTitle().contains(key)) {
				tutoringActivity.pendingTutors.add(module);
			} else {
				for (PageItem course : module.getItems()) {
					if (course.getType().contains(key)) {
						tutoringActivity.pendingTutors.add(module);
						// The break stops after the first matching item, so a group is added once.
						// For example, a group whose two items both contain "tax" is added a
						// single time.
						break;
					}
				}

			}
		}
		// The filtered list replaces the adapter's groups before the groups are collapsed, so no
		// group stays expanded over the new list.
		tutoringActivity.adapter.setGroups(tutoringActivity.pendingTutors);
		tutoringActivity.adapter.notifyDataSetChanged();
		tutoringActivity.collapseAllGroups();
		tutoringActivity.hideKeyboard();
		if (tutoringActivity.pendingTutors.isEmpty()) {
			tutoringActivity.showErrorView();
		} else {
			tutoringActivity.hideErrorView();
		}
		try {
			if ("".equals(URLEncoder.encode(key, "UTF-8"))) {
				PurchaseToast.showMessage(tutoringActivity.getApplicationContext(),
						"");
				return;
			}
			String content = URLEncoder.encode(key, "UTF-8"); //URLEncoder类用于将字符串编码成application/x-www-form-urlencoded MIME类型
			if ("".equals(content)) {
				PurchaseToast.showMessage(tutoringActivity.getApplicationContext(),
						"");
				return;
			}
		} catch (UnsupportedEncodingException e) {
			Logger.error(ChooseTutoringActivty.TAG,
					"");
		}
	}
}
