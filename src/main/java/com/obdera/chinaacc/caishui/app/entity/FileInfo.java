/*
 * Serializable record of a downloadable file: its URL, file name and an optional checksum, each
 * set and read through plain accessors.
 */
package com.obdera.chinaacc.caishui.app.entity;

import java.io.Serializable;

public class FileInfo implements Serializable {

	private String url;
	private String fileName;
	/**
	 * Stays null until setChecksum is called, so null means no checksum was given.
	 */
	private String checksum = null;

	/**
	 * @return url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @param fileName
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public String getChecksum() {
		return this.checksum;
	}

}
