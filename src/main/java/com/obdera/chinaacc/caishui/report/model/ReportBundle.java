/*
 * Observable wrapper that joins an AccuracyInfo, a QuestionProgress and a StudyDetail behind flat
 * getters. Each part stays null until its setter runs. Until then, each getter falls back to 0, an
 * empty string or a new empty list instead of throwing. Observers are notified on every
 * notifyObservers call, whether or not anything was set.
 */
package com.obdera.chinaacc.caishui.report.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Observable is not Serializable, so a deserialized copy gets an empty observer list from
 * Observable's constructor and keeps only the fields declared here.
 */
public class ReportBundle extends Observable implements Serializable
{
	private AccuracyInfo accuracyInfo;
	private QuestionProgress questionProgress;
	private StudyDetail studyDetail;

	/**
	 * Returned by toString; while it is null, toString returns a fixed default text instead.
	 */
	public String message;

	/**
	 * Always reports a change; notifyObservers below marks it too.
	 */
	@Override
	public boolean hasChanged()
	{
		return true;
	}

	/** Marks the change first: Observable notifies only after setChanged(). */
	@Override
	public void notifyObservers(Object data)
	{
		setChanged();
		super.notifyObservers(data);
	}

	@Override
	public String toString()
	{
		return (message != null) ? message : "接口返回数据正确!";
	}

	public void setAccuracyInfo(AccuracyInfo accuracyInfo)
	{
		this.accuracyInfo = accuracyInfo;
	}

	public void setQuestionProgress(QuestionProgress questionProgress)
	{
		this.questionProgress = questionProgress;
	}

	public void setStudyDetail(StudyDetail studyDetail)
	{
		this.studyDetail = studyDetail;
	}

	/**
	 * 正确率相关
	 * **/
	public float getAccuracy()
	{
		return accuracyInfo != null ? accuracyInfo.getAccuracy() : 0f;
	}

	public float getAvgAccuracy()
	{
		return accuracyInfo != null ? accuracyInfo.getAvgAccuracy() : 0f;
	}

	public String getAccuracyPrompt()
	{
		// Returns the part's situation text, not its accuracyPrompt field.
		return accuracyInfo != null ? accuracyInfo.getSituation() : "";
	}

	public float getProficiency()
	{
		return accuracyInfo != null ? accuracyInfo.getProficiency() : 0f;
	}

	/** 答题相关 */
	public float getDoQuestionPercent()
	{
		return questionProgress != null ? questionProgress.getDoQuestionPercent() : 0f;
	}

	public float getBeatPercent()
	{
		return questionProgress != null ? questionProgress.getBeatPercent() : 0f;
	}

	public String getQuestionPrompt()
	{
		return questionProgress != null ? questionProgress.getPrompt() : "";
	}

	/** 听课相关 */
	public float getCurrentPercent()
	{
		return studyDetail != null ? studyDetail.getCurrentPercent() : 0f;
	}

	public String getCoursePrompt()
	{
		return studyDetail != null ? studyDetail.getCoursePrompt() : "";
	}

	public List<PieSlice> getStudyList()
	{
		// While studyDetail is null, each call creates a new list, so adding to it changes nothing
		// stored.
		return studyDetail != null ? studyDetail.getStudyList() : new ArrayList<PieSlice>();
	}

	public String getCurrentPrompt()
	{
		return studyDetail != null ? studyDetail.getCurrentPrompt() : "";
	}

}
