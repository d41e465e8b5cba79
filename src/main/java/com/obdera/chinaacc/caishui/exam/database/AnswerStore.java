/*
 * SQLite data layer for exam practice, built on BaseLoader's db. It reads questions and options
 * and derives paper order and numbering from the part and question link tables. It grades answers
 * and records scores, per-question results, mistakes, favorites and done questions for a user.
 * savePaper writes paper content in one transaction. Handed-in scores are later listed with their
 * answers and marked synced. The per-user lookups convert the given paper id to a paper view id
 * first.
 */
package com.obdera.chinaacc.caishui.exam.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.caishui.exam.entity.Option;
import com.obdera.chinaacc.caishui.exam.entity.Question;
import com.obdera.chinaacc.caishui.exam.entity.QuestionInfo;
import com.obdera.chinaacc.caishui.exam.entity.QuestionResult;
import com.obdera.frame.db.BaseLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 试题、作答、收藏、错题数据层
 */
public class AnswerStore extends BaseLoader {

    public AnswerStore(Context context) {
        super(context);
    }

    /** Never null: an unknown or null id gives an empty question (no content). */
    public Question getQuestion(String id) {
        Question question = new Question();
        // A null id returns before any query, because rawQuery does not accept null bind
        // arguments.
        if (id == null) {
            return question;
        }
        Cursor cursor = db.rawQuery("select _id,quesTypeID,parentid,content,answer,analysis from qz_question where _id = ?",
                new String[] { id });
        // Only the first row is read. With no match the question keeps its defaults, but options
        // are still queried and come back empty.
        if (cursor.moveToNext()) {
            question.setId(cursor.getString(0));
            question.setType(cursor.getInt(1));
            question.setParentId(cursor.getString(2));
            question.setContent(cursor.getString(3));
            question.setAnswer(cursor.getString(4));
            question.setResolve(cursor.getString(5));
        }
        cursor.close();
        // Options are ordered by sequence, the 0-based position savePaper writes, so they appear
        // in the order the server listed them.
        cursor = db.rawQuery("select value,content from qz_question_option where questionid = ? order by sequence",
                new String[] { id });
        while (cursor.moveToNext()) {
            Option option = new Option();
            option.setLabel(cursor.getString(0));
            option.setText(cursor.getString(1));
            question.getOptions().add(option);
        }
        cursor.close();
        return question;
    }

    /** The paper's questions in display order: by part, then by place in the part. */
    private Cursor queryPaperQuestions(int paperId) {
        // The inner join drops parts with no questions. The left join keeps link rows whose
        // question is not stored, giving a null parentid that getQuestionMap treats as top-level.
        String sql = "select b.questionid,c.parentid,a.partid,a.partName from qz_paper_part as a"
                + " inner join qz_paper_question as b on a.partid = b.partid"
                + " left join qz_question as c on c._id = b.questionid"
                + " where a.paperid = ? order by a.sequence,b.sequence";
        return db.rawQuery(sql, new String[] { String.valueOf(paperId) });
    }

    public ArrayList<String> getQuestionIds(int paperId) {
        ArrayList<String> ids = new ArrayList<String>();
        Cursor cursor = queryPaperQuestions(paperId);
        while (cursor.moveToNext()) {
            // A question linked into two parts appears twice, once per link row.
            ids.add(cursor.getString(0));
        }
        cursor.close();
        return ids;
    }

