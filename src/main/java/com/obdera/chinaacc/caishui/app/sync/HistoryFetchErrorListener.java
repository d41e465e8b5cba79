package com.obdera.chinaacc.caishui.app.sync;

import com.android.volley.s;
import com.android.volley.x;
import com.obdera.frame.log.Logger;

class HistoryFetchErrorListener implements s.b {

	final StudyHistoryUploader uploader;
	
	HistoryFetchErrorListener(StudyHistoryUploader uploader) {
		this.uploader = uploader;
	}
	
	@Override
	public void a(x error) {
		Logger.info("UploadStudyHistory", "获取听课记录失败"+error.toString());
		// Sends message 1 on failure so the service is not kept running by the history step.
		uploader.handler.sendEmptyMessage(1);

	}

}
