/*
 * Links video parts to a courseware in the video_part table, using CourseAttachment objects as
 * carriers: title holds the courseware id, url the part id and format the part name.
 * saveVideoParts first stamps each attachment's title with the courseware id. It then inserts the
 * attachment only when existsVideoPart finds no row for that courseware and part.
 */
package com.obdera.chinaacc.caishui.course.data;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.caishui.course.model.CourseAttachment;
import com.obdera.frame.db.BaseLoader;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 视频分段服务
 */
public class VideoPartDao extends BaseLoader {

    public VideoPartDao(Context context) {
        super(context);
    }

    /**
     * 和该课件是否关联
     *
     * @param part
     * @return
     */
    public boolean existsVideoPart(CourseAttachment part) {
        boolean flag = false;
        String[] args = {part.getTitle(), part.getUrl()};
        Cursor cursor = database.rawQuery("select * from video_part where CwareID = ? and PartID=?", args);
        if (cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();
        return flag;
    }

    public void saveVideoParts(ArrayList<CourseAttachment> attachments,
                               String cwareId) {
        // A null list does nothing. Otherwise the loop overwrites the title of every attachment in
        // the caller's list with cwareId, so those objects stay changed after the call.
        if (attachments == null) return;
        for (CourseAttachment part : attachments) {
            part.setTitle(cwareId);
            if (!existsVideoPart(part)) {// 该课件是否已关联
                insertVideoPart(part);
            }
        }
    }

    public void insertVideoPart(CourseAttachment part) {

        try {
            DateUtil.format(new Date());
            String[] objects = {part.getTitle(), part.getUrl(), part.getFormat()};
            database.execSQL("insert into video_part (CwareID,PartID,PartName) values (?,?,?)", objects);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
