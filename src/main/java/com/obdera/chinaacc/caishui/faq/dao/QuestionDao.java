/*
 * Persists FAQ questions in faq_question; submitStatus 1 marks questions already on the server and
 * 2 marks local pending ones. saveQuestion handles incoming data: it inserts unseen questions, and
 * for known submitted ones it promotes an unanswered row to answered and flags it as updated,
 * deciding with existsQuestion and findAnswerStatus. The insert, mark and delete-by-time methods
 * end with notifyQuestionChanged. Rows are matched on userID together with questionID.
 */
package com.obdera.chinaacc.caishui.faq.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obdera.chinaacc.caishui.faq.entity.Question;
import com.obdera.frame.db.BaseLoader;

import java.util.ArrayList;
import java.util.List;

public class QuestionDao extends BaseLoader {

	public QuestionDao(Context context) {
		super(context);
	}

	/**
	 * This is the key under which notifyQuestionChanged announces changes to the question list.
	 */
	public static Uri insertUri = Uri.parse("content://question/insert");

	/**
	 * Example: a stored row with isAnswer 0 meets data with isAnswer 1, so markAnswered sets it to
	 * 1, the re-read returns 1, and markUpdated sets updateStatus to 1. A known question that is
	 * already answered locally, or still unanswered in the new data, is left unchanged, since no
	 * other columns are updated. A submitStatus other than 1 or 2 saves nothing.
	 */
	public void saveQuestion(Question question, String saveType) {
		// 已提交的
		if ("1".equals(question.getSubmitStatus())) {
			// 如果已经存在，更新回复状态
			if(existsQuestion(question))
			{
				// 本地未回复而新数据已回复时，标记为已回复
				if(findAnswerStatus(question)==0&&question.getIsAnswer()==1){//1已经回复
					markAnswered(question,saveType);
					// The re-read confirms the row is now answered before flagging it. A result of
					// -1, from a vanished row or a failed query, skips the flag.
					if(findAnswerStatus(question)==1){//已回复
						markUpdated(question,saveType);
					}
				}
			}else{//如果不存在就直接插入数据
				insertQuestion(question,saveType);
			}
		} else if ("2".equals(question.getSubmitStatus())) { // 未提交的

			insertQuestion(question,saveType);
		}

	}
	/**
	 * saveType 1, as passed by MyQuestionParser, and any other value send no notification; only 2
	 * and 3 trigger a refresh.
	 */
	public void notifyQuestionChanged(String saveType){
		if("2".equals(saveType)||"3".equals(saveType)){
			// 通知问题列表刷新
			context.getContentResolver().notifyChange(insertUri, null);
		}
	}

	public void insertQuestion(Question question, String saveType) {
		String sql = "insert into faq_question(questionID,isAnswer,questionTitle,createTime "
				+ ",questionContent,parentID,categoryID,userID," +
						"submitStatus,majorID,courseID,questionImage,updateStatus) values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// The thirteen bound values follow the column order above, with numbers turned into text
		// by appending an empty string. No duplicate check is made here; for submitted questions,
		// saveQuestion calls existsQuestion first.
		db.execSQL(sql, new String[] { question.getQuestionId()+"",
				question.getIsAnswer()+"", question.getQuestionTitle(),
				question.getCreateTime(), question.getQuestionContent(), question.getParentId()+"",
				question.getCategoryId()+"", question.getUserId(), question.getSubmitStatus(),question.getMajorId()+"",question.getCourseId()+"",
				question.getQuestionImage(), question.getUpdateStatus()+"" });
		 notifyQuestionChanged(saveType);
	}

