/*
 * Serializable question-and-answer record. QuestionListRequest fills id, pid, title, question,
 * answer, createTime, replyUser and replyTime from each JSON entry. Several fields, such as id,
 * pid, replyUser and tag, have setters but no getters in this class.
 */
package com.obdera.chinaacc.caishui.user.model;

import java.io.Serializable;

/**
 * 问答信息
 */
public class Question implements Serializable {
    private String id; // 提问的id
    private String category;// 课程类别
    private String question;// 问题
    private String subject; // 科目
    private String title;
    private String source;// 提问的来源
    private String replyUser;// 答复用户
    private String replyTime;// 答复时间
    private String tag;
    /**
     * Defaults to 0 until setState is called.
     */
    private int state;
    /**
     * Defaults to 0 and has only a setter here.
     */
    private int count;// 追问次数
    private String pid;// 追问id
    private String createTime;// 创建时间
    private String answer;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setReplyUser(String replyUser) {
        this.replyUser = replyUser;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }



}
