/*
 * Plain bean for one board a user can ask in: getId reads courseId, and getTitle and getName both
 * read courseName, so the aliases always agree with the setters.
 */
package com.obdera.chinaacc.caishui.faq.entity;

/**
 * 用户的答疑版块. courseId/id and courseName/title/name are one field each.
 */
public class Course {
	/** 版块id (boardID) */
	private int courseId;
	private String courseName;
	/**
	 * Kept as text, unlike the numeric board id.
	 */
	private String userId;
	private String majorId;

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public int getId() {
		return courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getTitle() {
		return courseName;
	}

	public String getName() {
		return courseName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMajorId() {
		return majorId;
	}
}
