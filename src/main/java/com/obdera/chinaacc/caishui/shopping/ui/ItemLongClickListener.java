/*
 * Long-press handler on the cart list that asks the activity to show its delete dialog for the
 * pressed row.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.shopping.cart.CartItem;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final HasSelectedActivity activity;

	ItemLongClickListener(HasSelectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		CartItem item = null;
		Object object = parent.getItemAtPosition(position);
		// A row object that is not a CartItem leaves item null, and showDeleteDialog is still
		// called with that null.
		if (object instanceof CartItem) {
			item = (CartItem) object;
		}
		activity.showDeleteDialog(item);
		// Returning false reports the long click as not consumed, so a normal item click can still
		// follow.
		return false;
	}
}
