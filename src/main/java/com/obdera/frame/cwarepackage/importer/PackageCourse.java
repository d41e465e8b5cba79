/*
 * Value holder for one course.json entry. Fields are package-private so PackageReader fills them
 * directly, and only getters are public. entryPath and deviceId have no getters and are read
 * directly by PackageExtractor in the same package.
 */
package com.obdera.frame.cwarepackage.importer;

/**
 * 离线课程包中的一个视频(包内 course.json 的 courses 一项)
 */
public class PackageCourse {

    /** 课件在本地的存储ID(下载记录和视频列表的课件ID) */
    String courseId;
    /** 课件班级ID(激活、获取课程详情用) */
    String cwareId;
    String courseName;
    String videoId;
    String videoTitle;
    /** 0 视频，1 音频 */
    int mediaType;
    String videoUrl;
    String chapterId;
    String chapterName;
    /** 该视频文件在压缩包中的目录 */
    String entryPath;
    /** 课程包绑定的设备，空表示不绑定 */
    String deviceId;

    public String getCourseId() {
        return courseId;
    }

    public String getCwareId() {
        return cwareId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }
}
