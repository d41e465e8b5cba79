/*
 * Time stats for one section: its length, the time heard and the average time heard.
 * parseCourseReport stores these in minutes, so 150 seconds arrive here as 2.5.
 */
package com.obdera.chinaacc.caishui.report.model;

import java.io.Serializable;

public class SectionStat implements Serializable
{

	private String name;
	private float time;
	private float hearTime;
	private float avgTime;

	public void setName(String name)
	{
		this.name = name;
	}

	public float getTime()
	{
		return time;
	}

	public void setTime(float time)
	{
		this.time = time;
	}

	public float getHearTime()
	{
		return hearTime;
	}

	public void setHearTime(float hearTime)
	{
		this.hearTime = hearTime;
	}

	public float getAvgTime()
	{
		return avgTime;
	}

	public void setAvgTime(float avgTime)
	{
		this.avgTime = avgTime;
	}

}
