/*
 * Maps the queList array of a response into Question objects with the same field mapping as
 * MyQuestionParser. It stores nothing and sets no user id or submit status.
 */
package com.obdera.chinaacc.caishui.faq.parser;

import com.obdera.chinaacc.caishui.faq.entity.Question;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析服务器返回的问题列表
 */
public class QuestionListParser extends BaseParser<List<Question>>{

	public List<Question> parseQuestions(String attachment) {
		List<Question> questions = new ArrayList<Question>();
		try {
			JSONObject jsonObject = new JSONObject(attachment);
			JSONArray questionArr = jsonObject.optJSONArray("queList");
			// A missing or non-array queList returns null, while invalid JSON returns an empty
			// list through the catch below.
			if(questionArr==null){
				return null;
			}
			for (int i = 0; i < questionArr.length(); i++) {
				// 实例化问题对象
				Question question = new Question();
				// 取出每个问题
				JSONObject questionInfo = questionArr.optJSONObject(i);
				// 设置属性,存入到question对象中
				question.setIsAnswer(questionInfo.getInt("isAnswer"));
				question.setQuestionId(questionInfo.getInt("faqID"));
				question.setCourseId(questionInfo.getString("boardID"));
				question.setQuestionTitle(questionInfo.getString("title"));
				question.setCreateTime(questionInfo.getString("createTime"));
				question.setMajorId(questionInfo.getString("majorID"));
				question.setQuestionContent(questionInfo.getString("content"));
				question.setTopicId(questionInfo.getString("topicID"));
				question.setCategoryId(questionInfo.getString("categoryID"));
				// getString yields the text null for a JSON null, which becomes an empty answerer
				// name.
				String answer=questionInfo.getString("answererName");
				if(answer.equals("null")){
					question.setAnswererName("");
				}else{
					question.setAnswererName(questionInfo.getString("answererName"));
				}
				questions.add(question);
			}
			
		} catch (Exception e) {
			// Any failure, such as a missing field, ends the loop and returns the questions parsed
			// before it.
			e.printStackTrace();
		}
		return questions;
	}

}
