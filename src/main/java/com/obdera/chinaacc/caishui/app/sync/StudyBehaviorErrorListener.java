/*
 * Handles a failed study-behavior upload by logging it and sending message 2, so SyncService
 * counts the behavior step as finished while the stored actions stay for a later upload.
 */
package com.obdera.chinaacc.caishui.app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class StudyBehaviorErrorListener implements Response.ErrorListener{

	final StudyBehaviorUploader uploader;
	
	StudyBehaviorErrorListener(StudyBehaviorUploader uploader) {
		this.uploader = uploader;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.error("UploadStudyBehaviorRequest", "提交用户学习记录错误"+error.toString());
		uploader.handler.sendEmptyMessage(2);
	}

}
