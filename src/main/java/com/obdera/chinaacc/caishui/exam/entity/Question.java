/*
 * One question of a paper: its type, the stem it hangs under, its content, the right answer, an
 * explanation and its list of options. The options are filled by adding to the list that
 * getOptions returns.
 */
package com.obdera.chinaacc.caishui.exam.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 试题。type 1 单选，2 多选，3 判断，4 简答，5 不显示
 */
public class Question {

    private String id;
    private int type;
    /** Id of the stem this question belongs to; null or "0" for a top-level question. */
    private String parentId;
    private String content;
    /**
     * Compared against the labels of the options, such as "A" or "B".
     */
    private String answer;
    private String resolve;
    /**
     * Created empty with the object, so it is never null, and getOptions returns this same list.
     * With no setter, adding to the returned list is the only way to fill it.
     */
    private ArrayList<Option> options = new ArrayList<Option>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getResolve() {
        return resolve;
    }

    public void setResolve(String resolve) {
        this.resolve = resolve;
    }

    public List<Option> getOptions() {
        return options;
    }
}
