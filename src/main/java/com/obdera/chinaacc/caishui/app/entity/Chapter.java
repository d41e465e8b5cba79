/*
 * Serializable holder for one chapter: its name, title, order and list of PageItem pages, filled
 * through setters. SyncTask stores the chapter and uses its name and items to link each page to
 * it.
 */
package com.obdera.chinaacc.caishui.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 章实体，包含其下的页面列表
 * 
 */
public class Chapter implements Serializable {

	private String name;
	private String title;
	private int order;
	private List<PageItem> items;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public List<PageItem> getItems() {
		return items;
	}

	public void setItems(List<PageItem> items) {
		this.items = items;
	}

}
