/*
 * Mutable record of a course chapter. It also absorbs cware data through a second set of setters
 * that write into the chapter's own fields instead of separate ones. setTitle fills groupName,
 * setCwareImg fills updatedTime, setMobileOpen fills mode, setCwareName fills name,
 * setDownloadedCount fills level, and setVideoCount fills sortIndex. Each shared field therefore
 * holds whichever of its two setters ran last.
 */
package com.obdera.chinaacc.caishui.course.model;

/**
 * 课程章节
 */
public class CourseChapter {

    private String code;
    private int level;
    private int sortIndex;
    /**
     * Reads "0" until setMode or setMobileOpen overwrites it.
     */
    private String mode = "0";
    private String url;
    private String name;
    private String comment;
    private String description;
    /**
     * Starts as an empty string rather than null.
     */
    private String tag = "";
    private String sourceUrl;
    private String thumbUrl;
    private String updatedTime;

    private String author;
    private String groupName;
    private String chapterId;


    /**
     * After a cware load this returns the video count. For example, setSortIndex(3) followed by
     * setVideoCount(12) returns 12.
     */
    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setLevel(int level) {
        this.level = level;
    }


    /**
     * Also returns a cware name set through setCwareName.
     */
    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public void setTag(String tag) {
	this.tag = tag;
    }

    public void setComment(String comment) {
	this.comment = comment;
    }

    public void setSourceUrl(String sourceUrl) {
	this.sourceUrl = sourceUrl;
    }

    public void setThumbUrl(String thumbUrl) {
	this.thumbUrl = thumbUrl;
    }

    public void setAuthor(String author) {
	this.author = author;
    }

    public void setGroupName(String groupName) {
	this.groupName = groupName;
    }

    /**
     * Returns the cware title when setTitle was called after setGroupName.
     */
    public String getGroupName() {
	return groupName;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    public String getDescription() {
	return description;
    }

    public void setMode(String mode) {
	this.mode = mode;
    }

    /**
     * Holds the mobile-open value when setMobileOpen ran last.
     */
    public String getMode() {
	return mode;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the cware image value when setCwareImg ran last, not a time.
     */
    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    // Cware fields set by the downloaded-cware query; title, image, open flag and name map onto the
    // fields CourseItemAdapter and DownloadItemClickListener read.
    private String courseId;
    private String cwareId;
    private String cwId;
    private String cwareUrl;
    private String year;
    private String className;
    private String teacherName;
    private String boardId;
    private String siteCourseId;

    /**
     * Shares storage with setGroupName, so the later of the two calls wins.
     */
    public void setTitle(String title) {
        this.groupName = title;
    }

    public void setCwareImg(String cwareImg) {
        this.updatedTime = cwareImg;
    }

    public void setMobileOpen(String mobileOpen) {
        this.mode = mobileOpen;
    }

    public void setCwareName(String cwareName) {
        this.name = cwareName;
    }

    /**
     * Stored in level, replacing any value from setLevel.
     */
    public void setDownloadedCount(int count) {
        this.level = count;
    }

    /**
     * Overwrites sortIndex, so a sort order set earlier is lost.
     */
    public void setVideoCount(int count) {
        this.sortIndex = count;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getCwId() {
        return cwId;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public void setSiteCourseId(String siteCourseId) {
        this.siteCourseId = siteCourseId;
    }
}
