/*
 * Stores a parsed course-detail map for one class in the local database inside a single
 * transaction. It first removes the class's videos. Each video not found afterwards is inserted
 * with its URLs encrypted, and a video found and cached only gets its length updated. The chapter
 * list is saved last, and the handler then receives message 8 whether the work committed or not.
 */
package com.obdera.chinaacc.caishui.course.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.obdera.chinaacc.caishui.app.config.AppConstants;
import com.obdera.chinaacc.caishui.course.data.CourseVideoDao;
import com.obdera.chinaacc.caishui.course.data.DownloadDao;
import com.obdera.chinaacc.caishui.course.data.VideoPartDao;
import com.obdera.chinaacc.caishui.course.model.CourseAttachment;
import com.obdera.chinaacc.caishui.course.model.CourseVideo;
import com.obdera.frame.db.DatabaseManager;
import com.obdera.lib.crypto.CryptoUtils;
import com.obdera.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程任务 保存课程的视频及章节信息
 */
public class CourseSyncTask implements Runnable {

    private Context context;
    private Handler handler;
    // 课程类
    private List<CourseVideo> videos;
    // 章节类
    private ArrayList<CourseAttachment> videoParts;
    private String classId;
    private DownloadDao progressDao;
    private CourseVideoDao coursewareDao;
    private VideoPartDao chapterDao;
    private SQLiteDatabase database;

    /**
     * The map is expected to have the "videos" and "videoParts" shape returned by parseCourseXml.
     * The casts are unchecked, so a wrong element type surfaces later, inside run().
     */
    public CourseSyncTask(Context context, Handler handler, HashMap map, String classId) {
        this.context = context;
        this.handler = handler;
        videos = (List<CourseVideo>) map.get("videos");
        videoParts = (ArrayList<CourseAttachment>) map.get("videoParts");
        this.classId = classId;
        progressDao = new DownloadDao(context);
        coursewareDao = new CourseVideoDao(context);
        chapterDao = new VideoPartDao(context);
        database = DatabaseManager.getInstance().getDatabase();
    }

    @Override
    public void run() {
        // The transaction wraps the removal, the inserts, the length updates and the chapter save.
        // They commit together only if the whole body finishes.
        database.beginTransaction();
        try {
        coursewareDao.removeVideos(classId);
        // A null videos list makes this loop throw. The finally block still ends the transaction,
        // which rolls it back, and still sends message 8.
        for (CourseVideo courseware : videos) {
            String videoUrl = "";
            String videoHdUrl = "";
            String audioUrl = "";
            String subtitleUrl = "";
            String partUrl = "";
            String extraUrl = "";
            // The same normalized id is used for hasVideo, isVideoCached, insertVideo and
            // updateVideoLength, so the lookups and the writes agree on one key.
            if (!coursewareDao.hasVideo(StringUtil.normalize(courseware.getVideoId()), classId)) {

                // If a URL is missing or fails to encrypt, that URL stays an empty string and the
                // video is still inserted.
                if (StringUtil.isNotEmpty(courseware.getStreamUrl())) {
                    try {
                        videoUrl = CryptoUtils.encrypt(
                                AppConstants.appKey, courseware.getStreamUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (StringUtil.isNotEmpty(courseware.getHdUrl())) {
                    try {
                        videoHdUrl = CryptoUtils.encrypt(
                                AppConstants.appKey,
                                courseware.getHdUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (StringUtil.isNotEmpty(courseware.getAudioUrl())) {
                    try {
                        audioUrl = CryptoUtils.encrypt(
                                AppConstants.appKey,
                                courseware.getAudioUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The audio zip URL lands in subtitleUrl, the zip URL in partUrl and the HD zip
                // URL in extraUrl. Each variable goes into its own position in insertVideo.
                if (StringUtil.isNotEmpty(courseware.getAudioZipUrl())) {
                    try {
                        subtitleUrl = CryptoUtils.encrypt(
                                AppConstants.appKey,
                                courseware.getAudioZipUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (StringUtil.isNotEmpty(courseware.getZipUrl())) {
                    try {
                        partUrl = CryptoUtils.encrypt(
                                AppConstants.appKey,
                                courseware.getZipUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (StringUtil.isNotEmpty(courseware.getHdZipUrl())) {
                    try {
                        extraUrl = CryptoUtils.encrypt(
                                AppConstants.appKey,
                                courseware.getHdZipUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // getPlayCount carries the parsed length, and getVideoUrl carries the chapterid.
                // The two zeros are fixed literals on every insert.
                coursewareDao.insertVideo(classId,
                        StringUtil.normalize(courseware.getVideoId()), courseware.getVideoName(),
                        courseware.getPlayCount(), audioUrl, videoUrl,
                        videoHdUrl, 0, 0, courseware.getVideoUrl(),
                        courseware.getRemark(), subtitleUrl, partUrl, extraUrl);
            } else if (coursewareDao.isVideoCached(
                    StringUtil.normalize(courseware.getVideoId()), classId)) {
                // Only a video that already exists and is cached reaches this branch. An existing
                // uncached video is left unchanged.
                progressDao.updateVideoLength(
                        classId,StringUtil.normalize(courseware.getVideoId()),
                        courseware.getPlayCount());
            }
        }
        // 保存章节列表信息
        chapterDao.saveVideoParts(videoParts, classId);

        // The transaction is marked successful only if nothing above threw. Otherwise
        // endTransaction discards every change.
        database.setTransactionSuccessful();
        } finally {
        database.endTransaction();
        // The same message is sent on success and on failure, so the receiver cannot tell which
        // happened from the message alone.
        handler.sendEmptyMessage(8);
        }
    }

}
