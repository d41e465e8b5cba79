/*
 * Reads courses from the result array of a response, stores each one under the current token
 * through CourseDao, and returns the same courses as a list.
 */
package com.obdera.chinaacc.caishui.faq.parser;

import android.content.Context;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.faq.dao.CourseDao;
import com.obdera.chinaacc.caishui.faq.entity.Course;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程解析器
 */
public class CourseParser extends BaseParser<List<Course>> {
	private Context context;

	public CourseParser(Context context) {
		this.context = context;
	}

	/**
	 * Invalid JSON, a missing or non-array result, or a result with no object entries all yield an
	 * empty list. The user id is the token from PageExtra, so findByUserId with that token finds
	 * the saved courses again.
	 */
	public List<Course> parseCourses(String attachment) {
		List<Course> courses = new ArrayList<Course>();
		try {
			JSONObject jsonObject = new JSONObject(attachment);
			if (jsonObject.has("result")) {
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				// 如果jsonArray不为空
				if (jsonArray != null) {

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.optJSONObject(i);
						if(jsonObject2!=null){
							Course course = new Course();
							course.setCourseId(jsonObject2.optInt("boardID"));
							course.setCourseName(jsonObject2.optString("boardName"));
							courses.add(course);
							course.setUserId(PageExtra.getToken());
							CourseDao dao = new CourseDao(context);
							dao.saveCourse(course);
						}
					}
					return courses;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return courses;
	}

}
