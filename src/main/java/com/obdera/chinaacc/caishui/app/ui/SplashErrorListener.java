/*
 * On any network error from automatic login, the splash screen falls through to
 * openMainTabDefault.
 */
package com.obdera.chinaacc.caishui.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 自动登录错误回调
 * 
 */
class SplashErrorListener implements Response.ErrorListener{

	final SplashActivity activity;

	SplashErrorListener(final SplashActivity activityArg) {
		this.activity = activityArg;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.openMainTabDefault();
	}

}
