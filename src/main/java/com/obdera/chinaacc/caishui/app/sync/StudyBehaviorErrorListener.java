package com.obdera.chinaacc.caishui.app.sync;

import com.android.volley.s;
import com.android.volley.x;
import com.obdera.frame.log.Logger;

class StudyBehaviorErrorListener implements s.b{

	final StudyBehaviorUploader uploader;
	
	StudyBehaviorErrorListener(StudyBehaviorUploader uploader) {
		this.uploader = uploader;
	}
	
	@Override
	public void a(x error) {
		Logger.error("UploadStudyBehaviorRequest", "提交用户学习记录错误"+error.toString());
		// Local actions are kept; message 2 is sent so the service can stop.
		uploader.handler.sendEmptyMessage(2);
	}

}
