/*
 * Handles a failed history upload by logging it; when hasMore is set it still starts the fetch of
 * server history, whose listeners end the history step with message 1.
 */
package com.obdera.chinaacc.caishui.app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class StudyHistoryErrorListener implements Response.ErrorListener {

	final StudyHistoryUploader uploader;

	private final boolean hasMore;

	StudyHistoryErrorListener(StudyHistoryUploader uploader, boolean hasMore) {
		this.uploader = uploader;
		this.hasMore = hasMore;
	}

	public void onErrorResponse(VolleyError error) {
		Logger.error("UploadStudyHistory", "上传听课记录失败" + error.toString());
		if (hasMore) {
			uploader.fetchNextBeginTime("");
		}
	}

}
