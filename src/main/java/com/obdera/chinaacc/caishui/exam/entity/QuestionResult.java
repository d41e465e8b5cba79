/*
 * The outcome of answering one question: the user's answer, the score, a right/wrong state and the
 * attempt record it belongs to. It implements Parcelable so results can travel between Android
 * components.
 */
package com.obdera.chinaacc.caishui.exam.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一道题的作答结果。state 1 正确，0 错误，2 简答（不判分）
 */
public class QuestionResult implements Parcelable {

    private String questionId;
    private String userAnswer;
    /**
     * Kept as text, like the paper's totalScore.
     */
    private String score;
    private int state;
    /**
     * Same kind of id as ExamPaper's paperScoreId; it links this answer to one attempt record.
     */
    private int paperScoreId;

    public QuestionResult() {
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    /**
     * The only setter for userAnswer, under a different name.
     */
    public void setSelectedAnswer(String answer) {
        this.userAnswer = answer;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getRightState() {
        return state;
    }

    /** Same field as getRightState. */
    public int getCorrect() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPaperScoreId() {
        return paperScoreId;
    }

    public void setPaperScoreId(int paperScoreId) {
        this.paperScoreId = paperScoreId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three strings, then state, then paperScoreId. createFromParcel reads them in
        // exactly this order, so any new field must go at the same position in both methods, or
        // every later value would be read wrongly.
        dest.writeString(questionId);
        dest.writeString(userAnswer);
        dest.writeString(score);
        dest.writeInt(state);
        dest.writeInt(paperScoreId);
    }

    public static final Parcelable.Creator<QuestionResult> CREATOR = new Parcelable.Creator<QuestionResult>() {
        @Override
        public QuestionResult createFromParcel(Parcel in) {
            // Sets the fields directly, not through the setters.
            QuestionResult r = new QuestionResult();
            r.questionId = in.readString();
            r.userAnswer = in.readString();
            r.score = in.readString();
            r.state = in.readInt();
            r.paperScoreId = in.readInt();
            return r;
        }

        @Override
        public QuestionResult[] newArray(int size) {
            return new QuestionResult[size];
        }
    };
}
