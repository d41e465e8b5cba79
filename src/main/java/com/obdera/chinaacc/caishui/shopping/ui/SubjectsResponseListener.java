/*
 * Handles the my-subjects reply for OrderActivity.requestOrder. Code "1" with a non-empty subjects
 * list sends message 15 to the activity's handler, and code "1" with a missing or empty list does
 * nothing. Any other code shows the content and then the open-course tip dialog.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.R;

import java.util.List;
import java.util.Map;

/***
 * 我的课程请求监听
 *
 */
class SubjectsResponseListener implements Response.Listener<Map<String, Object>> {
  final OrderActivity activity;
	SubjectsResponseListener(OrderActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onResponse(Map<String, Object> response) {
		if ("1".equals((String) response.get("code"))){
				List subjectList = (List) response.get("subjects");
				if (subjectList != null && subjectList.size() > 0){
					activity.handler.sendEmptyMessage(15);
				}
		}else{
			activity.showContent();
			activity.showTipDialog(activity.getResources().getString(R.string.buy_open_course));
		}
	}
}
