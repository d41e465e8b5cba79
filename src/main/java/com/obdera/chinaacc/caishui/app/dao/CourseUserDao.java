/*
 * Reads and clears one user's course data in SQLite. queryCourses joins SUBJECT with
 * course_user_course for a uid and keeps only unexpired courses. The delete methods remove that
 * user's course_user_course and course_user_cware rows, printing and swallowing any SQL error.
 */
package com.obdera.chinaacc.caishui.app.dao;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.caishui.course.model.CourseResource;
import com.obdera.frame.db.BaseLoader;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:操作course_user_course和course_user_cware表
 */

public class CourseUserDao extends BaseLoader {

	public CourseUserDao(Context context) {
		super(context);
	}

	/**
	 * 查询课程
	 * 
	 * @param uid
	 *            用户ID
	 */
	public List<CourseResource> queryCourses(String uid) {
		List<CourseResource> list = null;
		String sql = "select a.cid,a.name,b.downloadOpen,b.enddate,b.boardid from SUBJECT as a"
				+ " inner join course_user_course as b on a.cid = b.courseid "
				+ " where b.uid = ?";
		Cursor cursor = this.db.rawQuery(sql, new String[] { uid });
		// The result is null when the user has no rows, and an empty list when every row is
		// expired.
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			list = new ArrayList<CourseResource>();
			do {
				CourseResource info = new CourseResource();
				// Columns are stored in CourseResource by position: cid in resourceName, name in
				// resourceUrl, downloadOpen in fileSize, enddate in fileType and boardid in
				// localPath.
				info.setResourceName(cursor.getString(0));
				info.setResourceUrl(cursor.getString(1));
				info.setFileSize(cursor.getInt(2));
				info.setFileType(cursor.getString(3));
				info.setLocalPath(cursor.getString(4));
				if (DateUtil.isNotExpired(cursor.getString(3))) {
					list.add(info);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * 删除用户数据
	 */
	public void deleteUserData(String uid) {
		// The two deletes run with no transaction, so if the first one fails the second still
		// runs.
		deleteUserCourses(uid);
		deleteUserCwares(uid);
	}

	/**
	 * 删除uid所有course_user_course的数据
	 */
	public void deleteUserCourses(String uid) {
		try {
			String sql = "delete from course_user_course where uid = ?";
			this.db.execSQL(sql, new Object[] { uid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除uid所有course_user_cware的数据
	 */
	public void deleteUserCwares(String uid) {
		try {
			String sql = "delete from course_user_cware where uid = ?";
			this.db.execSQL(sql, new Object[] { uid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
