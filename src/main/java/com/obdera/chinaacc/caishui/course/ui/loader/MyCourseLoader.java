/*
 * Reads and clears the current user's course list, both keyed by the PageExtra token, and builds a
 * JSON body of course ids with their close dates.
 */
package com.obdera.chinaacc.caishui.course.ui.loader;

import android.content.Context;

import com.obdera.chinaacc.caishui.app.dao.CourseUserDao;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.model.CourseResource;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.DateUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

/** 
 * @description : 我的课程列表数据
 */
public class MyCourseLoader extends BaseLoader {

	/**
	 * Two separate CourseUserDao instances: pendingCourseDao serves clearing and myCourseDao
	 * serves reading.
	 */
	private CourseUserDao pendingCourseDao;
	private CourseUserDao myCourseDao;

	public MyCourseLoader(Context ctx) {
		super(ctx);
		this.myCourseDao = new CourseUserDao(ctx);
		this.pendingCourseDao = new CourseUserDao(ctx);
	}

	public List<CourseResource> loadMyCourses(String... conditions) {
		return myCourseDao.queryCourses(PageExtra.getToken());
	}

	/**
	 * 清除课程
	 */
	public void clearMyCourses() {
		pendingCourseDao.deleteUserCourses(PageExtra.getToken());
	}

	/**
	 * Builds {"courseIDs":[{"courseID":…,"closeTime":…},…]}. Only courses whose getFileType value
	 * passes DateUtil.isValid are included, with courseID from getDisplayName and closeTime from
	 * DateUtil.formatDate of that same value. A null list or a JSON error gives the empty string;
	 * an empty list gives {"courseIDs":[]}.
	 */
	public String buildCourseIdsJson(List<CourseResource> courses) {
		if (courses == null) {
			return "";
		}

		JSONStringer courseJson = new JSONStringer();
		try {
			courseJson.object().key("courseIDs");
			courseJson.array();

			for (CourseResource course : courses) {
				if (DateUtil.isValid(course.getFileType())) {
					Logger.info("request", course.getFileType());
					String dateLimit = DateUtil.formatDate(course.getFileType());
					courseJson.object().key("courseID").value(course.getDisplayName())
							.key("closeTime").value(dateLimit).endObject();
				}
			}

			courseJson.endArray().endObject();
			return courseJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
