/*
 * Parses the user's course list JSON into CourseResource objects and rewrites the user's course
 * rows inside one transaction. When "code" equals "1", each "myCourseInfo" entry becomes a
 * CourseResource that is returned, stored as a user course and linked to its subject. Any other
 * code string is returned as the list's only element.
 */
package com.obdera.chinaacc.caishui.course.ui.loader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obdera.chinaacc.caishui.app.dao.CourseUserCourseDao;
import com.obdera.chinaacc.caishui.app.dao.SubjectDao;
import com.obdera.chinaacc.caishui.course.model.CourseResource;
import com.obdera.frame.db.DatabaseManager;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @description : 我的课程列表
 */
class MyCourseParser implements LoaderFactory.LoadHandler {
	final LoaderFactory registry;

	MyCourseParser(LoaderFactory registry) {
		super();
		this.registry = registry;
	}

	@Override
	public Object handle(Context context, String[] param, Object rawData) {
		return parseMyCourses(context, param, rawData);
	}

	/**
	 * 解析我的课程列表
	 */
	public List<Object> parseMyCourses(Context context, String[] param, Object rawData) {
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		List<Object> courses = new ArrayList<Object>();
		String jsonData = (String) rawData;
		CourseUserCourseDao mDao = new CourseUserCourseDao(context);
		db.beginTransaction();
		try {
			JSONObject json = new JSONObject(jsonData);
			String uid = json.optString("uid");
			String code = json.optString("code");
			if ("1".equals(code)) {
				if (json.has("myCourseInfo")) {
					JSONArray jsonArray = json.optJSONArray("myCourseInfo");
					int length = jsonArray.length();
					// The uid's stored courses are deleted only when the reply holds at least one
					// entry.
					if (length > 0) {
						mDao.deleteByUid(uid);
					}
					SubjectDao sDao = new SubjectDao(null);
					for (int i = 0; i < length; i++) {
						JSONObject obj = jsonArray.optJSONObject(i);
						if (obj == null) {
							continue;
						}
						CourseResource mc = new CourseResource();
						// Fields map as follows: course id to display name, subject id to resource
						// name, end date to file type, title to resource url, board id to local
						// path, display order to save path.
						mc.setDisplayName(obj.optString("courseID").trim());
						mc.setResourceName((obj.optString("eduSubjectID")).trim());
						mc.setFileType((obj.optString("dateEnd")));
						String title = obj.optString("mobileTitle");
						// An empty "mobileTitle" or the literal text "null" falls back to "title".
						if (TextUtils.isEmpty(title) || "null".equals(title)) {
							title = obj.optString("title");
						}
						mc.setResourceUrl(title);
						// A "downLoad" value of "Y" is stored as 1 in the file size field;
						// anything else is 0.
						int downFlag = 0;
						if ("Y".equals(obj.optString("downLoad"))) {
							downFlag = 1;
						}
						mc.setFileSize(downFlag);
						mc.setLocalPath(obj.optString("boardID"));
						mc.setSavePath((obj.optString("disporder")));
						courses.add(mc);
						// Adds the subject only when hasSubject reports it missing.
						if (!sDao.hasSubject(mc.getResourceName())) {
							sDao.insertSubject(mc.getResourceName(), mc.getResourceUrl());
						}
						mDao.insertCourse(uid, mc.getResourceName(), mc.getFileSize(),
								DateUtil.formatDate(mc.getFileType()), mc.getLocalPath());
						sDao.addTopicSubject(mc.getDisplayName(), mc.getResourceName());
					}
				} 
			} else {
				courses.add(code);
			}
			// A JSONException also marks success, so rows written before the failure are
			// committed.
			db.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return courses;
	}
}
