/*
 * Lecture score, image link, prompt texts and teacher name, filled by parseScoreInfo. The field
 * defaults, such as score "0" and the fixed teacher name, remain whenever the reply is not a
 * success, because the parser calls the setters only after it has read every value.
 */
package com.obdera.chinaacc.caishui.report.model;

import com.obdera.chinaacc.caishui.report.model.base.Failable;

import java.io.Serializable;

public class ScoreInfo implements Failable, Serializable
{
	public String score = "0";
	public String imgUrl = "";
	public String prompt = "";
	public String teacherName = "网校老师";
	public String lecturePrompt = "";

	private boolean failed = false;

	public void setScore(String score)
	{
		this.score = score;
	}

	public void setImgUrl(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}

	public void setPrompt(String prompt)
	{
		this.prompt = prompt;
	}

	public void setTeacherName(String teacherName)
	{
		this.teacherName = teacherName;
	}

	public String getLecturePrompt()
	{
		return lecturePrompt == null ? "" : lecturePrompt;
	}

	public void setLecturePrompt(String lecturePrompt)
	{
		this.lecturePrompt = lecturePrompt;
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
