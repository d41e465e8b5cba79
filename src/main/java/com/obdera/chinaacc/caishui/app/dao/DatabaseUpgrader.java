/*
 * Brings an existing SQLite schema up to date by adding any missing columns to known tables, then
 * moves download records from other copies of the database and rebuilds download records from
 * video folders on storage. The upgrade override first runs every column-adding method against the
 * inherited open database. It then calls upgradeAllDatabases, which opens the copy in the app's
 * files directory and each storage-card copy except the one already open, and passes each to
 * DownloadDao.migrateDownloads. Last, scanVideoDirs walks the download folders and inserts a
 * record for each complete video. The shared DownloadDao field serves both the migration and the
 * restore.
 */
package com.obdera.chinaacc.caishui.app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.course.data.DownloadDao;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.db.DbConfig;
import com.obdera.lib.util.SDCardUtil;
import com.obdera.lib.util.StringUtil;

import java.io.File;

public class DatabaseUpgrader extends com.obdera.frame.db.BaseDbUpgrader {
	/**
	 * Built once in the constructor and used both to migrate other database files and to insert
	 * restored download records.
	 */
	private DownloadDao courseDb;

	public DatabaseUpgrader(Context context) {
		super(context);
		courseDb = new DownloadDao(context);
	}

	/**
	 * 添加表course_user_course字段
	 */
	private void addCourseUserCourseColumns() {
		// Reads the stored CREATE TABLE text for the table. Both spellings are listed because '='
		// on tbl_name compares case-sensitively by default, so one spelling alone could miss the
		// table.
		Cursor cursor = database
				.rawQuery(
						"SELECT  sql FROM sqlite_master where tbl_name='COURSE_USER_COURSE' or tbl_name='course_user_course'",
						null);
		// When the table does not exist no row comes back, and nothing is altered.
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			// This is a substring test on the lowercased CREATE text: a column is added only when
			// its name appears nowhere in it, so running the upgrade again adds nothing twice.
			if (!sql.toLowerCase().contains("enddate"))
				database.execSQL("alter table course_user_course add column enddate TEXT");
			if (!sql.toLowerCase().contains("boardid"))
				database.execSQL("ALTER TABLE COURSE_USER_COURSE add column boardid TEXT");
		}
		// The cursor is closed whether or not a row was found.
		cursor.close();
	}

	/**
	 * 添加表Cware字段
	 */
	private void addCwareColumns() {
		// Three case spellings are matched here, because the name comparison is case-sensitive.
		Cursor cursor = database
				.rawQuery(
						"SELECT  sql FROM sqlite_master where tbl_name in ('CWARE','cware','Cware')",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("cid"))
				database.execSQL("alter table cware add column cid TEXT");
			if (!sql.toLowerCase().contains("mobileopen"))
				database.execSQL("ALTER TABLE CWARE add column mobileopen TEXT");
		}
		cursor.close();
	}

	/**
	 * 添加表cware_detail字段
	 */
	private void addCwareDetailColumns() {
		Cursor cursor = database
				.rawQuery(
						"SELECT  sql FROM sqlite_master where tbl_name='CWARE_DETAIL' or tbl_name='cware_detail'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("videotype"))
				database.execSQL("alter table cware_detail add column videoType TEXT");
			if (!sql.toLowerCase().contains("cwareclassid"))
				database.execSQL("alter table cware_detail add column cwareClassID NUMERIC");

		}
		cursor.close();
	}

	/**
	 * 添加表download字段
	 */
	private void addDownloadColumns() {
		Cursor cursor = database
				.rawQuery(
						"SELECT sql FROM sqlite_master where tbl_name='download' or tbl_name='DOWNLOAD'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			// "downloadsize" itself contains "size", so it is stripped before the test. For
			// "create table download(_id, downloadsize NUMERIC)" the stripped text has no "size",
			// so size is added; without the strip the check would find "size" and skip it.
			if (!sql.toLowerCase().replace("downloadsize", "").contains("size")) {
				database.execSQL("alter table download add column size NUMERIC");
			}
			if (!sql.toLowerCase().contains("downloadsize")) {
				database.execSQL("alter table download add column downloadsize NUMERIC");
			}
		}
		cursor.close();
	}

	/**
	 * 添加表qz_member_fav_ques字段
	 */
	private void addQzMemberFavQuesColumns() {
		Cursor cursor = database
				.rawQuery(
						"SELECT  sql FROM sqlite_master where tbl_name='QZ_MEMBER_FAV_QUES'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("paperviewid"))
				database.execSQL("alter table QZ_MEMBER_FAV_QUES add column paperViewID NUMERIC");
		}
		cursor.close();
	}

	/**
	 * 添加表qz_paper字段
	 */
	private void addQzPaperColumns() {
		// Matches tbl_name only as written in upper case.
		Cursor cursor = database.rawQuery(
				"SELECT  sql FROM sqlite_master where tbl_name='QZ_PAPER'",
				null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("paperid")) {
				database.execSQL("alter table QZ_PAPER add column paperID INTEGER");
			}
			if (!sql.toLowerCase().contains("paperviewid")) {
				database.execSQL("alter table QZ_PAPER add column paperViewID INTEGER");
			}
			if (!sql.toLowerCase().contains("paperviewname")) {
				database.execSQL("alter table QZ_PAPER add column paperViewName TEXT");
			}
			if (!sql.toLowerCase().contains("sequence")) {
				database.execSQL("alter table QZ_PAPER add column sequence INTEGER");
			}
			if (!sql.toLowerCase().contains("paperopenstatus")) {
				database.execSQL("alter table QZ_PAPER add column paperOpenStatus INTEGER");
			}
			if (!sql.toLowerCase().contains("quesnum")) {
				database.execSQL("alter table QZ_PAPER add column quesNum INTEGER");
			}
		}
		cursor.close();
	}

	/**
	 * 添加表qz_center字段
	 */
	private void addQzCenterColumns() {
		Cursor cursor = database
				.rawQuery(
						"SELECT sql FROM sqlite_master where tbl_name='qz_center' or tbl_name='QZ_CENTER'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("sitecourseid"))
				database.execSQL("ALTER TABLE qz_center add column sitecourseid NUMERIC");
		}
		cursor.close();
	}

	/**
	 * 添加表topic_subject字段
	 */
	private void addTopicSubjectColumns() {
		Cursor cursor = database
				.rawQuery(
						"SELECT sql FROM sqlite_master where tbl_name='topic_subject' or tbl_name='TOPIC_SUBJECT'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("disporder"))
				database.execSQL("ALTER TABLE topic_subject add column dispOrder NUMERIC");
		}
		cursor.close();
	}

	/**
	 * 添加表faq_question字段
	 */
	private void addFaqQuestionColumns() {
		Cursor cursor = database
				.rawQuery(
						"SELECT  sql FROM sqlite_master where tbl_name='FAQ_QUESTION' or tbl_name='faq_question'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("teachername"))
				database.execSQL("ALTER TABLE faq_question add column teacherName TEXT");
			if (!sql.toLowerCase().contains("source"))
				database.execSQL("ALTER TABLE faq_question add column source VARCHAR(100)");
			if (!sql.toLowerCase().contains("isanswer"))
				database.execSQL("ALTER TABLE faq_question add column isAnswer INTEGER");
		}
		cursor.close();
	}

	/**
	 * 添加表faq_course字段
	 */
	private void addFaqCourseColumns() {
		Cursor cursor = database
				.rawQuery(
						"SELECT  sql FROM sqlite_master where tbl_name='FAQ_COURSE' or tbl_name='faq_course'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("userid"))
				database.execSQL("ALTER TABLE faq_course add column userID INTEGER");
		}
		cursor.close();
	}

	/**
	 * 添加表USER字段
	 */
	private void addUserColumns() {
		Cursor cursor = database.rawQuery(
				"SELECT sql FROM sqlite_master where tbl_name='user' or tbl_name='USER'", null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("coursename"))
				database.execSQL("ALTER TABLE USER add column CourseName TEXT");
			if (!sql.toLowerCase().contains("courseid"))
				database.execSQL("ALTER TABLE USER add column CourseID TEXT");
		}
		cursor.close();
	}

	/**
	 * 添加表Course_User_Cware字段
	 */
	private void addCourseUserCwareColumns() {
		Cursor cursor = database
				.rawQuery(
						"SELECT sql FROM sqlite_master where tbl_name='COURSE_USER_CWARE' or tbl_name='course_user_cware'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("mobileopen"))
				database.execSQL("ALTER TABLE COURSE_USER_CWARE add column mobileopen TEXT");
		}
		cursor.close();
	}

	/**
	 * 添加表HISTORY字段
	 */
	private void addHistoryColumns() {
		Cursor cursor = database.rawQuery("SELECT sql FROM sqlite_master where tbl_name='history' or tbl_name='HISTORY'", null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("subjectid"))
				database.execSQL("ALTER TABLE history add column subjectid TEXT");
			if (!sql.toLowerCase().contains("synstatus"))
				database.execSQL("ALTER TABLE history add column synstatus NUMERIC");
		}
		cursor.close();
	}

	/**
	 * 添加表cware_innerlistvideo字段
	 */
	private void addCwareInnerListVideoColumns() {
		// The stored CREATE text is tested once per column, and each missing column is added in
		// turn with its own ALTER statement.
		Cursor cursor = database
				.rawQuery(
						"SELECT  sql FROM sqlite_master where tbl_name in ('cware_innerlistvideo','CWARE_INNERLISTVIDEO','Cware_InnerListVideo')",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("videohdurl"))
				database.execSQL("ALTER TABLE cware_innerlistvideo add column videoHDurl TEXT");
			if (!sql.toLowerCase().contains("videoname_part")) {
				database.execSQL("ALTER TABLE cware_innerlistvideo add column videoname_part TEXT");
			}
			if (!sql.toLowerCase().contains("length")) {
				database.execSQL("alter table cware_innerlistvideo add column length NUMERIC");
			}
			if (!sql.toLowerCase().contains("partid")) {
				database.execSQL("ALTER TABLE cware_innerlistvideo add column partid TEXT");
			}
			if (!sql.toLowerCase().contains("demotype")) {
				database.execSQL("ALTER TABLE cware_innerlistvideo add column demotype TEXT");
			}
			if (!sql.toLowerCase().contains("zipvideohdurl")) {
				database.execSQL("ALTER TABLE cware_innerlistvideo add column zipvideohdurl TEXT");
			}
			if (!sql.toLowerCase().contains("zipvideourl")) {
				database.execSQL("ALTER TABLE cware_innerlistvideo add column zipvideourl TEXT");
			}
			if (!sql.toLowerCase().contains("zipaudiourl")) {
				database.execSQL("ALTER TABLE cware_innerlistvideo add column zipaudiourl TEXT");
			}
		}
		cursor.close();
	}

	/**
	 * 添加表qz_member_paper_score字段
	 */
	private void addQzMemberPaperScoreColumns() {
		Cursor cursor = database
				.rawQuery(
						"SELECT sql FROM sqlite_master where tbl_name='qz_member_paper_score' or tbl_name='QZ_MEMBER_PAPER_SCORE'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("paperscoreid"))
				database.execSQL("ALTER TABLE qz_member_paper_score add column paperscoreid NUMERIC");
		}
		cursor.close();
	}

	/**
	 * 添加表（话题）TOPIC字段
	 */
	private void addTopicColumns() {
		Cursor cursor = database.rawQuery("SELECT sql FROM sqlite_master where tbl_name='topic' or tbl_name='TOPIC'", null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("boardid"))
				database.execSQL("ALTER TABLE topic add column boardid TEXT");
		}
		cursor.close();
	}

	@Override
	protected void upgrade() throws Exception {

		// Every column addition on the open database finishes before upgradeAllDatabases migrates
		// the other copies and scans storage.
		addUserColumns();
		addHistoryColumns();
		addCourseUserCourseColumns();
		addCourseUserCwareColumns();
		addCwareInnerListVideoColumns();
		addCwareColumns();
		addCwareDetailColumns();
		addDownloadColumns();
		addQzMemberFavQuesColumns();
		addQzMemberPaperScoreColumns();
		addQzPaperColumns();
		addQzCenterColumns();
		addFaqQuestionColumns();
		addTopicSubjectColumns();
		addFaqCourseColumns();
		addTopicColumns();
		upgradeAllDatabases();
	}

	/**
	 * 扫描每个分区的视频数据，如果双文件都存在就往数据库中记录一条
	 * 
	 * @param sdCards
	 *            存储目录数组
	 */
	private void scanVideoDirs(String[] sdCards, String dbPathPre) {
		// A restored record needs the current user id, so the scan does nothing when no uid is
		// stored or no database path prefix is configured.
		String uid = AppPreferences.getInstance().getUid();
		if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(dbPathPre))
			return;
		// The layout expected is <sdCard>/<downloadpath>/<courseId>/<cwareId>/, and the folder
		// names themselves become the course and cware ids.
		String downloadDirPath = AppConfig.getInstance().getProperties().getProperty("downloadpath");
		for (String sdCard : sdCards) {
			// 存储目录下的下载目录
			File downloadDir = new File(sdCard + File.separator + downloadDirPath);
			// Storage roots without a download folder, or with an empty one, are skipped.
			if (!downloadDir.exists())
				continue;
			File[] courseDirs = downloadDir.listFiles();
			if (courseDirs == null || courseDirs.length == 0)
				continue;
			for (File courseDir : courseDirs) {
				String courseId = courseDir.getName();
				// Plain files and hidden entries are not treated as course folders.
				if (!courseDir.isDirectory() || courseDir.isHidden())
					continue;
				File[] cwareDirs = courseDir.listFiles();
				for (File cwareDir : cwareDirs) {
					if (!cwareDir.isDirectory() || cwareDir.isHidden())
						continue;
					String cwareId = cwareDir.getName();
					File datFile = new File(cwareDir, "videofile.dat");
					File mp4File = new File(cwareDir, "videofile.mp4");
					// A record is written only when both videofile.dat and videofile.mp4 exist in
					// the same cware folder. The folder's absolute path is stored with it.
					if (datFile.exists() && mp4File.exists())
						// 创建一条下载记录
						courseDb.insertRestoredDownload(courseId, cwareId, 0,
								uid, 1, cwareDir.getAbsolutePath(), 100, 100);
				}
			}
		}
	}

	/**
	 * 给存储目录上的数据库升级
	 */
	private void upgradeAllDatabases() {
		// The same file name is used for the app-internal copy and for each storage copy.
		String dbName = DbConfig.getInstance().getDbName();
		// 首先更新掉应用程序目录下的那份
		String appContextDbPath = context.getFilesDir().getAbsolutePath()
				+ File.separator + dbName;
		// The copy in the app's files directory is handled first. upgradeDatabaseFile returns
		// quietly if that file does not exist.
		upgradeDatabaseFile(appContextDbPath);
		String[] sdCards = SDCardUtil.getStoragePaths();
		// With no storage paths there is nothing further to migrate or scan, so the disk scan is
		// skipped too.
		if (sdCards == null || sdCards.length == 0)
			return;
		// 再更新存储目录上的各份
		String dbPathPre = AppConfig.getInstance().getProperties().getProperty("dbpath");
		if (StringUtil.isEmpty(dbPathPre))
			return;
		for (String sdCard : sdCards) {
			// For example, sdCard "/storage/sdcard0", dbpath "db" and dbName "x.db" give
			// "/storage/sdcard0/db/x.db".
			String updateDbPath = sdCard + File.separator + dbPathPre
					+ File.separator + dbName;
			// This is compared with the path of the database this upgrader already holds open, so
			// that file is not opened a second time.
			if (!this.database.getPath().equals(updateDbPath)) {
				// 当前打开的数据库不用自己跟自己更新
				upgradeDatabaseFile(updateDbPath);
			}
		}
		// 数据库更新完了后扫描一次磁盘目录
		scanVideoDirs(sdCards, dbPathPre);
	}

	/**
	 * 更新某个数据库文件
	 * 
	 * @param updateDbPath
	 *            要更新的数据库路径
	 */
	private void upgradeDatabaseFile(String updateDbPath) {
		// Empty or missing paths are skipped, so absent storage copies cost nothing.
		if (StringUtil.isEmpty(updateDbPath) || !new File(updateDbPath).exists())
			return;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(updateDbPath, null,
					SQLiteDatabase.OPEN_READWRITE);
			// Only a copy that opened writable is migrated and closed. Any exception is printed
			// and swallowed, so one bad file does not stop the remaining copies.
			if (db != null && db.isOpen() && !db.isReadOnly()) {
				courseDb.migrateDownloads(db);
				db.close();
			}
		} catch (Exception e) {
			// 有异常就不处理了
			e.printStackTrace();
		}
	}

}
