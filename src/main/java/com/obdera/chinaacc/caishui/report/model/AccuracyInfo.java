/*
 * Holds accuracy and proficiency figures with their prompt texts, in public fields that
 * JsonParser.parseAccuracy fills directly. failed starts false and is set when the reply's code is
 * 0 or parsing throws.
 */
package com.obdera.chinaacc.caishui.report.model;

import com.obdera.chinaacc.caishui.report.model.base.Failable;

import java.io.Serializable;

public class AccuracyInfo implements Failable, Serializable
{
	public float accuracy;
	public float avgAccuracy;

	public String accuracyPrompt;
	public String situation;

	public float proficiency;
	public String proficiencyPrompt;

	private boolean failed = false;

	public float getAccuracy()
	{
		return accuracy;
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

	public float getAvgAccuracy()
	{
		return avgAccuracy;
	}

	public String getSituation()
	{
		return situation;
	}

	public float getProficiency()
	{
		return proficiency;
	}
}
