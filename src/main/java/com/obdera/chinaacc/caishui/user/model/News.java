/*
 * Serializable news item. NewsListRequest fills the title, image URL, url and summary. Getters
 * substitute defaults, so display code need not check for null. description has no setter in this
 * class, so getDescription returns an empty string.
 */
package com.obdera.chinaacc.caishui.user.model;

import java.io.Serializable;

public class News implements Serializable {
    private String title;
    private String summary;
    private String description;
    private String url;
    private String content;
    private String imageUrl;
    private int commentCount = 0;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        // Falls back to url when no content is set, so toString and other readers show the link
        // instead of null.
        return content == null ? url : content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        // A null url is replaced with a fixed default address, so getUrl returns null only if
        // setUrl was never called.
        this.url = url == null ? "http://www.site.example" : url;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    @Override
    public String toString() {
        return "the News object====title-->" + getTitle() + ",url--->"
                + getUrl() + ",content---->" + getContent();
    }

}
