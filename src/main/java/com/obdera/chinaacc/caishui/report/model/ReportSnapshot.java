/*
 * Observable wrapper that joins a ScoreInfo, a StudyProgress and a CourseReport behind flat
 * getters; each part is null until set. A missing part makes its getters return 0, an empty string
 * or a new empty list. parseCourseReport can return null, so storing its result may leave the
 * course getters on these defaults.
 */
package com.obdera.chinaacc.caishui.report.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ReportSnapshot extends Observable implements Serializable
{
	private ScoreInfo scoreInfo;
	private StudyProgress studyProgress;
	private CourseReport courseReport;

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

	public void setStudyProgress(StudyProgress studyProgress)
	{
		this.studyProgress = studyProgress;
	}

	public void setCourseReport(CourseReport courseReport)
	{
		this.courseReport = courseReport;
	}

	public void setScoreInfo(ScoreInfo scoreInfo)
	{
		this.scoreInfo = scoreInfo;
	}

	/** 听课进度相关 */
	public float getStudyTimePercent()
	{
		return studyProgress != null ? studyProgress.getStudyTimePercent() : 0f;
	}

	public float getBeatPercent()
	{
		return studyProgress != null ? studyProgress.getBeatPercent() : 0f;
	}

	public String getPrompt()
	{
		return studyProgress != null ? studyProgress.getPrompt() : "";
	}

	/** 课程相关 */
	public String getCoursePrompt()
	{
		return courseReport != null ? courseReport.getCoursePrompt() : "";
	}

	public float getCurrentPercent()
	{
		return courseReport != null ? courseReport.getCurrentPercent() : 0f;
	}

	public List<CourseProgress> getStudyList()
	{
		// While courseReport is null, each call builds a fresh list; otherwise the report's own
		// list object is returned.
		return courseReport != null ? courseReport.getStudyList() : new ArrayList<CourseProgress>();
	}

	public List<SectionStat> getSmallList()
	{
		return courseReport != null ? courseReport.getSmallList() : new ArrayList<SectionStat>();
	}

	public String getCurrentPrompt()
	{
		return courseReport != null ? courseReport.getCurrentPrompt() : "";
	}

	/** 点评演讲相关 */
	public String getLecturePrompt()
	{
		// Never null, because ScoreInfo.getLecturePrompt itself maps a null prompt to an empty
		// string.
		return scoreInfo != null ? scoreInfo.getLecturePrompt() : "";
	}
}
