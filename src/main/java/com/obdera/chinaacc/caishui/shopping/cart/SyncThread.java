/*
 * Syncs the cart on a background thread, calling showItems from that thread. It uploads pending
 * deletions and sends the merged local list; on a reply, the server's list becomes the new
 * baseline.
 */
package com.obdera.chinaacc.caishui.shopping.cart;

import java.util.List;

/**
 * 购物车
 * 同步网络
 */

class SyncThread extends Thread {
	final SyncedCartManager manager;

	SyncThread(SyncedCartManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		List<CartItem> deletedList = manager.deletedStore.getItems();
		manager.remote.uploadItems(manager.prefix, deletedList);
		List<CartItem> localList = manager.getItems();
		List<? extends CartItem> remoteList = manager.remote.syncItems(
				manager.prefix, localList);
		if (remoteList == null) { // the sync failed: the local cart stays as it is
			manager.remote.showItems(localList);
			return;
		}
		// All three stores are emptied and the normal store is refilled, so the server's list
		// becomes the baseline with no pending changes.
		manager.addedStore.clear();
		manager.normalStore.clear();
		manager.deletedStore.clear();
		for (CartItem item : remoteList) {
			manager.normalStore.add(item);
		}
		manager.remote.showItems((List<CartItem>) remoteList);
	}
}
