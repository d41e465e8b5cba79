/*
 * Plain data record for one study session; every value, including times and seconds, is kept as a
 * string.
 */
package com.obdera.frame.player.paper;

/**
 * 学习行为：某用户在某课件某视频(讲义)上的一次学习
 */
public class StudyActionInfo {
    public String cwareId;
    /** 学习开始时间 */
    public String studyTime;
    /** 播放位置，秒 */
    public String playPosition;
    /** 学习时长，秒 */
    public String duration;
    public String videoId;
    /** 讲义ID */
    public String jyId;
    public String userId;
}
