package com.obdera.chinaacc.caishui.shopping.entity;

import com.obdera.chinaacc.caishui.shopping.cart.CartItem;

/**
 * 购物车Entry
 */

public class CartItemEntry extends CartItem {
	private String closeDate;
	private int dispOrder;
	private int eduSubjectId;
	/**
	 * Buy status: "Y" bought, "N" in the cart, "" neither.
	 */
	private String status = "";

	public void setCloseDate(String closeDate) {
		this.closeDate = closeDate;
	}

	public void setDispOrder(int dispOrder) {
		this.dispOrder = dispOrder;
	}

	public void setEduSubjectId(int eduSubjectId) {
		this.eduSubjectId = eduSubjectId;
	}

	/** Shown as the first part of the cart row. */
	public void setEduSubjectName(String eduSubjectName) {
		setSubjectName(eduSubjectName);
	}

	/** Shown as the second part of the cart row. */
	public void setCourseEduName(String courseEduName) {
		setSubCourseName(courseEduName);
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
