/*
 * Handles the server's answer to a study-behavior upload: code "1" clears the current user's
 * uploaded actions from local storage, and any parsed code then reports the behavior step done
 * with message 2.
 */
package com.obdera.chinaacc.caishui.app.sync;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.frame.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class StudyBehaviorSuccessListener implements Response.Listener<String> {

	final StudyBehaviorUploader uploader;
	
	StudyBehaviorSuccessListener(StudyBehaviorUploader uploader) {
		this.uploader = uploader;
	}
	
	@Override
	public void onResponse(String response) {
		// A null response is ignored and sends no message.
		if (response != null) {
			String code;
			try {
				code = new JSONObject(response).getString("code");
				if (code != null) {
					// Local actions are deleted only on code "1"; a rejected upload keeps them for
					// the next sync.
					if ("1".equals(code)) {
						// The deletion is keyed by the same token that the upload sent as uid.
						uploader.store.deleteUserStudyActions(PageExtra.getToken());
						Logger.info("UploadStudyBehaviorRequest",
								"code:"+code+" 删除用户的学习记录"+PageExtra.getToken());
					}
					Logger.info("UploadStudyBehaviorRequest",
							"同步完成学习行为数据");
					//1: 听课历史记录
					//2: 完成学习行为数据
					if(uploader.handler != null) {
						uploader.handler.sendEmptyMessage(2);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
