/*
 * Lets cart managers display items and verify, upload or sync them remotely under a user id.
 */
package com.obdera.chinaacc.caishui.shopping.cart;

import java.util.List;

public interface CartRemote {
	void refresh();

	void showItems(List<CartItem> paramList);

	boolean verifyItem(String userId, CartItem item);

	boolean uploadItems(String userId, List<CartItem> items);

	List<? extends CartItem> syncItems(String userId, List<CartItem> items);
}
