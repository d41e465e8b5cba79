/*
 * Maintains the course_user_cware table, which records for each user which cware ids belong to
 * which course, with a study time and a mobileopen value. CwareDao's per-user queries join this
 * table on cwId and courseid to limit their results to one uid.
 */
package com.obdera.chinaacc.caishui.app.dao;

import android.content.Context;

import com.obdera.frame.db.BaseLoader;

/**
 * 用户所属视频表数据库操作类
 */
public class CourseUserCwareDao extends BaseLoader {

	public CourseUserCwareDao(Context context) {
		super(context);
	}

	/**
	 * 删除视频数据
	 * 
	 * @param uid
	 */
	public void deleteByUid(String uid) {
		try {
			String sql = "delete from course_user_cware where uid = ?";
			db.execSQL(sql, new Object[] { uid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 批量往用户视频表插入数据
	 * 
	 * @param uid
	 * @param courseId
	 * @param cwareId
	 * @param studyTime
	 * @param mobileOpen
	 */
	public void insertCware(String uid, String courseId, String cwareId,
			String studyTime, String mobileOpen) {
		try {
			String sql = "insert into course_user_cware (uid,courseid,cwId,studyTime,mobileopen) values (";
			sql += "?,";
			sql += "?,";
			sql += "?,";
			sql += "?,";
			sql += "?";
			sql += ")";
			// All five values are bound as parameters, and any exception is printed and swallowed.
			db.execSQL(sql, new Object[] { uid, courseId, cwareId, studyTime, mobileOpen });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
