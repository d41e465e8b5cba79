/*
 * Labels each course for one user as purchased ("Y"), in the cart ("N") or neither (""). With an
 * empty uid only an OfflineCartManager is consulted. With a uid, a SyncedCartManager for that user
 * is consulted together with the local purchase table.
 */
package com.obdera.chinaacc.caishui.shopping.purchase;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.chinaacc.caishui.shopping.cart.CartManager;
import com.obdera.chinaacc.caishui.shopping.cart.OfflineCartManager;
import com.obdera.chinaacc.caishui.shopping.cart.SyncedCartManager;
import com.obdera.chinaacc.caishui.shopping.db.LocalCourseDao;
import com.obdera.chinaacc.caishui.shopping.entity.CartItemEntry;

import java.util.List;

/**
 * 
 * Title: 购买状态检查器<br>
 */
public class PurchaseStatusChecker {
	/**
	 * Cart that decides the "N" status; its kind is chosen in the constructor by whether uid is
	 * empty.
	 */
	private CartManager purchaseChecker;
	/**
	 * Created only when uid is non-empty, which is the only case in which getPurchaseStatus uses
	 * it.
	 */
	private LocalCourseDao courseDao;
	private Context context;
	private String uid;
	public PurchaseStatusChecker(Context c, String uid) {
		context = c;
		this.uid = uid;
		if (TextUtils.isEmpty(uid)) {
			purchaseChecker = new OfflineCartManager(context);
		} else {
			purchaseChecker = new SyncedCartManager(context, uid);
			courseDao = new LocalCourseDao(context);
		}
	}
	/** 
	 * 获取该课程的购买状态
	 */
	public String getPurchaseStatus(String courseId) {
		boolean isCoursePurchased = false;
		if (!TextUtils.isEmpty(uid)) {
			isCoursePurchased = courseDao.isCoursePurchased(courseId.trim(), uid);
		}
		// A purchase outranks the cart: a bought course is "Y" even if it is still in the cart, an
		// unbought course in the cart is "N", and otherwise the result is "". courseId must be
		// non-null because it is trimmed.
		return isCoursePurchased ? "Y" : purchaseChecker.contains(courseId.trim()) ? "N" : "";
	}
	
	/** 
	 * 对所有课程进行购买判断
	 */
	public List<CartItemEntry> fillPurchaseStatus(List<CartItemEntry> source) {
 		// Updates the given entries in place and returns the same list.
 		for (CartItemEntry curObj : source) {
			curObj.setStatus(getPurchaseStatus(curObj.getCourseId()));
		}
		return source;
	}
}
