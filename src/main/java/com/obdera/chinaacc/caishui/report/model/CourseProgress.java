/*
 * One course's entry in a course report's studyList. parseCourseReport sets its id, its name and a
 * percentage parsed as a float, which is 0 when the key is missing.
 */
package com.obdera.chinaacc.caishui.report.model;

import java.io.Serializable;

/**
 * 课程列表中的一项
 */
public class CourseProgress implements Serializable
{
	private String courseId;
	private String courseName;
	private float percentage;

	public void setCourseId(String courseId)
	{
		this.courseId = courseId;
	}

	public String getCourseName()
	{
		return courseName;
	}

	public void setCourseName(String courseName)
	{
		this.courseName = courseName;
	}

	public float getPercentage()
	{
		return percentage;
	}

	public void setPercentage(float percentage)
	{
		this.percentage = percentage;
	}

}
