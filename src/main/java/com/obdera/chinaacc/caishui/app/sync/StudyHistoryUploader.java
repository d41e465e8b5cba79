/*
 * Syncs study history in two steps: uploadHistory posts any unsynced local records, then
 * fetchNextBeginTime downloads the user's history, which HistoryFetchListener stores. The upload
 * listeners start the fetch, and the fetch listeners send message 1 to end the history step. Both
 * requests use the tag "UploadStudyHistory", so cancel drops whichever one is pending.
 */
package com.obdera.chinaacc.caishui.app.sync;

import android.content.Context;
import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.caishui.app.request.FormPostRequest;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.history.HistoryDao;
import com.obdera.chinaacc.caishui.course.history.HistoryRecord;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class StudyHistoryUploader {

	/**
	 * Shared with the fetch listeners, which send message 1 on it.
	 */
	Handler handler;
	private Properties properties;
	/**
	 * Local history storage: read for the upload, reset by the upload listener, written by the
	 * fetch listener.
	 */
	HistoryDao courseStore;

	public StudyHistoryUploader(Context context, Handler handler) {
		this.handler = handler;
		courseStore = new HistoryDao(context);
		properties = AppConfig.getInstance().getProperties();
	}

	public void uploadHistory(String... paramStrings) {
		List<HistoryRecord> list = courseStore.loadUnsynced(PageExtra
				.getToken());
		// With no unsynced records the upload is skipped and the fetch runs at once.
		if (list != null && list.size() > 0) {
			uploadHistoryList(list, true);
		} else {
			fetchNextBeginTime("");
		}
	}

	/**
	 * hasMore goes to both listeners; the only caller passes true, so the fetch follows both
	 * success and failure.
	 */
	private void uploadHistoryList(List<HistoryRecord> list, boolean hasMore) {
		String url = properties.getProperty("courseapi")
				+ properties.getProperty("COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE");
		FormPostRequest jsonRequest = new FormPostRequest(url,
				new StudyHistorySuccessListener(this, hasMore),
				new StudyHistoryErrorListener(this, hasMore));
		try {
			Map<String, String> map = jsonRequest.getParams();
			String time = DateUtil.formatDate(new Date());
			// The records are serialized once, and that same JSON is both signed and sent.
			String studyJson = courseStore.buildSyncJson(list);
			// This signature covers the history JSON rather than the token: encrypt(studyJson +
			// time + configured key).
			String pkey = EncryptUtil
					.encrypt(studyJson+time+properties.getProperty("PERSONAL_KEY3"));
			map.put("pkey", pkey);
			// The timestamp's parameter name depends on the configured domain: one specific domain
			// gets ptime, any other gets time.
			if("@chinaacc.com".equals(properties.getProperty("domain"))){
				map.put("ptime",time);
			}else{
				map.put("time", time);
			}
			map.put("history", studyJson);
			map.put("platformSource", "1");
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		BaseApplication.getInstance().addToRequestQueue(jsonRequest, "UploadStudyHistory");
	}

	/**
	 * Callers pass "", so pkey becomes encrypt(token + "" + time + key), e.g. token "u1" signs
	 * "u1" + time + key, and courseid is sent empty.
	 */
	public void fetchNextBeginTime(String courseId) {
		Map<String, String> map = new HashMap<String, String>();
		String time = DateUtil.formatDate(new Date());
		String pkey = EncryptUtil
				.encrypt(PageExtra.getToken()+courseId+time+properties.getProperty("PERSONAL_KEY3"));
		map.put("pkey", pkey);
		map.put("time",time);
		map.put("uid", PageExtra.getToken());
		map.put("courseid", courseId);
		map.put("platformSource", "1");
		String url = properties.getProperty("courseapi")
				+ properties
						.getProperty("COURSE_HISTORY_GETNEXTBEGINETIMEBATCH_INTERFACE");
		// The parameters go into the query string because a StringRequest built from only a URL is
		// sent as a GET.
		url = StringUtil.buildUrl(url, map);
		StringRequest jsonRequest = new StringRequest(url,
				new HistoryFetchListener(this), new HistoryFetchErrorListener(
						this));
		BaseApplication.getInstance().addToRequestQueue(jsonRequest, "UploadStudyHistory");
	}

	public void cancel() {
		BaseApplication.getInstance().cancelPendingRequests("UploadStudyHistory");
	}

}
