package com.obdera.chinaacc.caishui.course.model;

/**
 * 课程章节
 */
public class CourseChapter {

    private String code;
    /**
     * level and sortIndex are primitives, so they read 0 when never set.
     */
    private int level;
    private int sortIndex;
    /**
     * mode starts as "0", so getMode returns "0" until it is set.
     */
    private String mode = "0";
    private String url;
    private String name;
    private String comment;
    private String description;
    /**
     * tag starts as "" rather than null.
     */
    private String tag = "";
    private String sourceUrl;
    private String thumbUrl;
    /**
     * updatedTime is stored as plain text, and no date format is enforced.
     */
    private String updatedTime;

    private String author;
    private String groupName;
    private String chapterId;


    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setLevel(int level) {
        this.level = level;
    }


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

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
