/*
 * Plain holder for one msg_push row: message carries the read flag as text ("0" on insert, 1 once
 * marked) and updateTime the formatted insert time.
 */
package com.obdera.chinaacc.caishui.push.entity;

public class PushMessage {
	
	private String message;
	private String title;
	private String updateTime;
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
