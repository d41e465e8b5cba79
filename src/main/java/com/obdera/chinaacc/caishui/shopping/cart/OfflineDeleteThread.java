/*
 * Removes one item from the offline store on a background thread, then asks the remote, if one is
 * set, to refresh.
 */
package com.obdera.chinaacc.caishui.shopping.cart;

/**
 * 购物车删除商品
 * 无网络
 */

class OfflineDeleteThread extends Thread {
	final OfflineCartManager manager;
	private final CartItem item;

	OfflineDeleteThread(OfflineCartManager manager, CartItem item) {
		this.manager = manager;
		this.item = item;
	}

	@Override
	public void run() {
		manager.store.remove(item);
		if (manager.remote != null) {
			manager.remote.refresh();
		}
	}
}