    /**
     * Number, sub-number and part of every question of the paper. A top-level question or a new stem
     * takes the next number; the questions under one stem share it and count 1, 2, ...
     */
    public HashMap<String, QuestionInfo> getQuestionMap(int paperId) {
        HashMap<String, QuestionInfo> map = new HashMap<String, QuestionInfo>();
        Cursor cursor = queryPaperQuestions(paperId);
        int number = 0;
        int subNumber = 0;
        int partIndex = 0;
        String lastParent = null;
        String lastPart = null;
        while (cursor.moveToNext()) {
            String parentId = cursor.getString(1);
            String partId = cursor.getString(2);
            // Each change of part raises partIndex, so the first part is 1.
            if (!partId.equals(lastPart)) {
                partIndex++;
                lastPart = partId;
            }
            // A parentid that is null, empty or "0" marks a top-level question; "0" is also what
            // saveQuestion stores when the reply has no parentID.
            boolean child = parentId != null && !parentId.equals("") && !parentId.equals("0");
            if (!child) {
                number++;
                subNumber = 0;
                lastParent = null;
            } else if (parentId.equals(lastParent)) {
                subNumber++;
            } else {
                number++;
                subNumber = 1;
                // Only consecutive children share a number. A top-level row clears lastParent, so
                // a later child of the same stem starts a new number.
                lastParent = parentId;
            }
            QuestionInfo info = new QuestionInfo();
            info.setNumber(number);
            info.setSubNumber(subNumber);
            info.setPartIndex(partIndex);
            info.setPartName(cursor.getString(3));
            // Keyed by question id, so a question linked twice keeps the info from its last row.
            map.put(cursor.getString(0), info);
        }
        cursor.close();
        return map;
    }

