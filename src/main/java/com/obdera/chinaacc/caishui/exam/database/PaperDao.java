/*
 * Reads and writes exam centers and papers in the local SQLite database through the db field that
 * this class does not declare and so inherits through BaseLoader. Center and paper lists come from
 * qz_center and qz_paper, filtered to open rows. listPapers adds per-user counts to each paper by
 * calling the three count methods. listUserPapers merges scored attempts from
 * qz_member_paper_score with temporarily saved papers found as files under external storage, then
 * sorts them newest first with PaperTimeComparator; listRecordPapers repeats that for every center
 * of a course. saveCenters and savePapers each replace rows inside one transaction.
 */
package com.obdera.chinaacc.caishui.exam.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.obdera.chinaacc.caishui.exam.entity.ExamCenter;
import com.obdera.chinaacc.caishui.exam.entity.ExamPaper;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.db.BaseLoader;
import com.obdera.lib.util.SDCardUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Properties;

/**
 * 考试列表数据层
 */
public class PaperDao extends BaseLoader {

	public PaperDao(Context context) {
		super(context);
	}

	/**
	 * 查询所有考试中心
	 * 
	 * @param courseId
	 *            课程id
	 * @param userId
	 *            用户id
	 * @return 考试中心集合
	 */
	public ArrayList<ExamCenter> listCenters(String courseId, String userId) {
		// Only rows with openstatus 1 and an empty provideUser are returned; saveCenters writes
		// exactly those values, so centers it stored always match this filter.
		String sql = "select centerid,centername,siteCourseId from qz_center"
				+ "  where openstatus = 1 and courseid = ?"
				+ " and provideUser ='' and userID = ?";
		// Appending "" turns a null id into the text "null", so rawQuery never gets a null bind
		// argument.
		String[] args = { courseId + "", userId + "" };
		Cursor cursor = db.rawQuery(sql, args);
		ArrayList<ExamCenter> exams = new ArrayList<ExamCenter>();
		// The query has no ORDER BY, so centers come back in whatever order SQLite returns them.
		while (cursor.moveToNext()) {
			ExamCenter exam = new ExamCenter();
			exam.setCenterId(cursor.getString(0));
			exam.setCenterName(cursor.getString(1));
			exam.setSiteCourseId(cursor.getString(2));
			exams.add(exam);
		}
		cursor.close();
		return exams;
	}

	/**
	 * 查询当前中心
	 * 
	 * @param courseId
	 *            课程id
	 * @param centerId
	 *            中心id
	 * @param userId
	 *            用户id
	 * @return examCenter对象
	 */
	public ExamCenter getCenter(String courseId, String centerId, String userId) {
		String sql = "select centerid,centername,siteCourseId from qz_center"
				+ "  where openstatus = 1 and courseid = ?"
				+ " and provideUser ='' and userID = ?"
				+ " and centerid = ?";
		String[] args = { courseId + "", userId + "", centerId + "" };
		Cursor cursor = db.rawQuery(sql, args);
		// When no row matches, the caller gets a new, unset ExamCenter rather than null, so null
		// cannot be used to detect a missing center.
		ExamCenter exam = new ExamCenter();
		if (cursor.moveToNext()) {
			exam.setCenterId(cursor.getString(0));
			exam.setCenterName(cursor.getString(1));
			exam.setSiteCourseId(cursor.getString(2));
		}
		cursor.close();
		return exam;
	}

	// 获取当前试卷
	public ExamPaper getPaper(String centerId, String searchPaperViewId) {
		// Several rows may share a paperviewid; ordering by sequence and reading only the first
		// row picks the one with the lowest sequence.
		String sql = "select paperid,papername,paperviewid,paperviewname,quesnum from qz_paper "
				+ " where paperOpenStatus = 1 and centerid = ?"
				+ " and paperviewid = ?"
				+ " order by sequence";
		String[] args = { centerId + "", searchPaperViewId + "" };
		Cursor cursor = db.rawQuery(sql, args);
		// As in getCenter, a missing paper yields an empty ExamPaper, not null.
		ExamPaper paper = new ExamPaper();
		if (cursor.moveToNext()) {
			paper.setPaperId(cursor.getInt(0));
			paper.setPaperName(cursor.getString(1));
			paper.setPaperViewId(cursor.getString(2));
			paper.setPaperViewName(cursor.getString(3));
			paper.setQuesNum(cursor.getInt(4));
		}
		cursor.close();
		return paper;
	}