	/**
	 * 该问题在数据库中是否存在
	 */
	public boolean existsQuestion(Question question)
	{
		String sql = "select * from faq_question where userID =? and questionID=?";
		Cursor cursor = db.rawQuery(sql, new String[] { question.getUserId(),question.getQuestionId()+"" });
		boolean hasRecord =  cursor.getCount() > 0;
		cursor.close();
		return hasRecord;
	}
	/***
	 * 根据问题ID找到当前的问题，并返回isAnswer
	 */
	public int findAnswerStatus(Question question)
	{
		String sql = "select isAnswer from faq_question where userID =? and questionID=?";
		Cursor cursor = null;
		// -1 stands for no matching row or a failed query; otherwise the stored isAnswer value is
		// returned.
		int returnValue = -1;
		try {
			cursor = db.rawQuery(sql, new String[] { question.getUserId(),question.getQuestionId()+"" });
			if(cursor.moveToNext()){
				returnValue = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
	/**
      * 找出当前问题的更新状态
      * 更新状态 0 正常 1 有更新 2忽略更新
      */
     public int findUpdateStatus(Question question)
     {
         // Also returns -1 when the row exists but is not both submitted and answered, because
         // those conditions are part of the query.
         String sql = "select updateStatus from faq_question where userID =? and questionID=? and submitStatus=1 and isAnswer =1";
         Cursor cursor = null;
         int returnValue = -1;
         try {
             cursor = db.rawQuery(sql, new String[] { question.getUserId(),question.getQuestionId()+"" });
             if(cursor.moveToNext()){
                 returnValue = cursor.getInt(0);
             }
             cursor.close();
         } catch (Exception e) {
             e.printStackTrace();
         }
         return returnValue;
     }
	public List<Question> findPendingByUserId(String userId) {
		List<Question> questions = new ArrayList<Question>();
		// Returns pending questions only, newest first by createTime. The row _id is read so that
		// deleteByIds can later target these rows.
		String sql = "select * from faq_question where userID=? and submitStatus=2  order by createTime desc";
		Cursor cursor = db.rawQuery(sql, new String[] { userId });
		while (cursor.moveToNext()) {
			Question question = new Question();
			question
					.setQuestionContent(cursor.getString(cursor
							.getColumnIndex("questionContent")));
			question.setSubmitStatus(cursor
					.getString(cursor.getColumnIndex("submitStatus")));
			question.setCreateTime(cursor.getString(cursor
					.getColumnIndex("createTime")));
			question.setQuestionTitle(cursor
					.getString(cursor.getColumnIndex("questionTitle")));
			question.setQuestionImage(cursor.getString(cursor		
					.getColumnIndex("questionImage")));
			question.setUserId(cursor
					.getString(cursor.getColumnIndex("userID")));
			question.setCategoryId(cursor.getString(cursor
					.getColumnIndex("categoryID")));
			question.setId(cursor
					.getInt(cursor.getColumnIndex("_id")));
			question.setMajorId(cursor.getString(cursor.getColumnIndex("majorID")));
			question.setCourseId(cursor.getString(cursor.getColumnIndex("courseID")));
			question.setQuestionId(cursor.getInt(cursor.getColumnIndex("questionID")));
			question.setIsAnswer(cursor.getInt(cursor.getColumnIndex("isAnswer")));
			question.setUpdateStatus(cursor.getInt(cursor.getColumnIndex("updateStatus")));

			questions.add(question);
		}
		cursor.close();
		return questions;
	}
	/**  
	 *分页加载已经上传问题
	 *  */
	public List<Question> findPageByUserId(String userId,String start,String offSet) {
		List<Question> questions = new ArrayList<Question>();
		// start is the number of rows skipped and offSet the number returned, both pasted into
		// LIMIT as numeric text. For example, start 20 and offSet 10 yield the 21st to 30th newest
		// submitted questions.
		String sql = "select * from faq_question where userID=? and submitStatus =1 order by createTime desc limit "+start+","+offSet;
		Cursor cursor = db.rawQuery(sql, new String[] { userId });
		while (cursor.moveToNext()) {
			Question question = new Question();
			question
					.setQuestionContent(cursor.getString(cursor
							.getColumnIndex("questionContent")));

			question.setCreateTime(cursor.getString(cursor
					.getColumnIndex("createTime")));
			question.setQuestionTitle(cursor
					.getString(cursor.getColumnIndex("questionTitle")));
			question.setQuestionImage(cursor.getString(cursor		
					.getColumnIndex("questionImage")));
			question.setUserId(cursor
					.getString(cursor.getColumnIndex("userID")));
			question.setCategoryId(cursor.getString(cursor
					.getColumnIndex("categoryID")));
			question.setId(cursor
					.getInt(cursor.getColumnIndex("_id")));
			question.setMajorId(cursor.getString(cursor.getColumnIndex("majorID")));
			question.setCourseId(cursor.getString(cursor.getColumnIndex("courseID")));
			question.setQuestionId(cursor.getInt(cursor.getColumnIndex("questionID")));
			question.setIsAnswer(cursor.getInt(cursor.getColumnIndex("isAnswer")));
			question.setSubmitStatus(cursor.getString(cursor.getColumnIndex("submitStatus")));
			question.setUpdateStatus(cursor.getInt(cursor.getColumnIndex("updateStatus")));

			questions.add(question);
		}
		cursor.close();
		return questions;
	}

	/**
	 * 将数据库中已回复的问题标记为已回复
	 */
	public void markAnswered(Question question,String saveType) {
		String sql = "update faq_question set isAnswer =1 where userID =? and questionID =?";
		db.execSQL(sql, new String[] { question.getUserId(),question.getQuestionId()+"" });
		notifyQuestionChanged(saveType);
	}
	public void markUpdated(Question question,String saveType){
		String sql = "update faq_question set updateStatus =1 where userID =? and questionID =? and submitStatus=1 and isAnswer =1";
		db.execSQL(sql, new String[] { question.getUserId(),question.getQuestionId()+"" });
		notifyQuestionChanged(saveType);
	}
	/**
     * 将未处理的更新问题变为已处理
     */
	public void markUpdateCleared(Question question,String saveType) {
			// Moves a flagged row to 2. Like markUpdated, it only touches submitted, answered
			// rows.
			String sql = "update faq_question set updateStatus =2 where userID =? and questionID =? and submitStatus=1 and isAnswer =1";
			db.execSQL(sql, new String[] { question.getUserId(),question.getQuestionId()+"" });
			notifyQuestionChanged(saveType);
		}
	/**
	 * 根据userID, createTime, submitStatus删除问题
	 * 
	 * @param userID
	 * @param createTime
	 * @param status
	 * @param saveType
	 */
	public void deleteByUserIdAndCreateTime(String userID,
			String createTime, String status,String saveType) {
		// Removes every row of this user with this exact createTime and submitStatus, so two
		// questions saved with the same time string are deleted together.
		String sql = "delete from faq_question where userID =? and createTime = ? and submitStatus=?";
		db.execSQL(sql, new String[] {userID,createTime,status});
		notifyQuestionChanged(saveType);;
	}

	/**
	 * 删除id在 ids 内的问题
	 */
	public void deleteByIds(String userId, String ids) {
		// ids is inserted as written and must be a parenthesized list of _id values, such as
		// (3,7). Only pending rows are removed, and no notification is sent.
		String sql = "delete from faq_question where userID=? and _id in " + ids + " and submitStatus=2";
		db.execSQL(sql, new String[] { userId });
	}
	

}
