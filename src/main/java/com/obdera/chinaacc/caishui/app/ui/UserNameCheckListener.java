/*
 * Handles the server's username availability check. A result of "-2" marks the name as taken: it
 * shows a popup, turns the field text red and sets userNameExists, which RegisterSubmitListener
 * checks. Any other result changes nothing.
 */
package com.obdera.chinaacc.caishui.app.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.R;

class UserNameCheckListener implements Response.Listener<String> {
	final RegisterActivity activity;

    UserNameCheckListener(final RegisterActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onResponse(String result) {
		if ("-2".equals(result)) {
			activity.showPopupById(R.string.login_error_exist,
					R.id.user_name_line);
			activity.userNameEditText.setTextColor(activity.getResources()
					.getColor(R.color.red));
			activity.userNameExists = true;
		}
	}
}
