/*
 * Parses a JSON courseware response into a list of CourseInfo and writes each entry into the local
 * courseware store through CwareDao. Only a response whose code is "1" and whose cwList is
 * non-empty changes the store. In that case the current course's rows, with the course id taken
 * from PageExtra, are deleted first and then each entry is inserted.
 */
package com.obdera.chinaacc.caishui.course.ui.loader;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.chinaacc.caishui.app.dao.CwareDao;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.model.CourseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CoursewareJsonHandler implements LoaderFactory.LoadHandler {
	final LoaderFactory factory;

	CoursewareJsonHandler(LoaderFactory factory) {
		this.factory = factory;
	}

	@Override
	public Object handle(Context context, String[] extra, Object response) {
		return parseCoursewares(context, extra, response);
	}

	public List<CourseInfo> parseCoursewares(Context context, String[] extra,
			Object response) {
		List<CourseInfo> cw = new ArrayList<CourseInfo>();
		CwareDao cwareDao = new CwareDao(context);
		String json = (String) response;

		try {
			JSONObject res = new JSONObject(json);
			// 判断返回值
			if ("1".equals(res.getString("code"))) {
				JSONArray list = res.getJSONArray("cwList");
				int size = list.length();
				if (size > 0) {
					String curCourseID = PageExtra.getCourseId();
					// The delete runs only when the list has entries, so an empty cwList leaves
					// the course's stored rows in place.
					cwareDao.deleteCwaresByCourse(curCourseID);
					for (int i = 0; i < size; i++) {
						CourseInfo entity = new CourseInfo();
						JSONObject object = list.getJSONObject(i);
						// getString throws when a key is missing, so one missing field stops the
						// loop; only boardID is optional.
						String cwareID = object.getString("cwID");
						entity.setProgress(object.getString("cYearName"));
						entity.setVideoId(cwareID);
						entity.setTitle(object.getString("cwareClassName"));
						entity.setFileName(object.getString("cwareClassID"));
						entity.setNodeId(object.getString("cwareID"));
						if (object.has("boardID"))
							entity.setRemark(object.getString("boardID"));
						entity.setKind(object.getString("cwareImg"));
						entity.setCoverUrl(object.getString("cwareName"));
						entity.setSubtitle(object.getString("cwareUrl"));
						entity.setStatus(object.getString("cwareMobileTitle"));
						entity.setFlag(object.getString("mobileCourseOpen"));
						String teacherName = object.getString("teacherName");
						// A null or empty teacher name is stored as the fixed default shown on the
						// next line.
						if (TextUtils.isEmpty(teacherName)) {
							entity.setDuration("网校名师");
						} else {
							entity.setDuration(teacherName);
						}
						cw.add(entity);
						cwareDao.insertCware(curCourseID, entity);
						// Details for this cware id are deleted before the insert, so a repeated
						// id replaces its details rather than adding to them.
						cwareDao.deleteCwareDetails(cwareID);
						cwareDao.insertCwareDetail(entity);
					}
				}
			}
		} catch (Exception e) {
			// Entries stored before the failure stay in the database, and the list returned holds
			// those same entries.
			e.printStackTrace();
		}
		return cw;
	}
}
