/*
 * Reads per-attempt results and question data from the local SQLite database through the db field
 * inherited through BaseLoader. The score methods take the integer _id of a qz_member_paper_score
 * row and bind it as text; they read either that row or the qz_member_paper_question rows linked
 * to it through paperScoreID. The three id-list methods differ only in the result value they
 * select. The other methods look up paper parts, a question's score, part membership and question
 * type, and every method closes its cursor before returning.
 */
package com.obdera.chinaacc.caishui.exam.database;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.caishui.exam.entity.ExamSection;
import com.obdera.frame.db.BaseLoader;

import java.util.ArrayList;

/**
 * 考试习题数据 层
 */
public class PaperQuestionDao extends BaseLoader {

	public PaperQuestionDao(Context context) {
		super(context);
	}

	/**
	 * 通过试卷分数id查询花费时间
	 * 
	 * @param paperScoreId
	 *            试卷评分id
	 * @return 花费时间
	 */
	public int getSpendTime(int paperScoreId) {
		String sql = "select spendTime from QZ_MEMBER_PAPER_SCORE where _id = ?";
		String paperId = String.valueOf(paperScoreId);
		String[] args = { paperId };
		Cursor cursor = db.rawQuery(sql, args);
		// Returns 0 when no score row has this _id.
		int spendTime = 0;
		if (cursor.moveToNext()) {
			spendTime = cursor.getInt(0);
		}
		cursor.close();
		return spendTime;
	}

	/**
	 * 获取试卷考试成绩，包括所有题型
	 * 
	 * @param paperScoreId
	 *            试卷评分id
	 * @return 考试总成绩
	 */
	public String getTotalScore(int paperScoreId) {
		String sql = "select totalScore from QZ_MEMBER_PAPER_SCORE where _id = ?";
		String paperId = String.valueOf(paperScoreId);
		String[] args = { paperId };
		Cursor cursor = db.rawQuery(sql, args);
		// Returns the text "0" when no score row has this _id.
		String totalScore = "0";
		if (cursor.moveToNext()) {
			totalScore = cursor.getString(0);
		}
		cursor.close();
		return totalScore;
	}

	/**
	 * 获取试卷习题数量
	 * 
	 * @param paperScoreId
	 *            试卷评分id
	 * @return 试卷习题数量
	 */
	public int countPaperQuestions(int paperScoreId) {
		// Counts every linked row, with no DISTINCT, unlike the count methods in PaperDao.
		String sql = "select count(*) from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?";
		String paperId = String.valueOf(paperScoreId);
		String[] args = { paperId };
		Cursor cursor = db.rawQuery(sql, args);
		int quesNum = 0;
		if (cursor.moveToNext()) {
			quesNum = cursor.getInt(0);
		}
		cursor.close();
		return quesNum;
	}

	/**
	 * Selects rows with result 0, in no set order; rows whose result is not 0, 1 or 2 appear in
	 * none of the three id lists.
	 */
	public ArrayList<String> getWrongQuestionIds(int paperScoreId) {
		ArrayList<String> questionIds = new ArrayList<String>();
		String idStr = String.valueOf(paperScoreId);
		String sql = "select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ? "
				+ " and result = 0";
		String[] args = { idStr };
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			String questionId = cursor.getString(0);
			questionIds.add(questionId);
		}
		cursor.close();
		return questionIds;
	}

	/**
	 * Same query as getWrongQuestionIds, but for result 1.
	 */
	public ArrayList<String> getRightQuestionIds(int paperScoreId) {
		ArrayList<String> questionIds = new ArrayList<String>();
		String idStr = String.valueOf(paperScoreId);
		String sql = "select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ? "
				+ " and result = 1";
		String[] args = { idStr };
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			String questionId = cursor.getString(0);
			questionIds.add(questionId);
		}
		cursor.close();
		return questionIds;
	}

	/**
	 * Same query again, for result 2.
	 */
	public ArrayList<String> getPartialQuestionIds(int paperScoreId) {
		ArrayList<String> questionIds = new ArrayList<String>();
		String idStr = String.valueOf(paperScoreId);
		String sql = "select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ? "
				+ " and result = 2";
		String[] args = { idStr };
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			String questionId = cursor.getString(0);
			questionIds.add(questionId);
		}
		cursor.close();
		return questionIds;
	}

	
	public ArrayList<ExamSection> listPaperParts(String paperId) {
		// The inner join keeps only parts that have at least one question in qz_paper_question,
		// and DISTINCT collapses the one row per question down to one row per part, ordered by the
		// part's sequence.
		String sql = "select distinct(a.partid),a.partName from qz_paper_part as a "
				+ "inner join qz_paper_question as b on a.partid =b.partid where a.paperID = ? order by a.sequence";
		String[] args = { paperId };
		Cursor cursor = db.rawQuery(sql, args);
		ArrayList<ExamSection> parts = new ArrayList<ExamSection>();
			while(cursor.moveToNext()){
				ExamSection part = new ExamSection();
				part.setPartId(cursor.getString(0));
				part.setPartName(cursor.getString(1));
				parts.add(part);
			}
			cursor.close();
		return parts;
		
	}


	public int getQuestionScore(String questionId) {
		String sql = "select score from qz_question where _id = ?";
		String[] args = { questionId + "" };
		Cursor cursor = db.rawQuery(sql, args);
		// A question missing from qz_question scores 1, not 0.
		int score = 1;
		if (cursor.moveToNext()) {
			score = cursor.getInt(0);
		}
		cursor.close();
		return score;
	}

	public boolean hasPaperQuestion(String partId, String questionId) {
		// True when at least one qz_paper_question row links this part and question.
		String sql = "select _id from qz_paper_question where partid = ? and questionid = ? ";
		String[] args = { partId, questionId };
		Cursor cursor = db.rawQuery(sql, args);
		boolean flag = cursor.getCount() > 0;
		cursor.close();
		return flag;
	}

	public boolean isEssayQuestion(String questionId) {
		// True only when the question exists with quesTypeID 4.
		String sql = "select _id from qz_question where _id  = ? and quesTypeID = 4";
		String[] args = { questionId };
		Cursor cursor = db.rawQuery(sql, args);
		boolean flag = cursor.getCount() > 0;
		cursor.close();
		return flag;
	}
	
	
	
}