    public int countQuestions(int paperId) {
        Cursor cursor = queryPaperQuestions(paperId);
        // Counts link rows, so it equals the size of getQuestionIds for the same paper.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** Ids answered in a handed-in paper, in the order of getQuestionResults. */
    public ArrayList<String> getDoneQuestionIds(int paperScoreId) {
        ArrayList<String> ids = new ArrayList<String>();
        for (QuestionResult result : getQuestionResults(paperScoreId)) {
            ids.add(result.getQuestionId());
        }
        return ids;
    }

    public ArrayList<QuestionResult> getQuestionResults(int paperScoreId) {
        ArrayList<QuestionResult> results = new ArrayList<QuestionResult>();
        // Ordered by rowid, so results come back in the order saveResult inserted them.
        Cursor cursor = db.rawQuery("select questionid,result,useranswer,score from QZ_MEMBER_PAPER_QUESTION"
                + " where paperScoreID = ? order by rowid", new String[] { String.valueOf(paperScoreId) });
        while (cursor.moveToNext()) {
            QuestionResult result = new QuestionResult();
            result.setQuestionId(cursor.getString(0));
            result.setState(cursor.getInt(1));
            result.setSelectedAnswer(cursor.getString(2));
            result.setScore(cursor.getString(3));
            result.setPaperScoreId(paperScoreId);
            results.add(result);
        }
        cursor.close();
        return results;
    }

    /** The user's tables key on paperviewid; the callers pass the paper id. */
    private String getPaperViewId(String paperId) {
        Cursor cursor = db.rawQuery("select paperviewid from qz_paper where paperid = ?", new String[] { paperId });
        // An unknown paper id yields "" instead of null, so it can still be bound as a query
        // argument.
        String paperViewId = cursor.moveToNext() ? cursor.getString(0) : "";
        cursor.close();
        return paperViewId;
    }

    private HashSet<String> queryIds(String sql, String[] args) {
        // A set, so duplicate rows collapse and the membership tests in filterPaperQuestions need
        // no scan.
        HashSet<String> ids = new HashSet<String>();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();
        return ids;
    }

    /** The paper's questions, in paper order, that are (or with keep false, are not) in ids. */
    private ArrayList<String> filterPaperQuestions(String paperId, HashSet<String> ids, boolean keep) {
        ArrayList<String> result = new ArrayList<String>();
        // paperId must be a decimal integer string; anything else throws NumberFormatException
        // here.
        for (String id : getQuestionIds(Integer.parseInt(paperId))) {
            // keep true returns the members of ids and false returns the rest. Either way the
            // paper's order is kept and ids outside the paper are dropped.
            if (ids.contains(id) == keep) {
                result.add(id);
            }
        }
        return result;
    }

    public ArrayList<String> getFavoriteQuestionIds(String paperId, String userId) {
        HashSet<String> ids = queryIds("select questionid from qz_member_fav_ques where paperviewid = ? and userid = ?",
                new String[] { getPaperViewId(paperId), userId + "" });
        return filterPaperQuestions(paperId, ids, true);
    }

    /** Unresolved wrong questions. */
    public ArrayList<String> getWrongQuestionIds(String paperId, String userId) {
        // Only rows with resolved 0 count, so a question marked through removeWrongQuestion with a
        // non-zero value drops out.
        HashSet<String> ids = queryIds("select questionid from qz_member_question_error where resolved = 0"
                + " and paperviewid = ? and userid = ?", new String[] { getPaperViewId(paperId), userId + "" });
        return filterPaperQuestions(paperId, ids, true);
    }

    /** Questions the user has never done. */
    public ArrayList<String> getUndoneQuestionIds(String paperId, String userId) {
        HashSet<String> ids = queryIds("select questionid from qz_member_done_question where paperviewid = ? and userid = ?",
                new String[] { getPaperViewId(paperId), userId + "" });
        // keep false inverts the filter: every paper question with no done record for this user,
        // in paper order.
        return filterPaperQuestions(paperId, ids, false);
    }

    public boolean isFavorite(String questionId, String userId) {
        // Not limited to one paper: a favorite saved from any paper makes the question a favorite
        // here.
        return !queryIds("select questionid from qz_member_fav_ques where questionid = ? and userid = ?",
                new String[] { questionId + "", userId + "" }).isEmpty();
    }

    public void addFavorite(String siteCourseId, String subjectId, String paperViewId, String questionId,
            String userId) {
        ContentValues values = new ContentValues();
        values.put("sitecourseid", siteCourseId);
        values.put("subjectid", subjectId);
        values.put("paperviewid", paperViewId);
        values.put("questionid", questionId);
        values.put("userid", userId);
        values.put("createtime", now());
        // Inserts without checking isFavorite, so calling twice stores two rows; removeFavorite
        // deletes them all.
        db.insert("qz_member_fav_ques", null, values);
    }

    public void removeFavorite(String questionId, String userId) {
        // Deletes across every paper view for this question and user.
        db.delete("qz_member_fav_ques", "questionid = ? and userid = ?", new String[] { questionId + "", userId + "" });
    }

    /** One line per unresolved mistake on the question: when, and the answer given. */
    public ArrayList<String> listMistakes(String questionId, String userId) {
        ArrayList<String> lines = new ArrayList<String>();
        Cursor cursor = db.rawQuery("select createtime,useranswer from qz_member_question_error where resolved = 0"
                + " and questionid = ? and userid = ? order by rowid", new String[] { questionId + "", userId + "" });
        while (cursor.moveToNext()) {
            // Each line joins createtime and the stored answer with a fixed label; a null answer
            // prints as "null".
            lines.add(cursor.getString(0) + "  您的答案：" + cursor.getString(1));
        }
        cursor.close();
        return lines;
    }

    public void removeWrongQuestion(int resolved, String questionId, String userId) {
        ContentValues values = new ContentValues();
        // Marks rows instead of deleting them. Every row for the question and user, in every paper
        // view, gets this value, and only 0 keeps them in the wrong lists.
        values.put("resolved", resolved);
        db.update("qz_member_question_error", values, "questionid = ? and userid = ?",
                new String[] { questionId + "", userId + "" });
    }

    /** Label of the option at the 0-based index, "" if there is none. */
    public String getOptionValue(String questionId, int optionIndex) {
        Cursor cursor = db.rawQuery("select value from qz_question_option where questionid = ? order by sequence"
                + " limit 1 offset " + optionIndex, new String[] { questionId });
        String value = cursor.moveToNext() ? cursor.getString(0) : "";
        cursor.close();
        return value;
    }

    /** Letters of an answer, sorted: "C,A" and "AC" both give "AC". */
    private static String normalize(String answer) {
        // Drops every character outside 0-9, A-Z and a-z, upper-cases the rest, then sorts; null
        // becomes "". Example: "b a" becomes "BA", then "AB".
        char[] letters = (answer == null ? "" : answer.replaceAll("[^0-9A-Za-z]", "").toUpperCase()).toCharArray();
        Arrays.sort(letters);
        return new String(letters);
    }

    /** Right (state 1) scores the question's score; anything else is wrong (state 0) and scores "0". */
    public QuestionResult checkAnswer(String questionId, String answerLabels) {
        QuestionResult result = new QuestionResult();
        result.setQuestionId(questionId);
        result.setSelectedAnswer(answerLabels);
        // Defaults are set first, so an unknown question id comes back as wrong with score "0".
        result.setState(0);
        result.setScore("0");
        Cursor cursor = db.rawQuery("select answer,score from qz_question where _id = ?", new String[] { questionId });
        if (cursor.moveToNext()) {
            String right = normalize(cursor.getString(0));
            // An empty stored answer never matches, even when the user also answered nothing.
            if (right.length() > 0 && right.equals(normalize(answerLabels))) {
                result.setState(1);
                // The score is the question's stored text, copied as is.
                result.setScore(cursor.getString(1));
            }
        }
        cursor.close();
        return result;
    }

    private static String now() {
        // Local time in the device's default time zone, formatted as yyyy-MM-dd HH:mm:ss.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Inserts a handed-in paper's score and returns its _id. */
    public int saveScore(String siteCourseId, int quesNum, String paperViewId, String userId, float totalScore,
            int useTime) {
        ContentValues values = new ContentValues();
        values.put("sitecourseid", siteCourseId);
        values.put("quesnum", quesNum);
        values.put("paperviewid", paperViewId);
        values.put("userid", userId);
        // Stored as text from String.valueOf, so 85f is written as "85.0".
        values.put("totalscore", String.valueOf(totalScore));
        values.put("spendtime", useTime);
        values.put("createtime", now());
        // synstatus 0 keeps the row in listUnsyncedScores until markSynced sets it to 1.
        values.put("synstatus", 0);
        // insert returns the new row's rowid, or -1 on failure, and it is narrowed to int here.
        return (int) db.insert("qz_member_paper_score", null, values);
    }

    public void saveResult(QuestionResult result) {
        ContentValues values = new ContentValues();
        // getQuestionResults finds the row only by this paperScoreID, so the result must carry it
        // before saving.
        values.put("paperScoreID", result.getPaperScoreId());
        values.put("questionid", result.getQuestionId());
        values.put("result", result.getRightState());
        values.put("useranswer", result.getUserAnswer());
        values.put("score", result.getScore());
        db.insert("QZ_MEMBER_PAPER_QUESTION", null, values);
    }

    public void saveWrongQuestion(String siteCourseId, int mode, String paperViewId, String questionId,
            String userAnswer, String userId) {
        ContentValues values = new ContentValues();
        values.put("sitecourseid", siteCourseId);
        values.put("mode", mode);
        values.put("paperviewid", paperViewId);
        values.put("questionid", questionId);
        values.put("useranswer", userAnswer);
        values.put("userid", userId);
        // Each call adds a new row with resolved 0, so answering the same question wrong twice
        // gives two lines in listMistakes.
        values.put("resolved", 0);
        values.put("createtime", now());
        db.insert("qz_member_question_error", null, values);
    }

    public void saveQuestionRecord(String paperViewId, String userId, String questionId, int rightState) {
        ContentValues values = new ContentValues();
        values.put("paperviewid", paperViewId);
        values.put("userid", userId);
        values.put("questionid", questionId);
        values.put("result", rightState);
        values.put("createtime", now());
        // Any record, right or wrong, removes the question from getUndoneQuestionIds for that
        // paper view and user.
        db.insert("qz_member_done_question", null, values);
    }

    /**
     * Stores a paper's parts and questions from the server reply (see ExamPaperTask), replacing what
     * was stored for the paper.
     */
    public void savePaper(int paperId, JSONArray parts, JSONArray parents) throws JSONException {
        String[] paperArgs = { String.valueOf(paperId) };
        // Deletes and inserts share one transaction. If any JSON read throws, endTransaction runs
        // without setTransactionSuccessful, rolls back, and the stored paper is kept.
        db.beginTransaction();
        try {
            // Links are deleted first, because their subquery needs the part rows that the next
            // delete removes.
            db.delete("qz_paper_question", "partid in (select partid from qz_paper_part where paperid = ?)", paperArgs);
            db.delete("qz_paper_part", "paperid = ?", paperArgs);
            // A null parts array leaves the paper with no parts at all.
            for (int i = 0; parts != null && i < parts.length(); i++) {
                JSONObject part = parts.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("partid", part.getString("partID"));
                values.put("partName", part.optString("partName"));
                values.put("paperid", paperId);
                // A part without a sequence takes its position i, so queryPaperQuestions can still
                // order it.
                values.put("sequence", part.optInt("sequence", i));
                db.insert("qz_paper_part", null, values);
                JSONArray questions = part.optJSONArray("questions");
                for (int k = 0; questions != null && k < questions.length(); k++) {
                    JSONObject question = questions.getJSONObject(k);
                    ContentValues link = new ContentValues();
                    link.put("partid", part.getString("partID"));
                    link.put("questionid", question.getString("questionID"));
                    // The link sequence is the question's position k in its part, which sets the
                    // order within the part.
                    link.put("sequence", k);
                    db.insert("qz_paper_question", null, link);
                    saveQuestion(question);
                }
            }
            // Parent stems are stored as questions but get no link rows. So they are not in the
            // paper's question list, yet getQuestion can still load them.
            for (int i = 0; parents != null && i < parents.length(); i++) {
                saveQuestion(parents.getJSONObject(i));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void saveQuestion(JSONObject question) throws JSONException {
        // questionID is required: getString throws JSONException when it is missing, which aborts
        // savePaper's transaction.
        String id = question.getString("questionID");
        ContentValues values = new ContentValues();
        values.put("_id", id);
        // A missing parentID is stored as "0", the top-level marker getQuestionMap checks.
        values.put("parentid", question.optString("parentID", "0"));
        values.put("quesTypeID", question.optInt("quesTypeID", 0));
        values.put("score", question.optString("score", "0"));
        values.put("content", question.optString("content"));
        values.put("answer", question.optString("answer"));
        values.put("analysis", question.optString("analysis"));
        // replace inserts or, on a key conflict, overwrites, so saving a question again updates it
        // instead of failing.
        db.replace("qz_question", null, values);
        // Options are cleared and reinserted so the question's option list matches the latest
        // reply exactly.
        db.delete("qz_question_option", "questionid = ?", new String[] { id });
        JSONArray options = question.optJSONArray("options");
        for (int i = 0; options != null && i < options.length(); i++) {
            JSONObject option = options.getJSONObject(i);
            ContentValues row = new ContentValues();
            row.put("questionid", id);
            row.put("value", option.getString("value"));
            row.put("content", option.optString("content"));
            // sequence is the 0-based position, the order that getQuestion and getOptionValue
            // read.
            row.put("sequence", i);
            db.insert("qz_question_option", null, row);
        }
    }

    /** Handed-in papers of the user not yet uploaded, with their answers, as sent by ScoreHistorySubmitTask. */
    public JSONArray listUnsyncedScores(String userId) throws JSONException {
        JSONArray scores = new JSONArray();
        Cursor cursor = db.rawQuery("select _id,sitecourseid,paperviewid,quesnum,totalscore,spendtime,createtime"
                + " from qz_member_paper_score where userid = ? and (synstatus is null or synstatus = 0)",
                new String[] { userId + "" });
        while (cursor.moveToNext()) {
            JSONObject score = new JSONObject();
            score.put("paperScoreID", cursor.getInt(0));
            score.put("siteCourseID", cursor.getString(1));
            score.put("paperViewID", cursor.getString(2));
            score.put("quesNum", cursor.getInt(3));
            score.put("totalScore", cursor.getString(4));
            score.put("spendTime", cursor.getInt(5));
            score.put("createTime", cursor.getString(6));
            JSONArray answers = new JSONArray();
            // Runs a second query for each score row while the outer cursor is still open.
            for (QuestionResult result : getQuestionResults(cursor.getInt(0))) {
                JSONObject answer = new JSONObject();
                answer.put("questionID", result.getQuestionId());
                answer.put("result", result.getRightState());
                answer.put("userAnswer", result.getUserAnswer());
                answer.put("score", result.getScore());
                answers.put(answer);
            }
            score.put("questions", answers);
            scores.put(score);
        }
        cursor.close();
        return scores;
    }

    public void markSynced(int paperScoreId) {
        ContentValues values = new ContentValues();
        values.put("synstatus", 1);
        // Setting 1 removes the row from later listUnsyncedScores results; an unknown id updates
        // nothing.
        db.update("qz_member_paper_score", values, "_id = ?", new String[] { String.valueOf(paperScoreId) });
    }
}
