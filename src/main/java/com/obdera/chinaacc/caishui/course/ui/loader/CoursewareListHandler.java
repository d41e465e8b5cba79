/*
 * Parses the Cware JSON response into CourseInfo entries and refreshes two local stores:
 * per-course courseware rows in CwareDao and per-user cache rows in CourseUserCwareDao. The course
 * id and uid come from the response and fall back to PageExtra when they are missing or empty.
 * Both stores are cleared for that course and uid before the loop. This happens whenever code is
 * "1" and cwList is present, so an empty list still clears them.
 */
package com.obdera.chinaacc.caishui.course.ui.loader;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.chinaacc.caishui.app.dao.CourseUserCwareDao;
import com.obdera.chinaacc.caishui.app.dao.CwareDao;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.model.CourseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CoursewareListHandler implements LoaderFactory.LoadHandler {
	final LoaderFactory factory;

	CoursewareListHandler(LoaderFactory factory) {
		this.factory = factory;
	}

	@Override
	public Object handle(Context context, String[] extra, Object response) {
		return parseCoursewares(context, extra, response);
	}

	public List<CourseInfo> parseCoursewares(Context context, String[] extra,
			Object response) {
		List<CourseInfo> cw = new ArrayList<CourseInfo>();
		String json = (String) response;
		CwareDao cwareDao = new CwareDao(context);
		CourseUserCwareDao cwareCacheDao = new CourseUserCwareDao(context);
		String courseID = "";
		String uid = "";
		try {
			JSONObject result = new JSONObject(json);
			// All three conditions must hold; otherwise nothing is deleted and an empty list is
			// returned.
			if (result.has("code") && "1".equals(result.getString("code"))
					&& result.has("cwList")) {
				if (result.has("courseID")) {
					courseID = result.getString("courseID");
				}
				if (TextUtils.isEmpty(courseID)) {
					courseID = PageExtra.getCourseId();
				}
				cwareDao.deleteCwaresByCourse(courseID);
				if (result.has("uid")) {
					uid = result.getString("uid");
				}
				if (TextUtils.isEmpty(uid)) {
					uid = PageExtra.getToken();
				}
				// The uid chosen here is also written into every cache row inserted below, so
				// deletes and inserts use the same key.
				cwareCacheDao.deleteByUid(uid);
				JSONArray array = result.optJSONArray("cwList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					CourseInfo entity = new CourseInfo();
					// The id is trimmed once, and that trimmed value is used for the detail
					// delete, the entity's video id and the user cache row.
					String cwareId = jsonObject.optString("cwID", "");
					if (cwareId != null) {
						cwareId = cwareId.trim();
					}
					String updateTime = jsonObject.optString("updateTime", "");
					String mobileOpen = jsonObject.optString("mobileCourseOpen", "");
					entity.setSubtitle(jsonObject.optString("cwareUrl", ""));
					entity.setRemark(jsonObject.optString("boardID", ""));
					entity.setKind(jsonObject.optString("cwareImg", ""));
					entity.setStudyTime(updateTime);
					entity.setCoverUrl(jsonObject.optString("cwareName", ""));
					entity.setTitle(jsonObject.optString("cwareClassName", ""));
					entity.setFlag(mobileOpen);
					entity.setProgress(jsonObject.optString("cYearName", ""));
					entity.setNodeId(jsonObject.optString("cwareID", ""));
					entity.setVideoId(cwareId);
					entity.setStatus(jsonObject.optString("cwareTitle", ""));
					entity.setFileName(jsonObject.optString("cwareClassID", ""));
					// Unlike the optString fields, teacherName uses getString, so a missing key
					// throws JSONException. That ends the loop, and the catch below returns the
					// entries parsed so far.
					String teacherName = jsonObject.getString("teacherName");
					if (TextUtils.isEmpty(teacherName)) {
						entity.setDuration("网校名师");
					} else {
						entity.setDuration(teacherName);
					}
					cw.add(entity);
					// Details are deleted before the insert, so a cware id seen again replaces its
					// detail row.
					cwareDao.deleteCwareDetails(cwareId);
					cwareDao.insertCware(courseID, entity);
					cwareDao.insertCwareDetail(entity);
					// The cache row keeps updateTime and mobileCourseOpen for each user, course
					// and cware.
					cwareCacheDao.insertCware(uid, courseID, cwareId,
							updateTime, mobileOpen);
				}

				return cw;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cw;
	}
}
