/*
 * Holds one part of a paper: its id and display name, both strings. Unlike the paper and center
 * classes, it does not implement Serializable.
 */
package com.obdera.chinaacc.caishui.exam.entity;

/**
 * 试卷的一个部分（题型大题）
 */
public class ExamSection {

    private String partId;
    private String partName;

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }
}
