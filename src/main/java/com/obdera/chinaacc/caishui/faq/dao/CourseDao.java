/*
 * Caches a user's courses in faq_course, keyed by userID and courseID. saveCourse replaces any row
 * for that pair, and findByUserId lists a user's courses. findCourseName looks up a name by course
 * id across all users.
 */
package com.obdera.chinaacc.caishui.faq.dao;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.caishui.faq.entity.Course;
import com.obdera.frame.db.BaseLoader;

import java.util.ArrayList;
import java.util.List;

public class CourseDao extends BaseLoader {
	public CourseDao(Context context) {
		super(context);
	}

	/**
	 * The course id and major id are bound as text. Calling this again for the same user and
	 * course overwrites the earlier row.
	 */
	public void saveCourse(Course course) {
		String delSql = "delete from faq_course"
				+ " where userID =" + "?" + " and courseID = ?";
		db.execSQL(delSql,
				new String[] { course.getUserId(), course.getCourseId()+"" });

		String insertSql = "insert into faq_course(userID,courseID,courseName,majorID)"
				+ " values(?,?,?,?)";
		db.execSQL(insertSql, new String[] { course.getUserId(),
				course.getCourseId()+"",course.getCourseName(),course.getMajorId()+""});
	}

	public List<Course> findByUserId(String userID) {
		List<Course> courses = new ArrayList<Course>();
		String sql = "select * from faq_course where userID=?";
		Cursor cursor = db.rawQuery(sql, new String[] { userID });
		while (cursor.moveToNext()) {
			//和服务器交互的，不是数据库_id
			Course course = new Course();
			course.setCourseId(cursor.getInt(cursor.getColumnIndex("courseID")));
			course.setCourseName(cursor.getString(cursor.getColumnIndex("courseName")));
			course.setUserId(cursor.getString(cursor.getColumnIndex("userID")));
			courses.add(course);
		}
		cursor.close();
		return courses;
	}

	/**
	 * Returns an empty string when no course has this id. The query does not filter by user, so
	 * the first matching row of any user supplies the name.
	 */
	public String findCourseName(String courseID) {
		String sql = "select courseName from faq_course where courseID=?";
		Cursor cursor = db.rawQuery(sql, new String[] { courseID });
		String courseName = "";
		if (cursor.getCount()>0 && cursor.moveToFirst()) {
			cursor.moveToFirst();
			courseName = cursor.getString(cursor.getColumnIndex("courseName"));
		}
		cursor.close();
		return courseName;
	}
	
}
