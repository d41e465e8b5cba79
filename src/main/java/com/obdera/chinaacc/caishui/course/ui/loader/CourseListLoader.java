/*
 * Reads the course list from the local database: loadCourses queries majors with their topics on
 * the calling thread, loadCoursesAsync runs the same query on a new thread through
 * LoadCoursesTask, and isCourseSaved checks the current user's saved courses by the PageExtra
 * token.
 */
package com.obdera.chinaacc.caishui.course.ui.loader;

import android.content.Context;
import android.os.Handler;

import com.obdera.chinaacc.caishui.app.dao.CourseUserCourseDao;
import com.obdera.chinaacc.caishui.app.dao.MajorDao;
import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;

import java.util.List;

/** 
 * @description : 课程列表数据加载
 */
public class CourseListLoader extends BaseLoader {

	private MajorDao courseDao;
	private CourseUserCourseDao userCourseDao;

	public CourseListLoader(Context ctx) {
		super(ctx);
		this.courseDao = new MajorDao(ctx);
		this.userCourseDao = new CourseUserCourseDao(ctx);
	}

	/**
	 * The query does not depend on the condition arguments.
	 */
	public List<Chapter> loadCourses(String... condition) {
		return courseDao.queryMajorsWithTopics();
	}

	public void loadCoursesAsync(Handler mHandler) {
		new Thread(new LoadCoursesTask(this, mHandler)).start();
	}

	/**
	 * 判断课程是否已保存
	 */
	public boolean isCourseSaved(String courseId) {
		return userCourseDao.existsCourse(courseId, PageExtra.getToken());
	}

}
