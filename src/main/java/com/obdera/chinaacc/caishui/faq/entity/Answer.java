/*
 * Holds one teacher reply as a plain bean, linked to its question by questionId and carried inside
 * Question.getAnswer(). The aliases getContent and getTime only read, so values are written only
 * through setAnswerContent and setCreateTime.
 */
package com.obdera.chinaacc.caishui.faq.entity;

import java.io.Serializable;

/**
 * 老师对问题的回复. answerContent/content and createTime/time are one field each.
 */
public class Answer implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Server id of the question this reply belongs to.
	 */
	private int questionId;
	private String answerContent;
	private String createTime;
	private String answererName;
	/**
	 * Stored exactly as given; no range is checked here.
	 */
	private int evaluationValue;
	/** 内容中解析出的图片地址, 只在显示时使用 */
	private String imagePath;

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public String getAnswerContent() {
		return answerContent;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	/**
	 * Read-only alias, so it always reflects whatever setAnswerContent last stored.
	 */
	public String getContent() {
		return answerContent;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTime() {
		return createTime;
	}

	public String getAnswererName() {
		return answererName;
	}

	public void setAnswererName(String answererName) {
		this.answererName = answererName;
	}

	public int getEvaluationValue() {
		return evaluationValue;
	}

	public void setEvaluationValue(int evaluationValue) {
		this.evaluationValue = evaluationValue;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
