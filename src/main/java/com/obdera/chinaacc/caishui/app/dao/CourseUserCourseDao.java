/*
 * Reads and writes rows of the course_user_course table, which ties a user id to course ids
 * together with a download flag, an end date and a board id, through the inherited db handle. The
 * delete and insert methods print and swallow exceptions, so callers get no failure signal from
 * them, while the two read methods let query errors reach the caller.
 */
package com.obdera.chinaacc.caishui.app.dao;

import android.content.Context;
import android.database.Cursor;

import com.obdera.frame.db.BaseLoader;

/**
 * 用户所属课程表数据库操作类
 * 
 */
public class CourseUserCourseDao extends BaseLoader {

	public CourseUserCourseDao(Context context) {
		super(context);
	}

	/**
	 * 删除用户所属课程
	 * 
	 * @param uid
	 */
	public void deleteByUid(String uid) {
		try {
			String sql = "delete from course_user_course where uid = ?";
			db.execSQL(sql, new Object[] { uid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 往用户所属课程表插入数据
	 * 
	 * @param uid
	 * @param courseId
	 * @param downLoad
	 * @param enddate
	 * @param boardid
	 */
	public void insertCourse(String uid, String courseId, int downLoad,
			String enddate, String boardid) {
		try {
			String sql = "insert into course_user_course (uid,courseid,downloadOpen,enddate,boardid) values (";
			sql += "?,";
			sql += "?,";
			// downLoad is an int, so it is concatenated into the SQL text rather than bound;
			// MyCourseRequest passes 1 when the server sent "Y" and 0 for anything else.
			sql += downLoad + ",";
			sql += "?,";
			sql += "?";
			sql += ")";
			db.execSQL(sql, new Object[] { uid, courseId, enddate, boardid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断课程是否存在
	 * 
	 * @param courseId
	 * @param uid
	 */
	public boolean existsCourse(String courseId, String uid) {
		boolean exist = true;
		String[] args = new String[] { courseId, uid };
		String sql = "select * from course_user_course where ";
		sql += "courseid=? and uid=?";
		Cursor cursor = db.rawQuery(sql, args);
		if (cursor != null) {
			// Any matching row counts, so duplicate rows for the same course and user still give
			// true.
			exist = cursor.getCount() > 0 ? true : false;
			cursor.close();
		} else {
			exist = false;
		}
		return exist;
	}

	/**
	 * 获取课程结束时间
	 * 
	 * @param courseId
	 * @param uid
	 */
	public String getEndDate(String courseId, String uid) {
		String enddate = "";
		Cursor cursor = db
				.rawQuery(
						"select enddate from course_user_course where uid=? and courseId=?",
						new String[] { String.valueOf(uid), String.valueOf(courseId) });
		// Only the first matching row is read; with no match the method returns the empty string.
		if (cursor.moveToNext()) {
			enddate = cursor.getString(0);
		}
		cursor.close();
		return enddate;
	}

}
