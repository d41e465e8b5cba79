/*
 * Holds one exam center of a course, filled from the center list reply and kept as a Serializable
 * value. getName and getCenterName both return centerName.
 */
package com.obdera.chinaacc.caishui.exam.entity;

import java.io.Serializable;

/**
 * 考试中心
 */
public class ExamCenter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Filled from the reply's centerID, which CenterRequest reads with getString, so a center that
     * lacks it fails the whole parse.
     */
    private String centerId;
    private String centerName;
    private String siteCourseId;

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getCenterName() {
        return centerName;
    }

    /** Same field as getCenterName. */
    public String getName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getSiteCourseId() {
        return siteCourseId;
    }

    public void setSiteCourseId(String siteCourseId) {
        this.siteCourseId = siteCourseId;
    }
}
