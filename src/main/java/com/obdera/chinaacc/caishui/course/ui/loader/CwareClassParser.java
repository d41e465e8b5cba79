/*
 * Saves the course-ware class list from a JSON reply: the id, name and order of each
 * "cwareClassList" entry are written through ClassSequenceDao.
 */
package com.obdera.chinaacc.caishui.course.ui.loader;

import android.content.Context;

import com.obdera.chinaacc.caishui.course.data.ClassSequenceDao;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * @description : cwareClass解析
 */
class CwareClassParser implements LoaderFactory.LoadHandler<Object> {

	final LoaderFactory registry;

	CwareClassParser(LoaderFactory registry) {
		this.registry = registry;
	}

	@Override
	public Object handle(Context context, String[] param, Object rawData) {
		try {
			String jsonData = (String) rawData;
			JSONObject json = new JSONObject(jsonData);
			int code = json.optInt("code");
			// A missing or non-positive "code" returns null; every other outcome, including a
			// parse error, returns a new Object as a plain marker.
			if (code <= 0) {
				return null;
			}
			JSONArray cwareArr = json.optJSONArray("cwareClassList");
			if (cwareArr != null) {
				int length = cwareArr.length();
				if (length > 0) {
					ClassSequenceDao classDao = new ClassSequenceDao(context);
					for (int i = 0; i < length; i++) {
						// getJSONObject throws on a non-object entry, which ends the loop; entries
						// saved before it stay saved.
						JSONObject cwareObj = cwareArr.getJSONObject(i);
						String cwareId = cwareObj.optString("cwareClassID");
						String classOrder = cwareObj.optString("classOrder");
						String cwareName = cwareObj.optString("cwareClassName");
						classDao.saveClassSequence(cwareId, cwareName, classOrder);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Object();
	}
}
