/*
 * Handles Video responses: it parses the XML stream through the factory's parseVideoXml and writes
 * videos and chapter parts to the local database in one transaction. It returns the course list
 * read back from CourseVideoDao. The course id comes from extra[0]. New videos have each non-empty
 * URL encrypted with AppConstants.appKey before insert. Videos already present only get their
 * length updated, and only when they are cached.
 */
package com.obdera.chinaacc.caishui.course.ui.loader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.caishui.app.config.AppConstants;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.data.DownloadDao;
import com.obdera.chinaacc.caishui.course.data.CourseVideoDao;
import com.obdera.chinaacc.caishui.course.data.VideoPartDao;
import com.obdera.chinaacc.caishui.course.model.CourseVideo;
import com.obdera.frame.db.DatabaseManager;
import com.obdera.lib.crypto.CryptoUtils;
import com.obdera.lib.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class VideoListHandler implements LoaderFactory.LoadHandler {
	final LoaderFactory factory;

	VideoListHandler(LoaderFactory factory) {
		this.factory = factory;
	}

	@Override
	public Object handle(Context context, String[] extra, Object response) {
		return parseAndSaveVideos(context, extra, response);
	}

	public List<Object> parseAndSaveVideos(Context context, String[] extra,
			Object response) {
		// The response must be an InputStream; any other type fails this cast.
		HashMap result = factory.parseVideoXml((InputStream) response);

		ArrayList data = new ArrayList<Object>();

		if (result == null || result.isEmpty())
			return data;
		DownloadDao dao = new DownloadDao(context);
		CourseVideoDao videoDao = new CourseVideoDao(context);
		VideoPartDao partsDao = new VideoPartDao(context);
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		String courseId = "";
		if (extra != null && extra.length > 0)
			courseId = extra[0];
		List<CourseVideo> videos = (List<CourseVideo>) result.get("videos");
		// With no parsed videos, the method returns before the transaction, so stored rows for the
		// course stay untouched.
		if (videos == null || videos.isEmpty())
			return data;
		// If any step throws, endTransaction runs without setTransactionSuccessful, the whole
		// batch is rolled back and the exception propagates.
		db.beginTransaction();
		try {
		// The course's videos are removed first, and each parsed video is then checked with
		// hasVideo under its normalized id and the course id.
		videoDao.removeVideos(courseId);
		for (CourseVideo video : videos) {
			String audioUrl = "";
			String videoUrl = "";
			String videoHdUrl = "";
			String audioZipurl = "";
			String zipurl = "";
			String videoHDzipurl = "";
			if (!videoDao
					.hasVideo(StringUtil.normalize(video.getVideoId()), courseId)) {
				if (StringUtil.isNotEmpty(video.getAudioUrl())) {
					// A failed encryption is only printed and leaves that URL as "", so the video
					// is still inserted with the field empty.
					try {
						audioUrl = CryptoUtils.encrypt(
								AppConstants.appKey,
								video.getAudioUrl());

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (StringUtil.isNotEmpty(video.getStreamUrl())) {
					try {
						videoUrl = CryptoUtils.encrypt(
								AppConstants.appKey,
								video.getStreamUrl());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (StringUtil.isNotEmpty(video.getHdUrl())) {
					try {
						videoHdUrl = CryptoUtils.encrypt(
								AppConstants.appKey,
								video.getHdUrl());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (StringUtil.isNotEmpty(video.getAudioZipUrl())) {
					try {
						audioZipurl = CryptoUtils.encrypt(
								AppConstants.appKey,
								video.getAudioZipUrl());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (StringUtil.isNotEmpty(video.getZipUrl())) {
					try {
						zipurl = CryptoUtils.encrypt(AppConstants.appKey,
								video.getZipUrl());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (StringUtil.isNotEmpty(video.getHdZipUrl())) {
					try {
						videoHDzipurl = CryptoUtils.encrypt(
								AppConstants.appKey,
								video.getHdZipUrl());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				videoDao.insertVideo(courseId,
						StringUtil.normalize(video.getVideoId()),
						video.getVideoName(), video.getPlayCount(), audioUrl,
						videoUrl, videoHdUrl, 0, 0, video.getVideoUrl(),
						video.getRemark(), audioZipurl, zipurl, videoHDzipurl);
			} else {
				// An existing video gets only its play length refreshed, through DownloadDao, and
				// only when isVideoCached is true.
				if (videoDao.isVideoCached(StringUtil.normalize(video.getVideoId()),
						courseId)) {
					dao.updateVideoLength(courseId,
							StringUtil.normalize(video.getVideoId()), video.getPlayCount());
				}

			}
		}

		// The parts list may be null when the XML had no chapterlist.
		partsDao.saveVideoParts(
				(ArrayList) result.get("videoParts"), courseId);
		// The list returned is read inside the transaction, so it reflects the inserts above.
		data = videoDao.getCourseList(courseId, AppConstants.appKey,
				PageExtra.getToken());
		db.setTransactionSuccessful();
		} finally {
		db.endTransaction();
		}
		return data;
	}
}
