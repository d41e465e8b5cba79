/*
 * Course-study report built by JsonParser.parseCourseReport: prompt texts, a current percentage,
 * per-course progress entries and per-section time stats. Both lists start empty, so a report
 * whose lists were never set returns empty lists, not null.
 */
package com.obdera.chinaacc.caishui.report.model;

import com.obdera.chinaacc.caishui.report.model.base.Failable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseReport implements Failable, Serializable
{

	private String coursePrompt;
	private float currentPercent;
	private String currentPrompt;
	/**
	 * The getter returns this same list object, so a caller that changes it changes the report.
	 */
	private List<CourseProgress> studyList = new ArrayList<CourseProgress>();
	private List<SectionStat> smallList = new ArrayList<SectionStat>();
	/**
	 * Set only when parsing throws after the report was created; the other fields keep whatever
	 * had already been stored.
	 */
	private boolean failed = false;

	public String getCurrentPrompt()
	{
		return currentPrompt;
	}

	public void setCurrentPrompt(String currentPrompt)
	{
		this.currentPrompt = currentPrompt;
	}

	public String getCoursePrompt()
	{
		return coursePrompt;
	}

	public void setCoursePrompt(String coursePrompt)
	{
		this.coursePrompt = coursePrompt;
	}

	public float getCurrentPercent()
	{
		return currentPercent;
	}

	public void setCurrentPercent(float currentPercent)
	{
		this.currentPercent = currentPercent;
	}

	public List<CourseProgress> getStudyList()
	{
		return studyList;
	}

	public void setStudyList(List<CourseProgress> studyList)
	{
		this.studyList = studyList;
	}

	public List<SectionStat> getSmallList()
	{
		return smallList;
	}

	public void setSmallList(List<SectionStat> smallList)
	{
		this.smallList = smallList;
	}


	public void setFailed(boolean isFailed)
	{
		failed = isFailed;
	}

	@Override
	public boolean isFailed()
	{
		return failed;
	}

}
