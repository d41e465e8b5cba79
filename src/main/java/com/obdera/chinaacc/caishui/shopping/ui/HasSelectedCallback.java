/*
 * Implements CartRemote for HasSelectedActivity. The sync and delete methods fetch CourseApi URLs
 * through UrlFetcher on the calling thread and return their result directly. showItems and refresh
 * hand UI work to the main thread through runOnUiThread. When several items are sent at once,
 * their course ids are first joined with CartJson.joinCourseIds.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import java.util.List;

import com.obdera.chinaacc.caishui.shopping.api.CourseApi;
import com.obdera.chinaacc.caishui.shopping.api.UrlFetcher;
import com.obdera.chinaacc.caishui.shopping.cart.CartItem;
import com.obdera.chinaacc.caishui.shopping.cart.CartJson;
import com.obdera.chinaacc.caishui.shopping.cart.CartRemote;
import com.obdera.chinaacc.caishui.shopping.parse.ResponseParser;
import com.obdera.pay.Payment;

class HasSelectedCallback implements CartRemote {

	final HasSelectedActivity activity;

	HasSelectedCallback(HasSelectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public List<? extends CartItem> syncItems(String uid, List<CartItem> cartItems) {
		// The same raw reply is parsed twice: once by Payment to check for success and once by
		// ResponseParser to build the list.
		String reply = UrlFetcher.fetchText(CourseApi.syncSelectCourse(uid, CartJson.joinCourseIds(cartItems)));
		// Returns null whenever Payment does not report success, so callers must treat null as a
		// failed sync.
		return Payment.isSuccess(Payment.parse(reply)) ? ResponseParser.parseSelectCourses(reply) : null;
	}

	@Override
	public void showItems(final List<CartItem> cartItems) {
		// The list is stored before the post so that SetAdapterRunnable can read it when it later
		// runs on the UI thread.
		activity.selectedCourses = cartItems;
		activity.runOnUiThread(new SetAdapterRunnable(this));
	}

	@Override
	public void refresh() {
		activity.runOnUiThread(new DeleteDoneRunnable(this));
	}

	@Override
	public boolean verifyItem(String sid, CartItem item) {
		// Success means only that a non-null reply came back; the content of the reply is not
		// checked.
		return UrlFetcher.fetchText(CourseApi.deleteSelectCourse(sid, item.getCourseId())) != null;
	}

	@Override
	public boolean uploadItems(String sid, List<CartItem> _cartItems) {
		// Follows the same success rule as verifyItem, but joins the ids of all items into a
		// single request.
		return UrlFetcher.fetchText(CourseApi.deleteSelectCourse(sid, CartJson.joinCourseIds(_cartItems))) != null;
	}

}
