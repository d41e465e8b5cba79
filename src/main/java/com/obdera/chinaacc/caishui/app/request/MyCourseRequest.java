/*
 * Fetches the user's course list over HTTP and parses the JSON body. Inside one database
 * transaction it replaces that user's course_user_course rows, adds subjects that are missing and
 * links subjects to courses. The resulting map holds "code" and, when the server sent a course
 * array, "subjects"; Volley delivers it to the listener. A body that yields no map becomes a
 * Volley error.
 */
package com.obdera.chinaacc.caishui.app.request;

import android.database.sqlite.SQLiteDatabase;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.app.dao.CourseUserCourseDao;
import com.obdera.chinaacc.caishui.app.dao.SubjectDao;
import com.obdera.chinaacc.caishui.course.model.CourseResource;
import com.obdera.frame.db.DatabaseManager;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求我的课程列表
 */
public class MyCourseRequest extends ParamsRequest<Map<String, Object>> {

	public MyCourseRequest(String httpUrl, Response.ErrorListener errorListener,
			Response.Listener<Map<String, Object>> listener) {
		super(Method.GET, httpUrl, errorListener, listener);
	}

	@Override
	protected Response<Map<String, Object>> parseNetworkResponse(NetworkResponse response) {
		try {
			String parsed = null;
			Map<String, Object> map = null;
			if (null != response) {
				parsed = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				map = parseUserCourses(parsed);
			}
			// A null response, or a null map from parseUserCourses when the root JSON could not be
			// parsed, becomes an empty VolleyError.
			if (null == map) {
				return Response.error(new VolleyError());
			} else {
				return Response.success(map,
						HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (Exception e) {
			// Any other exception, including charset or database errors, becomes an error response
			// instead of propagating.
			return Response.error(new VolleyError(e));
		}
	}

	/**
	 * 解析用户所属课程
	 * 
	 * @param jsonStr
	 */
	public Map<String, Object> parseUserCourses(String jsonStr) {
		Map<String, Object> map = null;
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		// The transaction starts before any DAO call and is ended in the finally block.
		db.beginTransaction();
		CourseUserCourseDao courseUserCourseDao = new CourseUserCourseDao(null);
		List<CourseResource> lstCourseRes = new ArrayList<CourseResource>();
		try {
			JSONObject json = new JSONObject(jsonStr);
			String uid = json.optString("uid");
			String code = json.optString("code");
			map = new HashMap<String, Object>();
			map.put("code", code);
			// Without myCourseInfo the map holds only "code" and the stored rows are left
			// unchanged.
			if (json.has("myCourseInfo")) {
				JSONArray myCourseInfo = json.optJSONArray("myCourseInfo");
				int len = myCourseInfo.length();
				// Old rows are deleted only when the array is non-empty, so an empty list from the
				// server keeps the user's stored courses.
				if (len > 0) {
					// 表示返回的结果不为空、可把原有的数据删除，再重新批量插入
					courseUserCourseDao.deleteByUid(uid);
				}
				SubjectDao subjectDao = new SubjectDao(null);
				JSONObject myCourse = null;
				for (int i = 0; i < len; i++) {
					myCourse = myCourseInfo.optJSONObject(i);
					if (null != myCourse) {
						CourseResource courseResource = new CourseResource();
						String courseId = myCourse.optString("courseID");
						// The CourseResource fields carry course data under other names:
						// resourceName holds courseID, displayName eduSubjectID, fileType dateEnd,
						// resourceUrl mobileTitle, fileSize the download flag, localPath boardID
						// and savePath disporder.
						courseResource.setResourceName(courseId);

						String eduSubjectID = myCourse.optString("eduSubjectID");
						courseResource.setDisplayName(eduSubjectID);
						String dateEnd = myCourse.optString("dateEnd");
						courseResource.setFileType(dateEnd);
						String mobileTitle = myCourse.optString("mobileTitle");
						courseResource.setResourceUrl(mobileTitle);
						int fileSize = 0;
						String downLoad = myCourse.optString("downLoad");
						// A downLoad value of "Y" maps to 1; any other value, or a missing key,
						// maps to 0. This is what insertCourse stores as downloadOpen.
						if ("Y".equals(downLoad)) {
							fileSize = 1;
						}
						courseResource.setFileSize(fileSize);
						String boardId = myCourse.optString("boardID");
						courseResource.setLocalPath(boardId);
						String disporder = myCourse.optString("disporder");
						courseResource.setSavePath(disporder);
						lstCourseRes.add(courseResource);

						// 保存subject
						if (!subjectDao
								.hasSubject(courseResource.getResourceName())) {
							subjectDao.insertSubject(
									courseResource.getResourceName(),
									courseResource.getResourceUrl());
						}
						// 保存课程到用户课程表
						courseUserCourseDao.insertCourse(uid,
								courseResource.getResourceName(),
								courseResource.getFileSize(),
								DateUtil.formatDate(courseResource.getFileType()), courseResource.getLocalPath());
						// 关联subject和course的关系
						subjectDao.addTopicSubject(
								courseResource.getDisplayName(),
								courseResource.getResourceName());
					}
				}
				map.put("subjects", lstCourseRes);
			}
			db.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSONException still marks the transaction successful, so work done before it is
			// committed. If the root object failed to parse, map stays null.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return map;
	}
}
