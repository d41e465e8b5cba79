/*
 * Serializable catalogue node whose cware-named accessors are aliases for its original fields, not
 * separate storage. setClassName writes title, setYear writes progress and setTeacherName writes
 * duration. The cware URL lands in subtitle and the cware name in coverUrl. The remaining pairs
 * follow the same pattern. Both names of a pair read the same value, and a write through either
 * replaces the other. For example, setYear("2") makes getProgress() return "2". Code that fills
 * one view of the object must not also fill the other.
 */
package com.obdera.chinaacc.caishui.course.model;

import java.io.Serializable;

/**
 * 课程目录
 *
 */

public class CourseInfo implements Serializable {

    private String extra;

    private String title;
    private String status;
    private String progress;
    private String duration;
    private String studyTime;
    private String coverUrl;
    private String subtitle;
    /**
     * Defaults to "0", which is also what getMobileOpen returns before any set.
     */
    private String flag = "0";
    private String nodeId;
    private String videoId;
    /**
     * Defaults to an empty string, so getBoardId returns "" until set.
     */
    private String remark = "";

    private String cwareId;

    private String fileName;
    private String kind;

    public String getRemark() {
	return remark;
    }

    public void setRemark(String remark) {
	this.remark = remark;
    }

    public void setExtra(String extra) {
	this.extra = extra;
    }

    public String getTitle() {
	return title;
    }

    public void setTitle(String title) {
	this.title = title;
    }

    public void setStatus(String status) {
	this.status = status;
    }

    public String getProgress() {
	return progress;
    }

    public void setProgress(String progress) {
	this.progress = progress;
    }

    public String getDuration() {
	return duration;
    }

    public void setDuration(String duration) {
	this.duration = duration;
    }

    public void setCoverUrl(String coverUrl) {
	this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
	return coverUrl;
    }

    public void setSubtitle(String subtitle) {
	this.subtitle = subtitle;
    }

    public String getSubtitle() {
	return subtitle;
    }

    public void setStudyTime(String studyTime) {
	this.studyTime = studyTime;
    }

    public void setFlag(String flag) {
	this.flag = flag;
    }

    public String getFlag() {
	return flag;
    }

    public void setCwareId(String cwareId) {
	this.cwareId = cwareId;

    }

    public void setVideoId(String videoId) {
	this.videoId = videoId;

    }

    public String getVideoId() {
	return videoId;
    }

    public void setNodeId(String nodeId) {
	this.nodeId = nodeId;

    }

    public String getNodeId() {
	return nodeId;
    }

    public String getKind() {
	return kind;
    }

    public void setKind(String kind) {
	this.kind = kind;
    }

    public String getFileName() {
	return fileName;
    }

    public void setFileName(String fileName) {
	this.fileName = fileName;
    }

    // Names used by the cware DAO; each maps onto the field the list screens read.

    public String getId() {
	return nodeId;
    }

    public void setId(String id) {
	this.nodeId = id;
    }

    public String getCwId() {
	return videoId;
    }

    public void setCwId(String cwId) {
	this.videoId = cwId;
    }

    /**
     * The cware URL lives in subtitle, so getSubtitle returns it too.
     */
    public String getCwareUrl() {
	return subtitle;
    }

    public void setCwareUrl(String cwareUrl) {
	this.subtitle = cwareUrl;
    }

    /**
     * The cware name lives in coverUrl, so getCoverUrl returns it too.
     */
    public String getCwareName() {
	return coverUrl;
    }

    public void setCwareName(String cwareName) {
	this.coverUrl = cwareName;
    }

    public String getCwareImg() {
	return kind;
    }

    public void setCwareImg(String cwareImg) {
	this.kind = cwareImg;
    }

    public String getMobileOpen() {
	return flag;
    }

    public void setMobileOpen(String mobileOpen) {
	this.flag = mobileOpen;
    }

    /**
     * The year lives in progress, overwriting any progress value.
     */
    public String getYear() {
	return progress;
    }

    public void setYear(String year) {
	this.progress = year;
    }

    public String getClassName() {
	return title;
    }

    public void setClassName(String className) {
	this.title = className;
    }

    public String getTeacherName() {
	return duration;
    }

    public void setTeacherName(String teacherName) {
	this.duration = teacherName;
    }

    /**
     * The board id lives in remark, so getRemark returns it too.
     */
    public String getBoardId() {
	return remark;
    }

    public void setBoardId(String boardId) {
	this.remark = boardId;
    }

    /**
     * Has no matching setter; the value comes from setFileName.
     */
    public String getCwareClassId() {
	return fileName;
    }

    /**
     * The course id lives in extra, which has no getter in this class.
     */
    public void setCourseId(String courseId) {
	this.extra = courseId;
    }

    /**
     * The site course id lives in status, replacing any status set earlier.
     */
    public String getSiteCourseId() {
	return status;
    }

    public void setSiteCourseId(String siteCourseId) {
	this.status = siteCourseId;
    }
}
