/*
 * Plain pair of a link title and URL, stored without validation.
 */
package com.obdera.chinaacc.caishui.course.model;

/**
 * 扩展链接
 *
 */

public class CourseLink {
	private String url;
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
