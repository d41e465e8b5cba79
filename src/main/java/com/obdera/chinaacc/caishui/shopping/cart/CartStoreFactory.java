/*
 * Creates a CartStore for the given context and preferences key.
 */
package com.obdera.chinaacc.caishui.shopping.cart;

import android.content.Context;

/**
 * 数据存储器工厂
 */

public class CartStoreFactory {

	public static CartStore create(Context context, String key) {
		return new CartStore(context, key);
	}
}
