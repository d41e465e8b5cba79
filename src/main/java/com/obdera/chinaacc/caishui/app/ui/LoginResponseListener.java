/*
 * Handles the login server's reply, dismissing the loading dialog first. Code 0 stores the session
 * (user name, uid as token, sid, paid flag, avatar and full name) and then chooses the next screen
 * from the saved course values. Codes -4, -1 and -5 focus the user name field and show a tip
 * popup, and -12 shows an alert. Any other code, or a null reply, falls back to
 * verifyLocalAccount.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.ContentValues;
import android.content.Intent;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.dao.CourseUserCourseDao;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.sync.SyncService;
import com.obdera.lib.util.NetworkUtil;

class LoginResponseListener implements Response.Listener<ContentValues> {

	final LoginActivity activity;

	LoginResponseListener(final LoginActivity activityArg) {
		this.activity = activityArg;
	}

	@Override
	public void onResponse(ContentValues data) {
		activity.dismissLoadingDialog();
		if (data != null) {
			String code = (String) data.get("code");
			if ("0".equals(code)) {
				PageExtra.saveUserName(activity.userName);
				PageExtra.setToken((String) data.get("uid"));
				PageExtra.setSid((String) data.get("sid"));
				activity.verifyBuyedVersion((String) data.get("uid"));
				PageExtra.setPaid(true);

				AppPreferences pre = AppPreferences
						.getInstance();
				pre.setUid(PageExtra.getToken());

				pre.saveImageUrl((String) data.get("uid"),
						(String) data.get("imgurl"));
				pre.saveFullName((String) data.get("uid"),
						(String) data.get("fullName"));
				activity.requestCourseInfo();
				activity.saveAccount();
				// Course values come from the activity; null means there is no saved course and
				// leads straight to goToMainTab.
				ContentValues values = activity.buildCourseValues();
				if (values != null) {
					String courseId = values
							.getAsString("subjectid");
					String orderId = values
							.getAsString("boardid");
					String classs = values
							.getAsString("subjectname");
					// Note the negation: course state is set only when isSubjectChanged returns
					// false. Otherwise goToMainTab() runs.
					if (!activity.isSubjectChanged(
							courseId, PageExtra.getToken())) {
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
						activity.goToMainTabWithSplash();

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
						activity.goToMainTab();
					}
				} else {
					activity.goToMainTab();
				}
			} else {
				// Codes -4, -1 and -5 share the same focus-and-popup handling, anchored at the
				// user name line, and differ only in their message.
				if ("-4".equals(code)) {
					activity.userNameEdit.requestFocus();
					activity.showTipPopup(
							R.string.login_error_auth,
							R.id.user_name_line);
				} else if ("-1".equals(code)) {
					activity.userNameEdit.requestFocus();
					activity.showTipPopup(
							R.string.login_error,
							R.id.user_name_line);
				} else if ("-5".equals(code)) {
					activity.userNameEdit.requestFocus();
					activity.showTipPopup(
							R.string.login_error_nouser,
							R.id.user_name_line);
				} else if ("-12".equals(code)) {
					// Code -12 uses an alert instead of a popup and leaves focus unchanged.
					activity.showAlert(
							R.drawable.course_labelzy,
							R.string.login_more_device);
				} else {
					// Unknown error codes take the same path as a missing reply.
					activity.verifyLocalAccount();
				}

			}
		} else {
			activity.verifyLocalAccount();
		}
	}

}
