/*
 * Loads chapter data for a class course: loadChaptersAsync hands the course id to a
 * ChapterLoadThread that queries through chapterDao, and queryProgress reads a video's download
 * state from the download DAO.
 */
package com.obdera.chinaacc.caishui.course.ui.loader;

import android.content.Context;
import android.os.Handler;

import com.obdera.chinaacc.caishui.course.data.CourseVideoDao;
import com.obdera.chinaacc.caishui.course.data.DownloadDao;
import com.obdera.lib.util.StringUtil;

/** 
 * @description : 班级课程数据加载
 */
public class ChapterLoader extends BaseLoader {

	/**
	 * Package-visible so ChapterLoadThread can query through it.
	 */
	CourseVideoDao chapterDao;
	private DownloadDao progressDao;

	public ChapterLoader(Context ctx) {
		super(ctx);
		this.chapterDao = new CourseVideoDao(ctx);
		this.progressDao = new DownloadDao(ctx);
	}

	public void loadChaptersAsync(String cwareId, Handler handler) {
		new ChapterLoadThread(this, cwareId, handler).start();
	}

	/**
	 * 查询进度
	 */
	public int queryProgress(String cwareId, String videoid) {
		videoid = StringUtil.normalize(videoid);
		return progressDao.getDownloadType(cwareId, videoid);
	}
}
