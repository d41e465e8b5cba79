/*
 * Video entry for course lists, adding a name, play and video URLs, counters and display flags to
 * BaseVideo. The list adapters read remark, current and cmbCourse to choose colours and icons.
 * CourseListAdapter2 unlocks a row only for a remark of "1", while VideoListAdapter locks a row
 * only for "0".
 */
package com.obdera.chinaacc.caishui.course.model;

import com.obdera.frame.cwarepackage.BaseVideo;

/**
 * 视频信息
 *
 */
public class CourseVideo extends BaseVideo {

    /**
     * CourseListAdapter2 shows this value as the row's length.
     */
    private int playCount;
    private String videoName;
    private String playUrl;

    private boolean watched;
    /**
     * Defaults to 0, and CourseListAdapter2 passes it to setFavoriteStatusIcon.
     */
    private int progressPercent = 0;
    /**
     * 是否免费或者购买的判断
     */
    private String remark;
    private String videoUrl;
    private int sortOrder = 0;
    private int sequence;
    /**
     * Only consulted for videos that are not current.
     */
    private boolean cmbCourse = false;
    private int downloadPercent;
    /**
     * When true, CourseListAdapter2 uses the playing colour and icon whatever cmbCourse holds.
     */
    private boolean current;

    public boolean isSelected() {
	return selected;
    }

    public void setSelected(boolean selected) {
	this.selected = selected;
    }

    /**
     * Declared after its accessors, and defaults to false.
     */
    private boolean selected = false;

    public boolean isCurrent() {
        return current;
    }


    public boolean isCmbCourse() {
        return cmbCourse;
    }

    public void setCmbCourse(boolean cmbCourse) {
        this.cmbCourse = cmbCourse;
    }

    public void setCurrent(boolean current) {
	this.current = current;
    }


    public String getRemark() {
	return remark;
    }

    public void setRemark(String remark) {
	this.remark = remark;
    }

    public String getVideoUrl() {
	return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
	this.videoUrl = videoUrl;
    }

    public void setSortOrder(int sortOrder) {
	this.sortOrder = sortOrder;
    }

    public void setDownloadPercent(int downloadPercent) {
	this.downloadPercent = downloadPercent;
    }

    public int getDownloadPercent() {
	return downloadPercent;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public boolean isWatched() {
        return watched;
    }

    public void setWatched(boolean watched) {
        this.watched = watched;
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    public void setProgressPercent(int progressPercent) {
        this.progressPercent = progressPercent;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
