/*
 * One answer choice of a question: its label, display text and selection state. getState and
 * getSelected return the same value.
 */
package com.obdera.chinaacc.caishui.exam.entity;

/**
 * 选项。state 0 未选，3 已选
 */
public class Option {

    /** "A", "B" ... as in the stored answers. */
    private String label;
    private String text;
    /**
     * The class comment names only 0 and 3; nothing here checks the value.
     */
    private int state;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getState() {
        return state;
    }

    /** Same field as getState. */
    public int getSelected() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
