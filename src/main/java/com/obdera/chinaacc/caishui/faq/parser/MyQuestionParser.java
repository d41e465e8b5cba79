/*
 * Parses the user's own question list and, when AppPreferences.isSubject holds for the current
 * token, syncs each question into faq_question through QuestionDao.saveQuestion. Each question is
 * stamped with the token as user id and with submitStatus 1, which sends it down saveQuestion's
 * submitted branch. The saveType 1 it passes sends no list notification.
 */
package com.obdera.chinaacc.caishui.faq.parser;

import android.content.Context;

import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.faq.dao.QuestionDao;
import com.obdera.chinaacc.caishui.faq.entity.Question;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取我的提问列表的解析器
 * 
 */
public class MyQuestionParser extends BaseParser<List<Question>> {
	private Context context;

	public MyQuestionParser(Context context) {
		this.context = context;
	}

	/**
	 * 解析自己提出的问题列表
	 */
	public List<Question> parseMyQuestions(String attachment) {
		List<Question> questions = new ArrayList<Question>();
		try {
			JSONObject jsonObject = new JSONObject(attachment);
			String code = jsonObject.getString("code"); // 取出code
			// Any code other than 1, or a missing myQueList array, returns null rather than an
			// empty list.
			if ("1".equals(code)) {
				jsonObject = new JSONObject(attachment);
				JSONArray questionArr = jsonObject.optJSONArray("myQueList");
				if (questionArr == null) {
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
					String answer=questionInfo.getString("answererName");
					// getString returns a JSON null answererName as the text null, and it is
					// stored as an empty name.
					if(answer.equals("null")){
						question.setAnswererName("");
					}else{
						question.setAnswererName(questionInfo.getString("answererName"));
					}
					questions.add(question);
					question.setUserId(PageExtra.getToken());
					question.setSubmitStatus("1");
					if(AppPreferences.getInstance().isSubject(PageExtra.getToken())){
						new QuestionDao(context).saveQuestion(question, "1");
					}
					
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			// A missing field, a missing code or a non-object entry ends parsing here. The
			// questions read so far are returned, and those were already saved.
			e.printStackTrace();
		}
		return questions;
	}
}
