/*
 * Turns a reply payload into Answer objects and saves each one through AnswerDao as it goes. The
 * database ends up holding the last reply seen per question id from the sonFaqList array.
 */
package com.obdera.chinaacc.caishui.faq.parser;

import android.content.Context;

import com.obdera.chinaacc.caishui.faq.dao.AnswerDao;
import com.obdera.chinaacc.caishui.faq.entity.Answer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复解析器
 */
public class AnswerParser extends BaseParser<List<Answer>> {
	private Context context;
	public AnswerParser(Context context) {
		this.context = context;
	}
	/**
	 * 解析答案
	 */
	public List<Answer> parseAnswers(String attachment) {
		List<Answer> answers = new ArrayList<Answer>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(attachment);
			JSONArray answerArr = jsonObject.optJSONArray("sonFaqList");
			for (int i = 0; i < answerArr.length(); i++) {
				// 实例化回复对象
				Answer answer = new Answer();
				// 取出每条回复
				JSONObject answerInfo = (JSONObject) answerArr.opt(i);
				// 设置属性,存入到answer对象中
				answer.setQuestionId(answerInfo.getInt("faqID"));
				answer.setAnswerContent(answerInfo.getString("answer"));
				answer.setCreateTime(answerInfo.getString("answerTime"));
				answer.setAnswererName(answerInfo.getString("answererName"));
				// A missing faqScore leaves the evaluation value unset here, and an empty string
				// or the text null maps to 0. Any other text is parsed, so "4" becomes 4.
				if(answerInfo.has("faqScore")){
					String score=answerInfo.getString("faqScore");
					if(score==null||"".equals(score)||"null".equals(score)){
						answer.setEvaluationValue(0);
					}else{
						answer.setEvaluationValue(Integer.valueOf(score));
					}
				}
				answers.add(answer);
				new AnswerDao(context).saveAnswer(answer);
			}
			
		} catch (JSONException e) {
			// A JSON error returns null instead of the partial list, even though answers handled
			// before the failing entry are already saved.
			answers=null;
			e.printStackTrace();
		}
		return answers;
	}
	
}
