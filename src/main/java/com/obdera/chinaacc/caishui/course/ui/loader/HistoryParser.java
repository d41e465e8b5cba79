/*
 * Stores the user's play history from a JSON reply when its "code" is "1". Each "history" entry
 * becomes a HistoryRecord holding uid, course-ware id, video id, resume position and update time,
 * which is marked and then saved under the current course id and token from PageExtra. The handler
 * returns a new Object whatever happens, so callers get no records back.
 */
package com.obdera.chinaacc.caishui.course.ui.loader;

import android.content.Context;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.history.HistoryDao;
import com.obdera.chinaacc.caishui.course.history.HistoryRecord;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * @description : 我的课程播放历史数据解析 
 */
class HistoryParser implements LoaderFactory.LoadHandler<Object> {

	final LoaderFactory registry;

	HistoryParser(LoaderFactory registry) {
		this.registry = registry;
	}

	@Override
	public Object handle(Context context, String[] param, Object rawData) {
		try {
			String jsonData = (String) rawData;
			HistoryDao historyDao = new HistoryDao(context);
			JSONObject json = new JSONObject(jsonData);
			if (json != null && json.has("code")) {
				// getString turns a numeric code into text, so both 1 and "1" pass the check
				// below.
				String code = json.getString("code");
				if ("1".equals(code)) {
					if (json.has("history")) {
						JSONArray array = json.getJSONArray("history");
						int len = array.length();
						for (int i = 0; i < len; i++) {
							JSONObject obj = array.getJSONObject(i);
							HistoryRecord record = new HistoryRecord();
							record.setUid(obj.optString("uid"));
							record.setCwareId(obj.optString("cwareid"));
							record.setVideoId(obj.optString("videoid"));
							record.setPlayPosition(obj
									.optString("nextBeginTime"));
							record.setHistoryTime(obj.optString("updateTime"));
							historyDao.markSubject(PageExtra.getCourseId(),
									record, PageExtra.getToken());
							historyDao.saveWithSubject(record,
									PageExtra.getCourseId());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Object();
	}

}
