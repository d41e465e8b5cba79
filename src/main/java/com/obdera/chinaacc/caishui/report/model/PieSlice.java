/*
 * One pie-chart slice: a color string, a label and a value. parseStudyDetail builds one per course
 * with positive progress, and value is that course's percentage times 100.
 */
package com.obdera.chinaacc.caishui.report.model;

import java.io.Serializable;

/**
 * 饼图的展示
 */
public class PieSlice implements Serializable
{

	private float angle = 3.6f;
	public float value = 0f;
	public float ratio = 0f;
	public String color;
	public String label;

	public PieSlice()
	{
	}

	public PieSlice(String color, String label, float values)
	{
		this.color = color;
		this.label = label;
		this.value = values;
	}

}
