/*
 * Holds one user's location entry as parsed by LocationListRequest, with every field kept as a
 * string.
 */
package com.obdera.chinaacc.caishui.user.model;

/**
 * 用户位置信息
 * 
 */
public class UserLocation {
	private String username;// 姓名
	private String userId;
	private String iconUrl;
	/**
	 * Stored as text, and LocationListRequest keeps only entries where it is "1". This field and
	 * createTime have setters but no getters.
	 */
	private String enable;
	private String location;
	private String createTime;

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

}
