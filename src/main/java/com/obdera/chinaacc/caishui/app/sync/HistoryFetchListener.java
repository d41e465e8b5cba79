/*
 * Parses the server's study-history reply, copies each entry into local history storage, and then
 * tells SyncService that the history step is done. The reply is used only when its code field is
 * "1"; each entry is mapped key by key onto a new HistoryRecord.
 */
package com.obdera.chinaacc.caishui.app.sync;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.course.history.HistoryRecord;
import com.obdera.frame.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HistoryFetchListener implements Response.Listener<String> {

	final StudyHistoryUploader uploader;
	
	HistoryFetchListener(StudyHistoryUploader uploader) {
		this.uploader = uploader;
	}
	
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if ("1".equals(json.getString("code"))) {
				JSONArray array = json.getJSONArray("history");
				int N = array.length();
				for (int i = 0; i < N; ++i) {
					JSONObject historyJson = array.getJSONObject(i);
					HistoryRecord record = new HistoryRecord();
					// optString yields "" for a missing key, so an incomplete entry is still saved
					// with empty fields.
					record.setUid(historyJson.optString("uid"));
					record.setCwareId(historyJson.optString("cwareid"));
					record.setVideoId(historyJson.optString("videoid"));
					// The server's nextBeginTime is stored as the record's play position.
					record.setPlayPosition(historyJson.optString("nextBeginTime"));
					record.setHistoryTime(historyJson.optString("updateTime"));
					record.setSubjectId(historyJson.optString("courseID"));
					record.setNote(historyJson.optString("cwid"));
					// Records are saved one at a time, in the order the server sent them.
					uploader.courseStore.saveHistory(record);
				}
				Logger.info("UploadStudyHistory", "同步完成听课记录");
				if(uploader.handler != null){
					uploader.handler.sendEmptyMessage(1);
				}
			}

		} catch (JSONException e) {
			// On malformed JSON the error is only printed and no completion message is sent.
			e.printStackTrace();
		}

	}
}
