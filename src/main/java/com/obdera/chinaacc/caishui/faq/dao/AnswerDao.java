/*
 * Stores and reads the reply to a question in faq_answer, keeping one reply per question id.
 * saveAnswer first removes any row for that question through deleteByQuestionId and then inserts
 * the new one. findByQuestionId maps the stored row back into an Answer. The db handle comes from
 * BaseLoader, which is built from the Context given to the constructor.
 */
package com.obdera.chinaacc.caishui.faq.dao;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.caishui.faq.entity.Answer;
import com.obdera.frame.db.BaseLoader;

/**
 * 问题回复的Dao类
 * 
 * 
 */
public class AnswerDao extends BaseLoader {
	public AnswerDao(Context context1) {
		super(context1);
	}
	 /**
	  * The answerer name is written to the teacherID column, and findByQuestionId reads it back
	  * into answererName from there. The five values are bound in the same order as the column
	  * list.
	  */
	 public void saveAnswer(Answer answer) {
	        // 开始事务
	        try {
	            db.beginTransaction();
	            // 先标记事务成功，endTransaction时提交
	            db.setTransactionSuccessful();
	            deleteByQuestionId(answer.getQuestionId()+"");
	            String sql = "insert into faq_answer (answerContent,questionID,createTIme,teacherID,evaluationValue) values(?,?,?,?,?)";
	            db.execSQL(
	                    sql,
	                    new String[] {
	                            answer.getAnswerContent(), answer.getQuestionId()+"",answer.getCreateTime(),
	                            answer.getAnswererName()+"",answer.getEvaluationValue()+""
	                    });
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            // Runs in finally, so the transaction opened above is ended even when the delete
	            // or insert throws. Exceptions are only printed, so callers get no failure signal.
	            db.endTransaction();// 事务结束
	        }
	    }
	    /**
	     * 根据问题id找到回复
	     */
	    public Answer findByQuestionId(int questionId)
	    {
	        String sql = "select * from faq_answer where questionID=" +questionId;
	        // With no matching row, this blank Answer is returned rather than null. If several
	        // rows match, each one overwrites the same object and the last row wins.
	        Answer answer = new Answer();
	        Cursor cursor = db.rawQuery(sql, null);
	        while (cursor.moveToNext())
	        {
	            answer.setAnswerContent(cursor.getString(cursor.getColumnIndex("answerContent")));
	            answer.setQuestionId(cursor.getInt(cursor.getColumnIndex("questionID")));
	            answer.setCreateTime(cursor.getString(cursor.getColumnIndex("createTIme")));
	            answer.setAnswererName(cursor.getString(cursor.getColumnIndex("teacherID")));
	            answer.setEvaluationValue(cursor.getInt(cursor.getColumnIndex("evaluationValue")));
	        }
	        cursor.close();
	        return answer;
	    }
	    /**
	      * 根据问题ID删除已有的回复
	      * @param questionID
	      * @return 是否存在并删除了回复
	      */
	     private boolean deleteByQuestionId(String questionID){
	         String sql = "select * from faq_answer where questionID=" +questionID;
	         Cursor cursor = db.rawQuery(sql, null);
	         if(cursor.getCount()>0){
	             String sql1 ="delete from faq_answer where questionID="  + questionID;
	             db.execSQL(sql1);
	             cursor.close();
	             return true;
	         }
	         cursor.close();
	         return false;
	     }
}
