/*
 * Uploads the current user's stored study actions to the course API as one signed form POST, and
 * reports completion to SyncService through its handler with message 2. upload builds the payload
 * from local storage, adds a time-based key, and queues the request under the tag
 * "UploadStudyBehaviorRequest"; the success listener deletes the local actions only on code "1".
 * cancel drops any request still pending under that tag.
 */
package com.obdera.chinaacc.caishui.app.sync;

import android.content.Context;
import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.obdera.chinaacc.caishui.app.request.FormPostRequest;
import com.obdera.chinaacc.caishui.app.dao.UserStudyActionDao;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

public class StudyBehaviorUploader {
	/**
	 * Local action storage, read by upload and cleared by the success listener.
	 */
	UserStudyActionDao store;
	
	/**
	 * May be null; upload and the success listener check it before sending.
	 */
	Handler handler;
	public StudyBehaviorUploader(Context context,Handler handler) {
		this.handler = handler;
		store = new UserStudyActionDao(context);
	}
	/**
	 * paramStrings is not read.
	 */
	public void upload(String... paramStrings) {
		Properties props = AppConfig.getInstance().getProperties();
		String studyJSON = store.buildStudyJson(PageExtra.getToken());
		// With no stored actions there is nothing to upload; message 2 still ends this step.
		if (StringUtil.isEmpty(studyJSON)) {
			Logger.warn("UploadStudyBehaviorRequest",
					PageExtra.getToken() + "的听课记录为空");
			if (handler != null) {
				handler.sendEmptyMessage(2);
			}
			return;
		}
		
		String url = props.getProperty("courseapi")
				+ props.getProperty("COURSE_STUDY_ACTION_STATISTICS");
		FormPostRequest request = new FormPostRequest(url,
				new StudyBehaviorSuccessListener(this),
				new StudyBehaviorErrorListener(this));
		
		String upLoadTime = DateUtil.formatDate(new Date());
		// pkey is encrypt(token + upLoadTime + configured key), e.g. token "u1" signs "u1" +
		// upLoadTime + key; the same upLoadTime is sent as time.
		String personKey = EncryptUtil
				.encrypt(PageExtra.getToken()+upLoadTime+props.getProperty("PERSONAL_KEY3"));
		try {
			Map<String, String> map = request.getParams();
			map.put("time",upLoadTime);
			map.put("pkey",personKey);
			map.put("uid", PageExtra.getToken());
			map.put("studyKcjyTime", studyJSON);
		} catch (AuthFailureError e) {
			// If getParams throws, the request is still queued without these fields.
			e.printStackTrace();
		}
		BaseApplication.getInstance()
		.addToRequestQueue(request, "UploadStudyBehaviorRequest");
	}
	
	public void cancel(){
		BaseApplication.getInstance().cancelPendingRequests("UploadStudyBehaviorRequest");
	}
	
}
