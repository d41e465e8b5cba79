/*
 * Serializable holder for one course attachment's URL, title and format, stored exactly as the
 * setters receive them.
 */
package com.obdera.chinaacc.caishui.course.model;

import java.io.Serializable;

/**
 * 课程附件
 *
 */

public class CourseAttachment implements Serializable {

    private String url;
    private String title;
    private String format;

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

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
