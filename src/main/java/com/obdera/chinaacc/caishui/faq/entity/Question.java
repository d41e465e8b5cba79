/*
 * Carries one question between the server and the local store: questionId is the server's id and
 * id the local row's, while status separates submitted from unsubmitted questions. Many aliases
 * write the same field, so the last setter to run wins; for example, setIsAnswer(1) followed by
 * setReplyCount(3) leaves getIsAnswer() returning 3.
 */
package com.obdera.chinaacc.caishui.faq.entity;

import java.io.Serializable;

/**
 * 答疑问题. Several accessor names share one field: status/submitStatus/state/sendState,
 * picturePath/photoPath/imageUrl/questionImage, createTime/time/queTime, title/questionTitle,
 * content/questionContent, answerCount/replyCount/isAnswer, courseId/boardId, userId/token,
 * origin/typeId, questionId/faqId.
 */
public class Question implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 服务器上的问题id */
	private int questionId;
	/** 本地数据库的_id */
	private int id;
	private String title;
	private String content;
	private String originalContent;
	private String createTime;
	/**
	 * No setter exists in this class, so a newly built instance returns null here.
	 */
	private String updateTime;
	/** 提交状态: "1"已提交, "2"未提交 */
	private String status;
	/** 已回复数, 服务器的isAnswer (0/1) */
	private int answerCount;
	/** 更新状态: 0 正常, 1 有更新(未读), 2 忽略更新 */
	private int updateStatus;
	/**
	 * Teacher reply attached to the question; null until setAnswer is called.
	 */
	private Answer answer;
	private String answererName;
	/** 本地图片文件路径 */
	private String picturePath;
	/** 内容中解析出的图片地址, 只在显示时使用 */
	private String imagePath;
	/** 版块id (boardID) */
	private String courseId;
	/**
	 * Category, major, topic and parent ids are all held as strings, even though Category keeps
	 * its id as an int.
	 */
	private String categoryId;
	private String categoryName;
	private String majorId;
	private String topicId;
	private String parentId;
	/**
	 * Also written by setToken, so the two names share one value.
	 */
	private String userId;
	private String siteCourseId;
	/**
	 * Also written by setTypeId; whichever of setOrigin or setTypeId runs last wins.
	 */
	private String origin;

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	/**
	 * Same server id as getQuestionId, not the local id.
	 */
	public int getFaqId() {
		return questionId;
	}

	/**
	 * Local row id, independent of questionId; neither setter touches the other field.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getQuestionTitle() {
		return title;
	}

	public void setQuestionTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getQuestionContent() {
		return content;
	}

	public void setQuestionContent(String content) {
		this.content = content;
	}

	public String getOriginalContent() {
		return originalContent;
	}

	public void setOriginalContent(String originalContent) {
		this.originalContent = originalContent;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Alias of createTime, as are getQueTime and getDraftId.
	 */
	public String getTime() {
		return createTime;
	}

	/** 考题提问时存入"examtemp"的queTime即提问的创建时间 */
	public String getQueTime() {
		return createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Stores the number as text, e.g. 2 becomes "2", so it matches the string form that getStatus
	 * reads.
	 */
	public void setStatus(int status) {
		this.status = String.valueOf(status);
	}

	public String getSubmitStatus() {
		return status;
	}

	public void setSubmitStatus(String status) {
		this.status = status;
	}

	/**
	 * Write-only alias; read the value back through getStatus or getSendState.
	 */
	public void setState(String status) {
		this.status = status;
	}

	public String getSendState() {
		return status;
	}

	/**
	 * Returns the shared answerCount, so after setAnswerCount(2) it yields 2 rather than a 0/1
	 * flag.
	 */
	public int getIsAnswer() {
		return answerCount;
	}

	public void setIsAnswer(int isAnswer) {
		this.answerCount = isAnswer;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}

	public int getReplyCount() {
		return answerCount;
	}

	public void setReplyCount(int replyCount) {
		this.answerCount = replyCount;
	}

	public int getUpdateStatus() {
		return updateStatus;
	}

	public void setUpdateStatus(int updateStatus) {
		this.updateStatus = updateStatus;
	}

	/** 有未读的更新(updateStatus为1)时为1, 否则为0 */
	public int getUnreadCount() {
		// Only 1 counts as unread; 0 and 2 (ignored) both give 0.
		return updateStatus == 1 ? 1 : 0;
	}

	/**
	 * Delegates to getUnreadCount, so the two can never differ.
	 */
	public int getUnreadFlag() {
		return getUnreadCount();
	}

	public Answer getAnswer() {
		return answer;
	}

	public void setAnswer(Answer answer) {
		this.answer = answer;
	}

	/**
	 * Stored on the question itself, separately from the name held inside answer.
	 */
	public void setAnswererName(String answererName) {
		this.answererName = answererName;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	public String getPhotoPath() {
		return picturePath;
	}

	public void setPhotoPath(String photoPath) {
		this.picturePath = photoPath;
	}

	/**
	 * Returns the local picture path, the same value as getPicturePath, not imagePath.
	 */
	public String getImageUrl() {
		return picturePath;
	}

	public String getQuestionImage() {
		return picturePath;
	}

	public void setQuestionImage(String questionImage) {
		this.picturePath = questionImage;
	}

	/**
	 * Distinct from picturePath: setting one never changes the other.
	 */
	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	/**
	 * Same field as getCourseId; the board id is a string here, while Course keeps it as an int.
	 */
	public String getBoardId() {
		return courseId;
	}

	public void setBoardId(String boardId) {
		this.courseId = boardId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getMajorId() {
		return majorId;
	}

	public void setMajorId(String majorId) {
		this.majorId = majorId;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setToken(String token) {
		this.userId = token;
	}

	public String getSiteCourseId() {
		return siteCourseId;
	}

	public void setSiteCourseId(String siteCourseId) {
		this.siteCourseId = siteCourseId;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setTypeId(String typeId) {
		this.origin = typeId;
	}

	/** A draft is the pending row stored under the question's create time. */
	public String getDraftId() {
		return createTime;
	}
}
