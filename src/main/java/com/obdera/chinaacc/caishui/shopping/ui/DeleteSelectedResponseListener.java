/*
 * Routes the string reply of a request made from the selected-courses screen. The reply is parsed
 * into a map and dispatched on its "code" value: "1" opens PromptActivty with the returned
 * content, "-1" goes straight to OrderActivity, and any other value shows a message or an error
 * state. Every branch first calls showContent on the activity. Both navigation branches pass
 * activity.courseId as the "selectCourse" extra.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.content.Intent;

import java.util.Map;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.shopping.parse.ResponseParser;
import com.obdera.chinaacc.caishui.shopping.purchase.PurchaseToast;
import com.obdera.frame.log.Logger;

class DeleteSelectedResponseListener implements Response.Listener<String> {

	final HasSelectedActivity activity;

	DeleteSelectedResponseListener(HasSelectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String result) {
		Logger.log("deleteSelectedCourses", result);
		Map<String, Object> resultMap = ResponseParser.parseContent(result);
		// The cast assumes "code" is stored as a String. A null map from an unparseable reply
		// leaves code null, so it falls to the last branch.
		String code = resultMap != null ? (String) resultMap.get("code") : null;
		if (code != null && "1".equals(code)) {
			String content = (String) resultMap.get("content");
			activity.showContent();
			Intent intent = new Intent(activity, PromptActivty.class);
			intent.putExtra("content", content);
			intent.putExtra("selectCourse", activity.courseId);
			activity.startActivity(intent);
		} else if (code != null && "-1".equals(code)) {
			activity.showContent();
			Intent intent = new Intent(activity, OrderActivity.class);
			intent.putExtra("selectCourse", activity.courseId);
			activity.startActivity(intent);
		} else {
			activity.showContent();
			// If there is no "msg" entry, or no parsed map, the error load state is shown instead
			// of a toast.
			if (resultMap != null && resultMap.get("msg") != null) {
				PurchaseToast.showMessage(activity.getApplicationContext(), (String) resultMap.get("msg"));

			} else {
				activity.showLoadState("error");
			}

		}

	}

}
