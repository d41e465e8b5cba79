/*
 * Removes one item on a background thread. The item is removed from the synced cart only when
 * verifyItem returns true, and refresh always follows.
 */
package com.obdera.chinaacc.caishui.shopping.cart;

/**
 * 购物车删除商品
 * 有网络
 */

class DeleteRemoteThread extends Thread {
	final SyncedCartManager manager;
	private final CartItem item;

	DeleteRemoteThread(SyncedCartManager manager, CartItem item) {
		this.manager = manager;
		this.item = item;
	}

	@Override
	public void run() {
		boolean hasDeleted = manager.remote.verifyItem(manager.prefix, item);
		if (hasDeleted) {
			manager.remove(item);
		}
		manager.remote.refresh();
	}
}
