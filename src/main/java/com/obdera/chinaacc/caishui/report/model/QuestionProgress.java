/*
 * Question-practice progress: the percent done, the percent of others beaten and a prompt, all set
 * directly by parseQuestionProgress. prompt starts empty rather than null, and failed marks a code
 * of 0, null input or a parse error.
 */
package com.obdera.chinaacc.caishui.report.model;

import com.obdera.chinaacc.caishui.report.model.base.Failable;

import java.io.Serializable;

/**
 * 做题的进度
 */
public class QuestionProgress implements Failable, Serializable
{
	public float doQuestionPercent;
	public float beatPercent;
	public String prompt = "";

	private boolean failed = false;

	public float getDoQuestionPercent()
	{
		return doQuestionPercent;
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

	public float getBeatPercent()
	{
		return beatPercent;
	}

	public String getPrompt()
	{
		return prompt;
	}

}
