/*
 * Handles the server's answer to a history upload: code "1" resets the recent-sync status of local
 * history, and when hasMore is set the fetch of server history follows whatever the code was.
 */
package com.obdera.chinaacc.caishui.app.sync;

import com.android.volley.Response;
import com.obdera.lib.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class StudyHistorySuccessListener implements Response.Listener<String> {

	final StudyHistoryUploader uploader;

	private final boolean hasMore;

	StudyHistorySuccessListener(StudyHistoryUploader uploader, boolean hasMore) {
		this.uploader = uploader;
		this.hasMore = hasMore;
	}

	public void onResponse(String response) {
		// An empty response stops the chain here, and so does unparseable JSON in the catch below.
		if (StringUtil.isNotEmpty(response)) {
			try {
				JSONObject json = new JSONObject(response);
				String resultCode = json.getString("code");
				if ("1".equals(resultCode)) {
					uploader.courseStore.resetRecentSyncStatus();
				}
				if (hasMore) {
					uploader.fetchNextBeginTime("");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

}