	/**
	 * 查询所有试卷
	 * 
	 * @param centerId
	 *            中心id
	 * @param userId
	 *            用户id
	 * @return 试卷集合
	 */
	public ArrayList<ExamPaper> listPapers(String centerId, String userId) {
		// userId is not bound in this query; it is used only by the per-paper count calls in the
		// loop.
		String sql = "select paperid,papername,paperviewid,paperviewname,quesnum from qz_paper  "
				+ "where paperOpenStatus = 1 and centerid = ?"
				+ " order by sequence";
		String[] args = { centerId + "" };
		Cursor cursor = db.rawQuery(sql, args);
		ArrayList<ExamPaper> papers = new ArrayList<ExamPaper>();
		while (cursor.moveToNext()) {
			ExamPaper paper = new ExamPaper();
			paper.setPaperId(cursor.getInt(0));
			paper.setPaperName(cursor.getString(1));
			String paperviewid = cursor.getString(2);
			paper.setPaperViewId(paperviewid);
			paper.setPaperViewName(cursor.getString(3));
			int paperTotal = cursor.getInt(4);
			paper.setQuesNum(paperTotal);
			// Undone is the stored question total minus the distinct questions done, e.g. quesnum
			// 50 with 12 done gives 38. Each paper costs three more queries, so N papers mean 1 +
			// 3N queries.
			paper.setUndoneCount(paperTotal - countDoneQuestions(userId, paperviewid));
			paper.setErrorCount(countErrorQuestions(userId, paperviewid));
			paper.setFavoriteCount(countFavoriteQuestions(userId, paperviewid));
			papers.add(paper);
		}
		cursor.close();
		return papers;
	}

	/**
	 * 检查试卷组的是否存在试卷
	 * 
	 * @param centerId
	 *            试卷中心id
	 * @param userId
	 *            用户id
	 * @return 存在时true,否则false
	 */
	public boolean hasPapers(String centerId, String userId) {
		// The inner join counts a paper only if it has at least one qz_paper_part row; the ORDER
		// BY does not change the count.
		String sql = "select a._id from qz_paper as a inner join qz_paper_part as b on a.paperid = b.paperid "
				+ "where a.paperOpenStatus = 1 and a.centerid = ? order by a.sequence";
		String[] args = { centerId + "" };
		Cursor cursor = db.rawQuery(sql, args);
		boolean flag = cursor.getCount() > 0;
		cursor.close();
		return flag;
	}

