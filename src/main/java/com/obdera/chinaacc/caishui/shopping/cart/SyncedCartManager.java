/*
 * Tracks a signed-in cart as a baseline in the normal store plus pending changes in the added and
 * deleted stores, each keyed by the prefix. add and remove only adjust pending stores, getItems
 * merges all three, and SyncThread rebuilds them from the server.
 */
package com.obdera.chinaacc.caishui.shopping.cart;

import android.content.Context;

import java.util.List;

/**
 * 购物车管理，有网络
 */

public class SyncedCartManager extends CartManager {
	CartRemote remote;
	CartStore deletedStore;
	CartStore addedStore;
	CartStore normalStore;
	String prefix;
	private CartStore unloadStore;

	public SyncedCartManager(Context context, String k) {
		normalStore = CartStoreFactory.create(context, CartJson.joinKeys(k, "N"));
		deletedStore = CartStoreFactory.create(context, CartJson.joinKeys(k, "D"));
		addedStore = CartStoreFactory.create(context, CartJson.joinKeys(k, "A"));
		unloadStore = CartStoreFactory.create(context, "unload");
		// Items saved while offline in the "unload" store move into the added store once, and that
		// store is then emptied.
		if (!unloadStore.isEmpty2()) {
			addAll(unloadStore.getItems());
			unloadStore.clear();
		}
		this.prefix = k;
	}

	@Override
	public void setRemote(CartRemote remote) {
		this.remote = remote;
	}

	/**
	 * Re-adding a course that is pending deletion just cancels the deletion, and a course already
	 * in the cart is not added twice.
	 */
	@Override
	public void add(CartItem item) {
		// 检查删除缓存中是否已存在条目
		if (deletedStore.contains2(item)) {
			deletedStore.remove(item);
		} else if (!normalStore.contains2(item) && !addedStore.contains2(item)) {
			addedStore.add(item);
		}
	}

	public void addAll(List<CartItem> lists) {
		for (CartItem item : lists) {
			add(item);
		}
	}

	@Override
	public void remove(CartItem item) {
		// A baseline item stays in the normal store and is hidden through the deleted store until
		// the next sync.
		if (normalStore.contains2(item)) {
			deletedStore.add(item);
		} else if (addedStore.contains2(item)) {
			addedStore.remove(item);
		}
	}

	@Override
	public List<CartItem> getItems() {
		List<CartItem> result1 = normalStore.getItems();
		List<CartItem> result2 = deletedStore.getItems();
		List<CartItem> result3 = addedStore.getItems();

		// Example: normal {A, B}, deleted {B} and added {C} give [A, C], with matching by
		// courseId.
		result1.removeAll(result2);
		result1.addAll(result3);
		return result1;
	}

	@Override
	public void sync() {
		if (this.remote != null) {
			new SyncThread(this).start();
		}
	}

	@Override
	public boolean contains(String courseId) {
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
			new DeleteRemoteThread(this, item).start();
		}
	}
}
