/*
 * Handles the automatic-login reply on the splash screen. On code 0 it stores the session from the
 * reply, submits user data and preloads the subject. A subject with both a subject id and a board
 * id opens the main tab with that course set and may start note sync. Without such a subject it
 * opens the main tab after login; any other code or a null reply opens the plain main tab.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.ContentValues;
import android.content.Intent;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.dao.CourseUserCourseDao;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.sync.SyncService;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;

class SplashLoginResponseListener implements Response.Listener<ContentValues> {

	final SplashActivity activity;

	SplashLoginResponseListener(final SplashActivity activityArg) {
		this.activity = activityArg;
	}

	@Override
	public void onResponse(ContentValues data) {
		if (data != null) {
			String code = (String) data.get("code");
			if ("0".equals(code)) {
				// The saved user's file name serves as the user name here.
				PageExtra.saveUserName(activity.savedUser.getFileName());

				PageExtra.setToken((String) data.get("uid"));

				PageExtra.setSid((String) data.get("sid"));
				activity.verifyBuyedVersion((String) data.get("uid"));
				SplashActivity.submitUserData(activity, (String) data.get("uid"));
				PageExtra.setPaid(true);

				AppPreferences pre = AppPreferences
						.getInstance();
				pre.setUid(PageExtra.getToken());
				pre.saveImageUrl((String) data.get("uid"),
						(String) data.get("imgurl"));
				pre.saveFullName((String) data.get("uid"),
						(String) data.get("fullName"));
				ContentValues values = activity.preloadSubjects();
				if (values != null) {
					String courseId = values
							.getAsString("subjectid");
					String orderId = values
							.getAsString("boardid");
					String classs = values
							.getAsString("subjectname");
					// Both subjectid and boardid must be non-empty, so a single empty value is
					// treated like having no subject; subjectname may be empty.
					if (StringUtil.isNotEmpty(courseId)
							&& StringUtil.isNotEmpty(orderId)) {
						PageExtra.setCourseId(courseId);
						PageExtra.setOrderId(orderId);
						PageExtra.setClassId(classs);
						CourseUserCourseDao courseUserCourseDao = new CourseUserCourseDao(
								activity.activity);
						// The visible flag is true when CourseUserCourseDao finds this course for
						// the current token.
						PageExtra.setVisible(courseUserCourseDao
								.existsCourse(courseId,
										PageExtra.getToken()));
						activity.openMainTabFromSplash();

						// 网络可用时自动启动同步服务，同步本地笔记到线上
						if (PageExtra.isVisible()) {
							if (NetworkUtil.isNetworkAvailable(activity.activity)) {
								Intent intent = new Intent(
										activity.activity,
										SyncService.class);
								activity.activity
										.startService(intent);
							}
						}
					} else {
						activity.openMainTabAfterLogin();

					}
				} else {
					activity.openMainTabAfterLogin();
				}
			} else {
				// Unlike SplashErrorListener, a non-zero code opens openMainTab rather than
				// openMainTabDefault.
				activity.openMainTab();
			}
		} else {
			activity.openMainTab();
		}
	}

}
