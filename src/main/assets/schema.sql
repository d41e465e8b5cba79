-- Schema of the app database, run once by DatabaseManager when the database file is created.
-- One statement per ';'. Table names are spelled as DatabaseUpgrader looks them up.

CREATE TABLE USER (_id TEXT, UserName TEXT, UserPsw TEXT, LastLoginTime TEXT, CourseName TEXT, CourseID TEXT);

CREATE TABLE course_user_course (uid TEXT, courseid TEXT, downloadOpen INTEGER, enddate TEXT, boardid TEXT);

CREATE TABLE COURSE_USER_CWARE (uid TEXT, courseid TEXT, cwId TEXT, studyTime TEXT, mobileopen TEXT);

CREATE TABLE SUBJECT (_id INTEGER PRIMARY KEY AUTOINCREMENT, cid TEXT, name TEXT);

CREATE TABLE major (majorid TEXT, majorname TEXT, seqence INTEGER);

CREATE TABLE major_topic (topicid TEXT, majorid TEXT);

CREATE TABLE topic (tid TEXT, tname TEXT, seqence INTEGER, boardid TEXT);

CREATE TABLE topic_subject (tid TEXT, subjectid TEXT, dispOrder NUMERIC);

CREATE TABLE CWARE (_id TEXT, cid TEXT, CwareName TEXT, CwID TEXT, CwareUrl TEXT, UpdateTime TEXT, mobileopen TEXT);

CREATE TABLE cware_detail (CwID TEXT, CwYear TEXT, CwClassName TEXT, teacherName TEXT, boardid TEXT, siteCourseid TEXT, cwareImg TEXT, cwareClassID NUMERIC, videoType TEXT);

CREATE TABLE class_sequence (id TEXT, classname TEXT, sequence INTEGER);

CREATE TABLE download (_id TEXT, CwareID TEXT, uid TEXT, Type INTEGER, isDownload INTEGER, Path TEXT, downloadSize NUMERIC, size NUMERIC, UpdateTime TEXT);

CREATE TABLE cware_innerlistvideo (_id TEXT, VideoName TEXT, InnerCwareID TEXT, length NUMERIC, audiourl TEXT, videourl TEXT, videoHDurl TEXT, zipaudiourl TEXT, zipvideourl TEXT, zipvideohdurl TEXT, UpdateTime TEXT, Type TEXT, IsDownload INTEGER, partid TEXT, demotype TEXT, videoname_part TEXT);

CREATE TABLE video_part (CwareID TEXT, PartID TEXT, PartName TEXT);

CREATE TABLE cware_user_favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, vid TEXT, uid TEXT, cwareid TEXT);

CREATE TABLE history (_id TEXT, CwareID TEXT, Uid TEXT, HistoryTime TEXT, LastPlayPosition INTEGER, subjectid TEXT, synstatus NUMERIC);

CREATE TABLE user_study_action (cwareID TEXT, studyTime TEXT, videoPlayposition TEXT, duration TEXT, videoID TEXT, jyID TEXT, user_id TEXT);

CREATE TABLE NEWS (uid TEXT, url TEXT, title TEXT, updateTime TEXT, content TEXT, createTime TEXT, subjectName TEXT, hasRead INTEGER);

CREATE TABLE chat_msg (userid TEXT, chatmsgid TEXT, name TEXT, date TEXT, picpath TEXT, selfpic TEXT, iscommeg INTEGER, issubmit INTEGER);

CREATE TABLE msg_push (title TEXT, message TEXT, updateTime TEXT);

CREATE TABLE faq_course (userID INTEGER, courseID INTEGER, courseName TEXT, majorID TEXT);

CREATE TABLE faq_category (categoryID INTEGER, categoryName TEXT, courseID INTEGER);

CREATE TABLE faq_question (_id INTEGER PRIMARY KEY AUTOINCREMENT, questionID INTEGER, isAnswer INTEGER, questionTitle TEXT, createTime TEXT, questionContent TEXT, parentID TEXT, categoryID INTEGER, userID TEXT, submitStatus INTEGER, majorID TEXT, courseID TEXT, questionImage TEXT, updateStatus INTEGER, teacherName TEXT, source VARCHAR(100));

CREATE TABLE faq_answer (answerContent TEXT, questionID INTEGER, createTIme TEXT, teacherID TEXT, evaluationValue INTEGER);

CREATE TABLE qz_center (centerid TEXT, centername TEXT, siteCourseId TEXT, courseid TEXT, userID TEXT, openstatus INTEGER, provideUser TEXT);

CREATE TABLE QZ_PAPER (_id INTEGER PRIMARY KEY AUTOINCREMENT, paperID INTEGER, papername TEXT, paperViewID INTEGER, paperViewName TEXT, quesNum INTEGER, paperOpenStatus INTEGER, centerid TEXT, sequence INTEGER);

CREATE TABLE qz_paper_part (paperID INTEGER, partid TEXT, partName TEXT, sequence INTEGER);

CREATE TABLE qz_paper_question (_id INTEGER PRIMARY KEY AUTOINCREMENT, partid TEXT, questionid TEXT, sequence INTEGER);

CREATE TABLE qz_question (_id INTEGER PRIMARY KEY, quesTypeID INTEGER, score REAL, parentid TEXT, content TEXT, answer TEXT, analysis TEXT);

CREATE TABLE qz_member_paper_score (_id INTEGER PRIMARY KEY AUTOINCREMENT, paperviewid INTEGER, userid TEXT, sitecourseid TEXT, totalScore REAL, spendTime INTEGER, createtime TEXT, synstatus INTEGER, paperscoreid NUMERIC, quesnum INTEGER);

CREATE TABLE QZ_MEMBER_PAPER_QUESTION (paperScoreID INTEGER, questionid TEXT, result INTEGER, useranswer TEXT, score TEXT);

CREATE TABLE QZ_MEMBER_FAV_QUES (questionid TEXT, paperViewID NUMERIC, userid TEXT, sitecourseid TEXT, subjectid TEXT, createtime TEXT);

CREATE TABLE qz_member_question_error (questionid TEXT, paperviewid INTEGER, userid TEXT, resolved INTEGER, sitecourseid TEXT, mode INTEGER, useranswer TEXT, createtime TEXT);

CREATE TABLE qz_member_done_question (questionid TEXT, paperviewid INTEGER, userid TEXT, result INTEGER, createtime TEXT);

CREATE TABLE qz_question_option (_id INTEGER PRIMARY KEY AUTOINCREMENT, questionid TEXT, value TEXT, content TEXT, sequence INTEGER);

CREATE TABLE video_note (cwareid TEXT, videoid TEXT, nodeid TEXT, title TEXT, content TEXT, userid TEXT);
