/*
 * Handles a failed fetch of server study history by logging the error and ending the history step.
 */
package com.obdera.chinaacc.caishui.app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class HistoryFetchErrorListener implements Response.ErrorListener {

	final StudyHistoryUploader uploader;
	
	HistoryFetchErrorListener(StudyHistoryUploader uploader) {
		this.uploader = uploader;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.info("UploadStudyHistory", "获取听课记录失败"+error.toString());
		// Message 1 marks the history step finished even on failure, so SyncService can still
		// stop.
		uploader.handler.sendEmptyMessage(1);

	}

}
