/*
 * Describes a paper and also one attempt record, in a single Serializable object. It carries the
 * paper's ids and names, the counters a paper list shows, and, for a record, the score, time and
 * saved-or-handed-in flag. Several accessors under different names share one field. Undone,
 * mistake and favorite counts can each be written through either of two setters and are read
 * through one getter. Callers can therefore use whichever name their own data uses, and the value
 * stays the same.
 */
package com.obdera.chinaacc.caishui.exam.entity;

import java.io.Serializable;

/**
 * 试卷，也用作做题记录（成绩或暂存）
 */
public class ExamPaper implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Numeric paper id, kept apart from paperViewId, which is a string.
     */
    private int paperId;
    private String paperName;
    private String paperViewName;
    private String paperViewId;
    /**
     * Total question count: setQuesNum writes it and getAllNum is the only reader.
     */
    private int quesNum;
    /**
     * setUndoNum and setUndoneCount both write this value, and getUndoNum reads it back.
     */
    private int undoneCount;
    /**
     * Wrong-answer count: setMistakeNum and setErrorCount both write it, and getMistakeNum reads
     * it.
     */
    private int errorCount;
    private int favoriteCount;
    /**
     * Open or closed state of the paper's row in a list; no other member of this class reads it.
     */
    private boolean expanded;
    /**
     * Id of one attempt record, distinct from paperId; QuestionResult carries the same kind of id,
     * which ties each answer to its record.
     */
    private int paperScoreId;
    /**
     * Kept as text rather than a number and read back through getScore.
     */
    private String totalScore;
    /** "yyyy-MM-dd HH:mm:ss" */
    private String createTime;
    /** 暂存（未交卷）的记录 */
    private boolean tempSaved;
    /**
     * subjectId and mode have getters but no setter in this class.
     */
    private String subjectId;
    private int mode;
    /** Center of a record listed for a whole course. */
    private String centerId;

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    /** Same field as getPaperName. */
    public String getName() {
        return paperName;
    }

    /** Same field as getPaperName. */
    public String getTitle() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPaperViewName() {
        return paperViewName;
    }

    public void setPaperViewName(String paperViewName) {
        this.paperViewName = paperViewName;
    }

    public String getPaperViewId() {
        return paperViewId;
    }

    public void setPaperViewId(String paperViewId) {
        this.paperViewId = paperViewId;
    }

    public int getAllNum() {
        return quesNum;
    }

    public void setQuesNum(int quesNum) {
        this.quesNum = quesNum;
    }

    public int getUndoNum() {
        return undoneCount;
    }

    public void setUndoNum(int undoNum) {
        this.undoneCount = undoNum;
    }

    /** Same field as setUndoNum. */
    public void setUndoneCount(int undoneCount) {
        this.undoneCount = undoneCount;
    }

    public int getMistakeNum() {
        return errorCount;
    }

    public void setMistakeNum(int mistakeNum) {
        this.errorCount = mistakeNum;
    }

    /** Same field as setMistakeNum. */
    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getFavoriteNum() {
        return favoriteCount;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteCount = favoriteNum;
    }

    /** Same field as setFavoriteNum. */
    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getPaperScoreId() {
        return paperScoreId;
    }

    public void setPaperScoreId(int paperScoreId) {
        this.paperScoreId = paperScoreId;
    }

    public String getScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getCreateTime() {
        return createTime;
    }

    /** Same field as getCreateTime. */
    public String getDoneTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setTempSaved(boolean tempSaved) {
        this.tempSaved = tempSaved;
    }

    /** Same flag as setTempSaved: the record was saved, not handed in. */
    public boolean isUndone() {
        return tempSaved;
    }

    /** Same flag as setTempSaved (RecordItemClickListener resumes such a record with cmd 0). */
    public boolean isSubmitted() {
        return tempSaved;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public int getMode() {
        return mode;
    }

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }
}
