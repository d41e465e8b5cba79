/*
 * Listening detail parsed by parseStudyDetail: the current percentage, two prompts and one pie
 * slice per course. The defaults are 0, empty strings and an empty list, so a failed result still
 * gives no slices rather than null.
 */
package com.obdera.chinaacc.caishui.report.model;

import com.obdera.chinaacc.caishui.report.model.base.Failable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudyDetail implements Failable, Serializable
{
	public float currentPercent;
	public String coursePrompt = "";
	public List<PieSlice> studyList = new ArrayList<PieSlice>();
	public String currentPrompt = "";

	private boolean failed = false;

	public float getCurrentPercent()
	{
		return currentPercent;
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

	public String getCoursePrompt()
	{
		return coursePrompt;
	}

	public List<PieSlice> getStudyList()
	{
		return studyList;
	}

	public String getCurrentPrompt()
	{
		return currentPrompt;
	}

}
