/*
 * Holds a course's details as strings. Most setters turn null into "", so values set through them
 * are never null. Fields left unset stay null, and setSubjectName stores its argument as given.
 */
package com.obdera.chinaacc.caishui.shopping.entity;

/**
 * 课程详细信息
 */

public class ItemDetail {
	private String courseId;
	private String courseName;
	private String subjectId;
	private String title;
	/**
	 * Kept as text here, whereas CartItem stores the price as an int.
	 */
	private String price;
	private String subjectName;
	private String subCourseName;
	private String remark;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		if (null != courseId) {
			this.courseId = courseId;
		} else {
			this.courseId = "";
		}
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		if (null != courseName) {
			this.courseName = courseName;
		} else {
			this.courseName = "";
		}
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		if (null != subjectId) {
			this.subjectId = subjectId;
		} else {
			this.subjectId = "";
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		if (null != title) {
			this.title = title;
		} else {
			this.title = "";
		}
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		if (null != price) {
			this.price = price;
		} else {
			this.price = "";
		}
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubCourseName() {
		return subCourseName;
	}

	public void setSubCourseName(String subCourseName) {
		if (null != subCourseName) {
			this.subCourseName = subCourseName;
		} else {
			this.subCourseName = "";
		}
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		if (null != remark) {
			this.remark = remark;
		} else {
			this.remark = "";
		}
	}

	/** The server's id of the order; "" when the reply names none. */
	private String orderId = "";

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		// Unlike the other fields, orderId starts as "" and so is never null.
		this.orderId = null != orderId ? orderId : "";
	}
}