	/**
	 * 查询用户历史考试试卷
	 * 
	 * @param centerId
	 *            中心id
	 * @param userId
	 *            用户id
	 * @return 试卷集合
	 */
	public ArrayList<ExamPaper> listUserPapers(String centerId, String userId) {
		// One row per score record, so a paper scored three times appears three times. The SQL
		// ordering is replaced by the final sort below.
		String sql = "select distinct(b._id),a.paperid,b.totalscore,b.createtime,a.papername,a.paperviewid,a.paperviewname from qz_paper as a "
				+ "inner join qz_member_paper_score as b on a.paperviewid = b.paperviewid "
				+ "where a.paperOpenStatus = 1 and a.centerid = ? and b.userid = ? order by a.sequence,b.createtime desc";
		String[] args = { centerId, userId };
		Cursor cursor = db.rawQuery(sql, args);
		ArrayList<ExamPaper> papers = new ArrayList<ExamPaper>();
		while (cursor.moveToNext()) {
			ExamPaper paper = new ExamPaper();
			paper.setPaperScoreId(cursor.getInt(0));
			paper.setPaperId(cursor.getInt(1));
			paper.setTotalScore(cursor.getString(2));
			paper.setCreateTime(cursor.getString(3));
			paper.setPaperName(cursor.getString(4));
			paper.setPaperViewId(cursor.getString(5));
			paper.setPaperViewName(cursor.getString(6));
			papers.add(paper);
		}
		cursor.close();
		// Any exception while scanning temp files is printed and swallowed, so the score rows
		// already collected are still sorted and returned.
		try {
			if (SDCardUtil.isAvailable()) {
				String rootDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/";
				Properties props = AppConfig.getInstance().getProperties();
				// Temp papers live under <external root>/<downloadpath
				// property>/exam_temp/_<userId>/_<centerId>.
				String tmpPath = rootDir + props.getProperty("downloadpath")
						+ "/exam_temp";
				// 获取进入中心保存的试卷
				File centerFile = new File(tmpPath + "/_" + userId + "/_"
						+ centerId);
				if (centerFile.exists() && centerFile.isDirectory()) {
					String[] paperNameArr = centerFile.list();
					// Each entry name is split on "_" into paper name, view id and paper id; e.g.
					// "A_v1_7_x" gives name "A", view id "v1", id 7, and f1 is rebuilt from those
					// three parts only. An entry with fewer than three parts throws into the
					// catch, which ends the scan.
					for (String paperName : paperNameArr) {
						String[] nameAttr = paperName.split("_");
						File f1 = new File(centerFile.getPath() + "/"
								+ nameAttr[0] + "_" + nameAttr[1] + "_"
								+ nameAttr[2]);
						ExamPaper paper = new ExamPaper();
						paper.setTempSaved(true); // 暂存
						// File.lastModified returns 0 for a path that does not exist, which
						// formats as the epoch in local time.
						paper.setCreateTime(getLastModifiedText(f1));
						paper.setPaperName(nameAttr[0]);
						paper.setPaperViewName(nameAttr[0]);
						paper.setPaperViewId(nameAttr[1]);
						// A non-numeric third part throws NumberFormatException, handled by the
						// catch below.
						paper.setPaperId(Integer.valueOf(nameAttr[2]) );
						papers.add(paper);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Collections.sort is stable, so entries with equal times keep their current relative
		// order.
		Collections.sort(papers, new PaperTimeComparator(this));
		return papers;
	}

	/** 返回文件的最后修改时间的文本 */
	public static String getLastModifiedText(File f1) {
		// Produces the same "yyyy-MM-dd HH:mm:ss" pattern that PaperTimeComparator parses, in the
		// default time zone, so temp entries sort alongside score rows.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(f1.lastModified());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(cal.getTime());
	}

	/**
	 * 获取已经完成的习题数量
	 * 
	 * @param userId
	 *            用户id
	 * @param paperViewId
	 *            试卷视图id
	 * @return 习题数量
	 */
	public int countDoneQuestions(String userId, String paperViewId) {
		// Counting distinct question ids means repeat answers to one question count once.
		String sql = "select count(distinct(questionid)) from qz_member_done_question where paperviewid = ?"
				+ " and userid = ?";
		String[] args = { paperViewId + "", userId };
		Cursor cursor = db.rawQuery(sql, args);
		// An aggregate query always returns one row, so this 0 is only a fallback.
		int count = 0;
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 获取错题数量
	 * 
	 * @param userId
	 *            用户id
	 * @param paperViewId
	 *            视图id
	 * @return 错题数量
	 */
	public int countErrorQuestions(String userId, String paperViewId) {
		// Only rows with resolved = 0 are counted, again once per distinct question.
		String sql = "select count(distinct(questionid)) from qz_member_question_error where resolved = 0 and paperviewid = ?"
				+ " and userid = ?";
		String[] args = { paperViewId + "", userId };
		Cursor cursor = db.rawQuery(sql, args);
		int count = 0;
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 获取试卷收藏数量
	 * 
	 * @param userId
	 *            用户id
	 * @param paperViewId
	 *            视图id
	 * @return 收藏数
	 */
	public int countFavoriteQuestions(String userId, String paperViewId) {
		// Same distinct-question count, taken from qz_member_fav_ques.
		String sql = "select count(distinct(questionid)) from qz_member_fav_ques where paperviewid = ?"
				+ " and userid = ?";
		String[] args = { paperViewId + "", userId };
		Cursor cursor = db.rawQuery(sql, args);
		int count = 0;
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 获取用户提交的试卷信息
	 * 
	 * @param siteCourseId
	 *            课程id
	 * @param userId
	 *            用户id
	 * @return 试卷同步状态
	 */
	public String getSyncStatus(String siteCourseId, String userId) {
		// Gathers every non-null synstatus for the course and user, with no set order.
		String sql = "select synstatus from qz_member_paper_score where sitecourseid = ?"
				+ " and userid = ? and synstatus is not null";
		String[] args = { siteCourseId, userId };
		Cursor cursor = db.rawQuery(sql, args);
		StringBuffer ret = new StringBuffer();
		// Values are joined with commas: rows "1", "0", "1" give "1,0,1"; no rows give "".
		while (cursor.moveToNext()) {
			ret.append(cursor.getString(0) + ",");
		}
		if (ret.length() > 0) {
			// Drops the trailing comma left by the loop.
			ret.deleteCharAt(ret.length() - 1);
		}
		cursor.close();
		return ret.toString();
	}

	/**
	 * 查询课程下所有中心的做题记录（成绩和暂存），新的在前
	 */
	public ArrayList<ExamPaper> listRecordPapers(String courseId, String userId) {
		ArrayList<ExamPaper> papers = new ArrayList<ExamPaper>();
		// listUserPapers runs once per center, and each call already sorts its own list; the
		// combined list is sorted again below.
		for (ExamCenter center : listCenters(courseId, userId)) {
			for (ExamPaper paper : listUserPapers(center.getCenterId(), userId)) {
				// listUserPapers does not set the center id, so it is stamped here to tell records
				// from different centers apart.
				paper.setCenterId(center.getCenterId());
				papers.add(paper);
			}
		}
		Collections.sort(papers, new PaperTimeComparator(this));
		return papers;
	}

	/** 保存服务器返回的考试中心，替换该课程该用户原有的中心 */
	public void saveCenters(String courseId, String userId, ArrayList<ExamCenter> centers) {
		String[] args = { courseId + "", userId + "" };
		// The delete and all inserts commit together; if anything throws before
		// setTransactionSuccessful, endTransaction rolls back and the old centers stay.
		db.beginTransaction();
		try {
			db.delete("qz_center", "courseid = ? and userID = ?", args);
			for (ExamCenter center : centers) {
				ContentValues values = new ContentValues();
				values.put("centerid", center.getCenterId());
				values.put("centername", center.getCenterName());
				values.put("siteCourseId", center.getSiteCourseId());
				values.put("courseid", courseId + "");
				values.put("userID", userId + "");
				// openstatus 1 and an empty provideUser are the values listCenters and getCenter
				// filter on.
				values.put("openstatus", 1);
				values.put("provideUser", "");
				db.insert("qz_center", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 保存服务器返回的试卷，替换该中心原有的试卷，顺序即列表顺序 */
	public void savePapers(String centerId, ArrayList<ExamPaper> papers) {
		db.beginTransaction();
		try {
			// Removes every qz_paper row for this center before inserting the new list.
			db.delete("qz_paper", "centerid = ?", new String[] { centerId + "" });
			for (int i = 0; i < papers.size(); i++) {
				ExamPaper paper = papers.get(i);
				ContentValues values = new ContentValues();
				values.put("paperid", paper.getPaperId());
				values.put("papername", paper.getPaperName());
				values.put("paperviewid", paper.getPaperViewId());
				values.put("paperviewname", paper.getPaperViewName());
				// Stored as quesnum, which listPapers and getPaper read back as the question
				// total.
				values.put("quesnum", paper.getAllNum());
				values.put("paperOpenStatus", 1);
				values.put("centerid", centerId + "");
				// The list index becomes sequence, so the ORDER BY sequence queries return papers
				// in the order passed in.
				values.put("sequence", i);
				db.insert("qz_paper", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

}
