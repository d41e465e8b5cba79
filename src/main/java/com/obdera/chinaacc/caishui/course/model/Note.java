/*
 * Note a user writes against a cware, video and node, carrying a title and body. The no-argument
 * constructor leaves every field null for setters to fill. The six-argument one assigns all fields
 * at once.
 */
package com.obdera.chinaacc.caishui.course.model;

public class Note {

	public Note() {
		super();
	}

	/**
	 * All six parameters are Strings, so arguments passed in the wrong order still compile and
	 * silently land in the wrong fields.
	 */
	public Note(String CwareID, String VideoID, String NodeID, String title,
			String content, String userid) {
		super();
		cwareId = CwareID;
		videoId = VideoID;
		nodeId = NodeID;
		this.title = title;
		this.content = content;
		this.userId = userid;
	}

	private String cwareId;
	private String videoId;
	private String nodeId;
	private String title;
	private String content;
	private String userId;

	public String getCwareId() {
		return cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userid) {
		this.userId = userid;
	}

	@Override
	public String toString() {
		// Labels each value with its constructor parameter name, and null fields print as "null".
		return "Note [CwareID=" + cwareId + ", VideoID=" + videoId
				+ ", NodeID=" + nodeId + ", title=" + title + ", content="
				+ content + ", userid=" + userId + "]";
	}

}
