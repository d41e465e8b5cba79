/*
 * Reads stored courseware lists for the current course from CwareDao, with PageExtra supplying the
 * course id and token. loadCoursewares first runs the year-filtered query and runs the ordered
 * query when that returns null or empty. getCachedCoursewares falls back to the course-class query
 * only on null.
 */
package com.obdera.chinaacc.caishui.course.ui.loader;

import android.content.Context;

import com.obdera.chinaacc.caishui.app.dao.CwareDao;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.model.CourseInfo;

import java.util.List;

/**
 * Only the first argument is used as the filter key. With no arguments, or a null first one, the key stays empty.
 */
public class CoursewareLoader extends BaseLoader {
	private CwareDao store;

	public CoursewareLoader(Context context) {
		super(context);
		store = new CwareDao(context);
	}

	public List<CourseInfo> loadCoursewares(String... args) {
		String key = "";
		if (args != null && args.length > 0 && args[0] != null)
			key = args[0];

		// The same course id, token and key go to both queries.
		List<CourseInfo> infos = store.queryCwaresByYear(PageExtra.getCourseId(),
				PageExtra.getToken(), key);
		if (infos == null || infos.isEmpty())
			infos = store.queryCwaresOrderedByYear(PageExtra.getCourseId(),
					PageExtra.getToken(), key);
		return infos;
	}

	public List<CourseInfo> getCachedCoursewares() {
		List<CourseInfo> cwares = store.queryCwaresByCourse(PageExtra
				.getCourseId());
		// Only null triggers the fallback; an empty list is returned as it is.
		if (cwares == null)
			cwares = store.queryCwaresByCourseClass(PageExtra.getCourseId());
		return cwares;
	}
}
