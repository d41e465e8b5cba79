package com.obdera.chinaacc.caishui.course.history;

/**
 * 播放历史记录实体类
 */
public class HistoryRecord {

    private String uid;
    private String cwareId;
    private String videoId;
    /**
     * Holds seconds as a decimal string. HistoryDao multiplies it by 1000 when saving and divides
     * by 1000 when loading, so "90" is stored as 90000.
     */
    private String playPosition;
    /**
     * Saved to the table and sent in the sync JSON as-is. The seven-day filters read it with
     * julianday, so a value SQLite cannot parse leaves the row out.
     */
    private String historyTime;
    private String cwareUrl;
    /**
     * Null means the row is not yet bound to a subject; markSubject fills it only while it is
     * null.
     */
    private String subjectId;
    /**
     * 备注字段
     */
    private String note;

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    public String getUid() {
        return uid;
    }

    /**
     * 设置用户ID
     *
     * @param uid 用户ID
     */
    public void setUid(String uid) {
        this.uid = uid;
    }


    /**
     * 获取课件ID
     *
     * @return 课件ID
     */
    public String getCwareId() {
        return cwareId;
    }

    /**
     * 设置课件ID
     *
     * @param cwareId 课件ID
     */
    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    /**
     * 获取视频ID
     *
     * @return 视频ID
     */
    public String getVideoId() {
        return videoId;
    }

    /**
     * 设置视频ID
     *
     * @param videoId 视频ID
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * 获取播放位置
     *
     * @return 视频播放位置
     */
    public String getPlayPosition() {
        return playPosition;
    }

    /**
     * 设置播放位置
     *
     * @param lastPlayPosition 上次播放位置
     */
    public void setPlayPosition(String lastPlayPosition) {
        this.playPosition = lastPlayPosition;
    }

    /**
     * 获取历史时间
     *
     * @return 历史时间
     */
    public String getHistoryTime() {
        return historyTime;
    }

    /**
     * 设置历史时间
     *
     * @param historyTime 历史时间
     */
    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    /**
     * 获取课件Url
     *
     * @return 课件url
     */
    public String getCwareUrl() {
        return cwareUrl;
    }

    /**
     * 设置课件Url
     *
     * @param videoUrl 课件url
     */
    public void setCwareUrl(String videoUrl) {
        this.cwareUrl = videoUrl;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
