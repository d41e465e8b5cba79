/*
 * Holds one RecordService that times one study segment at a time. submit begins a segment. finish
 * writes the segment through UserStudyActionDao and clears the start time. resume starts a new
 * segment for the same video. A start time of 0 means no segment is running.
 */
package com.obdera.chinaacc.caishui.player;

import android.content.Context;

import com.obdera.chinaacc.caishui.app.dao.UserStudyActionDao;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.frame.player.paper.StudyActionInfo;
import com.obdera.lib.util.DateUtil;

import java.util.Date;

/**
 * 学习行为记录：播放一个视频的学习时长写入 user_study_action，由同步服务上传
 */
class StudyRecorder {
    final RecordService recordService;

    StudyRecorder(Context context) {
        recordService = new RecordService(context);
    }

    static final class RecordService {
        private final UserStudyActionDao dao;
        private String cwareId;
        private String videoId;
        private long startTime;

        RecordService(Context context) {
            dao = new UserStudyActionDao(context);
        }

        /**
         * 开始记录一个视频的学习(先结束上一个)
         */
        void submit(String cwareId, String appKey, String videoId) {
            // Closing any previous segment at position 0 keeps its time from being lost before the
            // fields are overwritten.
            finish(0);
            this.cwareId = cwareId;
            this.videoId = videoId;
            startTime = System.currentTimeMillis();
        }

        /** 暂停后继续播放，重新计时 */
        void resume() {
            // Restarts only after finish has cleared the start time; a running segment keeps its
            // original start.
            if (videoId != null && startTime == 0) {
                startTime = System.currentTimeMillis();
            }
        }

        /**
         * 保存本次学习时长
         *
         * @param positionMs 当前播放位置，毫秒
         */
        void finish(int positionMs) {
            if (videoId == null || startTime == 0) {
                return;
            }
            StudyActionInfo info = new StudyActionInfo();
            info.cwareId = cwareId;
            info.videoId = videoId;
            info.jyId = videoId;
            info.userId = PageExtra.getToken();
            info.studyTime = DateUtil.format(new Date(startTime));
            // Both values are whole seconds, truncated: a position of 125,800 ms gives "125", and
            // 95,500 ms since the start gives "95".
            info.playPosition = String.valueOf(positionMs / 1000);
            info.duration = String.valueOf((System.currentTimeMillis() - startTime) / 1000);
            // Cleared before saving, so a second finish writes nothing.
            startTime = 0;
            dao.saveStudyAction(info);
        }
    }
}
