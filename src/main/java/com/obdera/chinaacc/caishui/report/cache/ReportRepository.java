/*
 * Gives one typed accessor per report kind, all sharing one ReportCache. Each accessor asks
 * CourseApi for a request URL and, from a second builder, a cache key for the same SKUID and
 * UserID. It passes both, with its model class, to getOrFetch. The class decides how JsonParser
 * parses the response and what type comes back. Any result may be null when fetching or loading
 * fails, or an object whose own failure flag is set.
 */
package com.obdera.chinaacc.caishui.report.cache;

import android.content.Context;

import com.obdera.chinaacc.caishui.report.model.AccuracyInfo;
import com.obdera.chinaacc.caishui.report.model.CourseReport;
import com.obdera.chinaacc.caishui.report.model.QuestionProgress;
import com.obdera.chinaacc.caishui.report.model.ScoreInfo;
import com.obdera.chinaacc.caishui.report.model.StudyDetail;
import com.obdera.chinaacc.caishui.report.model.StudyProgress;
import com.obdera.chinaacc.caishui.shopping.api.CourseApi;

/**
 * 一个简答的数据仓库类
 * 
 *
 */
public class ReportRepository {
	
	/**
	 * One cache serves every accessor; freshness is tracked separately for each cache key.
	 */
	private ReportCache reportCache;
	
	public ReportRepository(Context context){
		reportCache=new ReportCache(context);
	}

	/**
	 * 成绩概况
	 * @param SKUID
	 * @param UserID
	 * @return
	 */

	public ScoreInfo getReport(String SKUID,String UserID){
		 String url=CourseApi.getCompositeScore(SKUID,UserID);
		 // Because the key includes SKUID and UserID, each user and product pair has its own
		 // cached file and three-minute window.
		 String cacheKey=CourseApi.buildCompositeScoreUrl(SKUID,UserID);
		 return reportCache.getOrFetch(ScoreInfo.class, url, cacheKey);

	}
	/**
	 * 		准确率统计
	 * @param SKUID
	 * @param UserID
	 * @return
	 */
	public AccuracyInfo getStatistics(String SKUID,String UserID){
		String url=CourseApi.getQuestionReport(SKUID,UserID);
		String cacheKey=CourseApi.buildQuestionReportUrl(SKUID,UserID);
		return reportCache.getOrFetch(AccuracyInfo.class, url, cacheKey);
	}
	
	/**
	 * 题库练习统计信息
	 * @param UserID
	 * @param SKUID
	 * @return
	 */
	public QuestionProgress getProgress(String  SKUID, String UserID) {
		// Argument order here is SKUID then UserID, matching the CourseApi calls, though the
		// Javadoc lists UserID first.
		String url=CourseApi.getQuestionProgress(SKUID,UserID);
		String cacheKey=CourseApi.buildQuestionProgressUrl(SKUID,UserID);
		return reportCache.getOrFetch(QuestionProgress.class, url, cacheKey);
	}

	/**
	 * 综合模拟考试统计信息
	 * @param SKUID
	 * @param UserID
	 * @return
	 */
	public  StudyDetail getChart(String  SKUID, String UserID) {
		String url=CourseApi.getQuestionAssign(SKUID,UserID);
		String cacheKey=CourseApi.buildQuestionAssignUrl(SKUID,UserID);
		// StudyDetail is the type returned even though the method is named getChart; the class
		// argument decides it.
		return reportCache.getOrFetch(StudyDetail.class, url, cacheKey);
	}


	/**
	 * 听课进度详情
	 * @param SKUID
	 * @param UserID
	 * @return
	 */
	public StudyProgress getScore(String  SKUID, String UserID) {
		String url=CourseApi.getCourseProgress(SKUID,UserID);
		String cacheKey=CourseApi.buildCourseProgressUrl(SKUID,UserID);
		// Returns StudyProgress from the course progress endpoint.
		return reportCache.getOrFetch(StudyProgress.class, url, cacheKey);
	}


	/**
	 * 题库练习详情
	 * @param UserID
	 * @param  SKUID
	 * @return
	 */
	public  CourseReport getDetail(String  UserID, String SKUID) {
		// Unlike the other accessors, this one takes UserID first and forwards both values to
		// CourseApi in that order.
		String url=CourseApi.getHearCourse(UserID,SKUID);
		String cacheKey=CourseApi.buildHearCourseUrl(UserID, SKUID);
		return reportCache.getOrFetch(CourseReport.class, url, cacheKey);
	}


}
