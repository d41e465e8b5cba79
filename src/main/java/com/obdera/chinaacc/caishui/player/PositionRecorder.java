/*
 * Wraps PlayHistoryDao for one courseware. Each call adds the current user token and, where the
 * DAO takes it, the course id from PageExtra. Nulls become empty strings, so lookups match rows
 * stored the same way.
 */
package com.obdera.chinaacc.caishui.player;

import android.content.Context;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.data.PlayHistoryDao;

/**
 * 播放位置记录(History 表)：打开视频时建立记录，暂停/退出时保存位置(毫秒)
 */
class PositionRecorder {
    private final PlayHistoryDao dao;
    private final String cwareId;

    PositionRecorder(Context context, String cwareId) {
        this.dao = new PlayHistoryDao(context);
        this.cwareId = nvl(cwareId);
    }

    void open(String videoId) {
        String uid = nvl(PageExtra.getToken());
        String subjectId = nvl(PageExtra.getCourseId());
        // When bindSubjectAndCheck returns false a new history row is inserted; otherwise the
        // existing row is kept.
        if (!dao.bindSubjectAndCheck(nvl(videoId), cwareId, uid, subjectId)) {
            dao.insertHistory(nvl(videoId), uid, cwareId, subjectId);
        }
    }

    int getLastPosition(String videoId) {
        return dao.getLastPlayPosition(nvl(videoId), cwareId, nvl(PageExtra.getToken()));
    }

    void save(String videoId, int position) {
        dao.updateHistoryPosition(nvl(videoId), cwareId, position, nvl(PageExtra.getToken()),
                nvl(PageExtra.getCourseId()));
    }

    private static String nvl(String s) {
        return s == null ? "" : s;
    }
}
