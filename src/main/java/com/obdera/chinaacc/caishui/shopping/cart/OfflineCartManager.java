/*
 * Keeps the cart only locally, in the store keyed "unload", which SyncedCartManager drains into
 * its own stores when it is constructed. Adds and removes run on the caller's thread; deleteRemote
 * removes on a background thread.
 */
package com.obdera.chinaacc.caishui.shopping.cart;

import android.content.Context;

import java.util.List;

/**
 * 购物车管理，无网络
 */

public class OfflineCartManager extends CartManager {
	CartStore store;
	CartRemote remote;

	public OfflineCartManager(Context context) {
		store = CartStoreFactory.create(context, "unload");
	}

	@Override
	public void add(CartItem paramCartItem) {
		store.add(paramCartItem);
	}

	@Override
	public void remove(CartItem paramCartItem) {
		store.remove(paramCartItem);
	}

	@Override
	public List<CartItem> getItems() {
		return store.getItems();
	}

	@Override
	public boolean contains(String courseId) {
		// Null or empty ids are never reported as present; otherwise this scans all stored items
		// for an exact match.
		if (courseId == null || "".equals(courseId)) {
			return false;
		}
		for (CartItem item : getItems()) {
			if (courseId.equals(item.getCourseId())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void deleteRemote(CartItem item) {
		if (item != null) {
			new OfflineDeleteThread(this, item).start();
		}
	}

	@Override
	public void sync() {
		if (remote != null) {
			List<CartItem> list = getItems();
			remote.showItems(list);
		}
	}

	@Override
	public void setRemote(CartRemote remote) {
		this.remote = remote;
	}
}
