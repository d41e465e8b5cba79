/*
 * Numbers one question for display: its number in the paper, its place under a stem and the part
 * that holds it. For example, the second sub-question under stem 5 in the first part has number 5,
 * subNumber 2 and partIndex 1. getTitle and getCount return number and subNumber under other
 * names.
 */
package com.obdera.chinaacc.caishui.exam.entity;

/**
 * 题号信息：题号、小题号、所在部分
 */
public class QuestionInfo {

    /** Question number in the paper; sub-questions carry their stem's number. */
    private int number;
    /** 1-based number under the stem, 0 for a top-level question. */
    private int subNumber;
    /** 1-based index of the part. */
    private int partIndex;
    private String partName;

    public int getNumber() {
        return number;
    }

    /** Same field as getNumber. */
    public int getTitle() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getSubNumber() {
        return subNumber;
    }

    /** Same field as getSubNumber. */
    public int getCount() {
        return subNumber;
    }

    public void setSubNumber(int subNumber) {
        this.subNumber = subNumber;
    }

    public int getPartIndex() {
        return partIndex;
    }

    public void setPartIndex(int partIndex) {
        this.partIndex = partIndex;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }
}
