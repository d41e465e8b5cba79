/*
 * Holds one course in the cart, identified by its course id. Equality and hashing use only
 * courseId, which lets the HashSet in CartJson and CartStore keep one entry per course.
 */
package com.obdera.chinaacc.caishui.shopping.cart;

/**
 * 购物车基类
 */

public class CartItem {
	protected String courseId;
	protected String name;
	protected int quantity;
	protected int subjectId;
	protected int price;
	protected String title;
	protected String description = "";
	private String subjectName = "";
	private String subCourseName = "";
	
	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setSubCourseName(String subCourseName) {
		this.subCourseName = subCourseName;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	
	public String getSubjectName() {
		return subjectName;
	}

	public String getSubCourseName() {
		return subCourseName;
	}

	/**
	 * Falls back to identity hashing when courseId is null, matching equals, which treats such an
	 * item as equal to nothing.
	 */
	@Override
	public int hashCode() {
		return this.courseId != null ? this.courseId.hashCode() : super
				.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Example: two items with courseId "101" are equal even if their price and title differ,
		// while an item with a null courseId is not equal even to itself.
		boolean equal = false;
		if ((obj != null) && (obj instanceof CartItem)) {
			CartItem that = (CartItem) obj;
			if (this.courseId != null)
				equal = this.courseId.equals(that.courseId);
		}
		return equal;
	}
}
