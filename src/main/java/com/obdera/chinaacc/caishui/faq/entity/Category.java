/*
 * Plain bean for one question category within a board; getId and getName are read-only aliases, so
 * values are set only through setCategoryId and setCategoryName.
 */
package com.obdera.chinaacc.caishui.faq.entity;

/**
 * 版块下的问题分类. categoryId/id and categoryName/name are one field each.
 */
public class Category {
	private int categoryId;
	private String categoryName;
	/** 所属版块id (boardID) */
	private int courseId;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getName() {
		return categoryName;
	}

	public int getCourseId() {
		return courseId;
	}

	/**
	 * Links the category to a Course through the same int board id that Course.getCourseId
	 * returns.
	 */
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
}
