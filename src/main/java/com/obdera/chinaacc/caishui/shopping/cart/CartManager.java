/*
 * Defines the cart operations shared by OfflineCartManager, which keeps one local store, and
 * SyncedCartManager, which tracks pending changes against a server.
 */
package com.obdera.chinaacc.caishui.shopping.cart;

import java.util.List;

/**
 * 购物车管理类
 */
public abstract class CartManager {
	public abstract void setRemote(CartRemote paramCartRemote);

	public abstract void add(CartItem paramCartItem);

	public abstract void remove(CartItem paramCartItem);

	public abstract List<CartItem> getItems();

	public abstract void sync();
	
	public abstract boolean contains(String cousreId);
	
	public abstract void deleteRemote(CartItem item);
}
