package com.obdera.chinaacc.caishui.shopping.entity;

import com.obdera.chinaacc.caishui.shopping.cart.CartItem;

/**
 * 购物车Entry
 */

public class CartItemEntry extends CartItem {
}
