/*
 * Serializable record for one page under a chapter: name, type, position, duration, cover, remote
 * URL and local path, plus an enabled flag. SyncTask uses name as the topic key, and url with
 * localPath to record where each page's file is stored.
 */
package com.obdera.chinaacc.caishui.app.entity;

import java.io.Serializable;

/**
 * 章下的页面实体
 * 
 */
public class PageItem implements Serializable {

	private String name;
	private String type;
	/**
	 * index and majorId have setters only, so nothing in this class reads them back.
	 */
	private int index;
	private int duration;
	private String cover;
	private int majorId;
	private String url;
	private String localPath;
	/**
	 * A new page starts enabled until setEnabled(false) is called.
	 */
	private boolean enabled = true;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	/**
	 * The major the topic belongs to; stored only.
	 */
	public void setMajorId(int majorId) {
		this.majorId = majorId;
	}

}
