/*
 * Observable holder of a ScoreInfo plus two independent float values, ownValue and peerValue. Its
 * string getters read the score, image link, prompt and teacher name from the ScoreInfo.
 */
package com.obdera.chinaacc.caishui.report.model;

import java.io.Serializable;
import java.util.Observable;

public class ReportInfo extends Observable implements Serializable
{

	/**
	 * Starts as a default ScoreInfo, so the getters return its defaults, such as score "0", until
	 * setInfo runs; after setInfo(null) they return empty strings.
	 */
	private ScoreInfo info = new ScoreInfo();
	private float ownValue;
	private float peerValue;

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

	public void setInfo(ScoreInfo info)
	{
		this.info = info;
	}

	public float getOwnValue()
	{
		return ownValue;
	}

	public void setOwnValue(float ownValue)
	{
		this.ownValue = ownValue;
	}

	public float getPeerValue()
	{
		return peerValue;
	}

	public void setPeerValue(float peerValue)
	{
		this.peerValue = peerValue;
	}

	public String getScore()
	{
		return info != null ? info.score : "";
	}

	public String getImgUrl()
	{
		return info != null ? info.imgUrl : "";
	}

	public String getPrompt()
	{
		return info != null ? info.prompt : "";
	}

	public String getTeacherName()
	{
		return info != null ? info.teacherName : "";
	}
}
