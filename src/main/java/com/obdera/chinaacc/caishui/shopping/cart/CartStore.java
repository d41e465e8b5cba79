/*
 * Persists one cart list as JSON in a SharedPreferences file, using the same string as the file
 * name and the entry key. Every operation re-reads and re-parses the whole list, and each change
 * writes it back with a synchronous commit.
 */
package com.obdera.chinaacc.caishui.shopping.cart;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.List;
import java.util.Set;

/**
 * 数据存储器
 */

public class CartStore {

	private SharedPreferences prefs;
	private String key;

	public CartStore(Context context, String key) {
		prefs = context.getSharedPreferences(key, 0);
		this.key = key;
	}

	public void add(CartItem item) {
		Set<CartItem> localSet = readItems();
		// Set semantics apply by courseId: adding a course that is already stored leaves the
		// stored entry unchanged.
		localSet.add(item);
		writeItems(localSet);
	}

	public void remove(CartItem item) {
		Set<CartItem> items = readItems();
		if (items.contains(item)) {
			items.remove(item);
		}
		writeItems(items);
	}

	public void clear() {
		// Writes "", which reads back as an empty list.
		writeItems(null);
	}

	public List<CartItem> getItems() {
		return CartJson.toList(readItems());
	}

	public boolean isEmpty2() {
		return readItems().isEmpty();
	}

	public boolean contains2(CartItem item) {
		return readItems().contains(item);
	}

	private Set<CartItem> readItems() {
		String json = prefs.getString(key, "");
		Log.i("JSON read", json);
		return CartJson.parseItems(json);
	}

	private void writeItems(Set<CartItem> items) {
		String json = CartJson.toJson(items);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, json).commit();
	}
}
