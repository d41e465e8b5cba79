/*
 * Immutable value holder: the constructor fixes the three strings and the getters only read them
 * back, with null accepted since nothing checks it.
 */
package com.obdera.chinaacc.caishui.user.model;

/**
 * 补充学习记录: the time, title and content sent by FaqRequestBuilder.buildAddRecordParams.
 */
public class StudyRecord {
	private final String time;
	private final String title;
	private final String content;

	public StudyRecord(String time, String title, String content) {
		this.time = time;
		this.title = title;
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
