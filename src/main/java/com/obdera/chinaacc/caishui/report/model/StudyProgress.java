/*
 * Listening-time percentage, percent of others beaten and a prompt, with defaults of 0 and an
 * empty string. parseStudyProgress can hand it back with these defaults and failed still false.
 */
package com.obdera.chinaacc.caishui.report.model;

import com.obdera.chinaacc.caishui.report.model.base.Failable;

import java.io.Serializable;

public class StudyProgress implements Failable, Serializable
{
	public float studyTimePercent = 0f;
	public float beatPercent = 0f;
	public String prompt = "";

	private boolean failed = false;

	public float getStudyTimePercent()
	{
		return studyTimePercent;
	}

	public void setStudyTimePercent(float studyTimePercent)
	{
		this.studyTimePercent = studyTimePercent;
	}

	public float getBeatPercent()
	{
		return beatPercent;
	}

	public void setBeatPercent(float beatPercent)
	{
		this.beatPercent = beatPercent;
	}

	public String getPrompt()
	{
		return prompt;
	}

	public void setPrompt(String prompt)
	{
		this.prompt = prompt;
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
