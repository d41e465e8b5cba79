/*
 * Study progress for one user: the last video and node visited, watched and total seconds, a
 * completed count and a score. Every field except lastAccess has a getter and a setter. lastAccess
 * starts as null, and no method in this class assigns it.
 */
package com.obdera.chinaacc.caishui.course.model;

public class StudyRecord {

    private String userName;
    private String lastVideoId;
    private String lastNodeId;
    /**
     * The two second counts are ints that start at 0.
     */
    private int watchedSeconds;
    private int totalSeconds;
    /**
     * Defaults to 0 until setCompletedCount is called.
     */
    private int completedCount;
    /**
     * Defaults to 0 until setScore is called.
     */
    private int score;
    private String lastAccess;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLastVideoId() {
        return lastVideoId;
    }

    public void setLastVideoId(String lastVideoId) {
        this.lastVideoId = lastVideoId;
    }

    public String getLastNodeId() {
        return lastNodeId;
    }

    public void setLastNodeId(String lastNodeId) {
        this.lastNodeId = lastNodeId;
    }

    public int getWatchedSeconds() {
        return watchedSeconds;
    }

    public void setWatchedSeconds(int watchedSeconds) {
        this.watchedSeconds = watchedSeconds;
    }

    public void setTotalSeconds(int totalSeconds) {
	this.totalSeconds = totalSeconds;
    }

    public int getTotalSeconds() {
	return totalSeconds;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getLastAccess() {
        return lastAccess;
    }

}
