/*
 * Stores and queries cware (video resource) data kept in the CWARE and cware_detail tables, and
 * builds CourseInfo or CourseChapter lists by joining them with course_user_cware, class_sequence,
 * download and cware_innerlistvideo. Insert and delete methods bind their values as parameters and
 * print any exception instead of throwing it. Query methods read columns by position, so a select
 * list and its getString indexes must change together. queryYears returns the distinct CwYear
 * values that the two year-filtered queries take as their year argument, and both use the same
 * cid/uid join.
 */
package com.obdera.chinaacc.caishui.app.dao;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.caishui.course.model.CourseChapter;
import com.obdera.chinaacc.caishui.course.model.CourseInfo;
import com.obdera.frame.db.BaseLoader;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 视频数据库操作类
 * 
 */
public class CwareDao extends BaseLoader {

    public CwareDao(Context context) {
        super(context);
    }

    /**
     * 根据课程ID删除课程资源
     * 
     * @param cid
     */
    public void deleteCwaresByCourse(String cid) {
        // The delete runs only when StringUtil.isNotNull accepts cid; otherwise nothing is
        // removed.
        if (StringUtil.isNotNull(cid)) {
            try {
                String sql = "delete from CWARE where cid = ?";
                String[] args = new String[] {
                        cid
                };
                // Only CWARE rows are deleted here; the matching cware_detail rows are removed per
                // CwID through deleteCwareDetails.
                db.execSQL(sql, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据视频ID删除视频详细信息
     * 
     * @param cwID
     */
    public void deleteCwareDetails(String cwID) {
        if (StringUtil.isNotNull(cwID)) {
            try {
                String sql = "delete from cware_detail where CwID = ?";
                String[] args = new String[] {
                        cwID
                };
                db.execSQL(sql, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 插入课程资源
     * 
     * @param cid
     * @param courseInfo
     */
    public void insertCware(String cid, CourseInfo courseInfo) {
        // The fields are read before the try, so a null courseInfo throws to the caller here
        // instead of being printed and swallowed like the SQL errors below.
        String _id = courseInfo.getId();
        String CwareName = courseInfo.getCwareName();
        String CwID = courseInfo.getCwId();
        String CwareUrl = courseInfo.getCwareUrl();
        String mobileopen = courseInfo.getMobileOpen();
        try {
            String sql = "insert into CWARE (cid,_id,CwareName,CwID,CwareUrl,UpdateTime,mobileopen) values (";
            sql += "?,";
            sql += "?,";
            sql += "?,";
            sql += "?,";
            sql += "?,";
            sql += "?,";
            sql += "?";
            sql += ")";
            // UpdateTime is not taken from courseInfo; it is the current time formatted by
            // DateUtil.formatDate.
            db.execSQL(sql, new Object[] {
                    cid, _id, CwareName, CwID, CwareUrl,
                    DateUtil.formatDate(new Date()), mobileopen
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入视频详细信息
     * 
     * @param courseInfo
     */
    public void insertCwareDetail(CourseInfo courseInfo) {
        try {

            // Both class keys are stored because the queries join class_sequence in two ways: by
            // cwareClassID against class_sequence.id, or by CwClassName against
            // class_sequence.classname. A row missing either value drops out of the queries that
            // join on it.
            String sql = "insert into cware_detail (CwID,CwYear,CwClassName,teacherName,boardid,siteCourseid,cwareImg,cwareClassID) values (?,?,?,?,?,?,?,?)";
            Object[] args = new Object[] {
                    courseInfo.getCwId(), courseInfo.getYear(), courseInfo.getClassName(),
                    courseInfo.getTeacherName(), courseInfo.getBoardId(), courseInfo.getSiteCourseId(),
                    courseInfo.getCwareImg(), courseInfo.getCwareClassId()
            };
            db.execSQL(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有视频信息
     * 
     * @param cid
     * @param uid
     * @param year
     */
    public List<CourseInfo> queryCwaresByYear(String cid, String uid,
            String year) {
        // A row is returned only if it matches in all four tables, so a cware with no
        // course_user_cware row for this uid, or whose cwareClassID has no class_sequence row, is
        // left out. Rows are ordered by chapter sequence and then by the user table's mobileopen,
        // descending. distinct applies to the whole selected row, not only to cwId.
        String sql = "select distinct(b.cwId),b.cid,b._id,b.CwareUrl,b.CwareName,a.CwYear,a.CwClassName,a.teacherName,"
                + "a.boardid,a.siteCourseid,a.cwareImg,b.mobileopen "
                + " from cware_detail as a inner join CWARE as b on a.CwID=b.cwID "
                + " inner join course_user_cware as c on b.cwId=c.cwID and b.cid=c.courseid "
                + " inner join  class_sequence as d on a.cwareClassID=d.id "
                + " where b.cid in(?) and c.uid=? and a.CwYear = ? "
                + " order by d.sequence asc,c.mobileopen desc";
        // Values are bound in placeholder order: cid fills the in(?) list as a single value, then
        // uid, then year.
        String[] args = new String[] {
                cid, uid, year
        };
        Cursor c1 = db.rawQuery(sql, args);
        List<CourseInfo> courseInfos = new ArrayList<CourseInfo>();
        CourseInfo courseInfo;
        while (c1.moveToNext()) {
            courseInfo = new CourseInfo();
            // In this query column 0 is cwId and column 1 is cid, unlike the other queries, which
            // select cid first.
            courseInfo.setCwId(c1.getString(0));
            courseInfo.setCourseId(c1.getString(1));
            courseInfo.setId(c1.getString(2));
            courseInfo.setCwareUrl(c1.getString(3));
            courseInfo.setCwareName(c1.getString(4));
            // Index 11 is b.mobileopen, the CWARE value, not the course_user_cware value used for
            // sorting.
            courseInfo.setMobileOpen(c1.getString(11));
            // 视频年份
            courseInfo.setYear(c1.getString(5));
            // 视频章节名称
            courseInfo.setClassName(c1.getString(6));
            // 视频讲师
            courseInfo.setTeacherName(c1.getString(7));
            courseInfo.setBoardId(c1.getString(8));
            courseInfo.setSiteCourseId(c1.getString(9));
            // 视频封面图片路径
            courseInfo.setCwareImg(c1.getString(10));
            courseInfos.add(courseInfo);
        }
        // When nothing matches, the method returns an empty list rather than null.
        c1.close();
        return courseInfos;
    }

    /**
     * 查询所有视频信息
     * 
     * @param cid
     * @param uid
     * @param year
     */
    public List<CourseInfo> queryCwaresOrderedByYear(String cid, String uid,
            String year) {
        // The filters are the same as in queryCwaresByYear, but class_sequence is joined by
        // chapter name (CwClassName = classname) instead of by cwareClassID, and there is no
        // distinct. Every row carries the one requested year, so the CwYear desc term leaves rows
        // tied and the order comes from sequence and then mobileopen.
        String sql = "select b.cid,b._id,b.cwID,b.CwareUrl,b.CwareName,a.CwYear,a.CwClassName,a.teacherName,"
                + "a.boardid,a.siteCourseid,a.cwareImg,b.mobileopen "
                + " from cware_detail as a inner join CWARE as b on a.CwID=b.cwID "
                + " inner join course_user_cware as c on b.cwId=c.cwID and b.cid=c.courseid "
                + " inner join  class_sequence as d on a.CwClassName=d.classname "
                + " where b.cid in(?) and c.uid=? and a.CwYear = ? "
                + " order by a.CwYear desc,d.sequence asc,c.mobileopen desc";
        String[] args = new String[] {
                cid, uid, year
        };
        Cursor c1 = db.rawQuery(sql, args);
        List<CourseInfo> courseInfos = new ArrayList<CourseInfo>();
        CourseInfo courseInfo;
        while (c1.moveToNext()) {
            courseInfo = new CourseInfo();
            // The column order here starts with cid, _id, cwID, so these setters use different
            // indexes from queryCwaresByYear.
            courseInfo.setCourseId(c1.getString(0));
            courseInfo.setId(c1.getString(1));
            courseInfo.setCwId(c1.getString(2));
            courseInfo.setCwareUrl(c1.getString(3));
            courseInfo.setCwareName(c1.getString(4));
            courseInfo.setMobileOpen(c1.getString(11));
            // 视频年份
            courseInfo.setYear(c1.getString(5));
            // 视频章节名称
            courseInfo.setClassName(c1.getString(6));
            // 视频讲师
            courseInfo.setTeacherName(c1.getString(7));
            courseInfo.setBoardId(c1.getString(8));
            courseInfo.setSiteCourseId(c1.getString(9));
            // 视频封面图片路径
            courseInfo.setCwareImg(c1.getString(10));
            courseInfos.add(courseInfo);
        }
        c1.close();
        return courseInfos;
    }

    /**
     * 查询所有的课程年份信息
     * 
     * @param cid
     * @param uid
     */
    public List<String> queryYears(String cid, String uid) {
        List<String> list = new ArrayList<String>();
        // Each year appears at most once, in descending CwYear order, and only years of cwares
        // linked to this uid through course_user_cware are included.
        String sql = "select distinct(a.CwYear) from cware_detail as a inner join CWARE as b on a.CwID=b.cwID "
                + " inner join course_user_cware as c on b.cwId=c.cwID and b.cid=c.courseid "
                + " where b.cid in(?) and c.uid=? "
                + " order by a.CwYear desc ";
        String[] args = new String[] {
                cid, uid
        };
        Cursor c2 = db.rawQuery(sql, args);
        while (c2.moveToNext()) {
            // A user with no linked cwares gets an empty list.
            list.add(c2.getString(0));
        }
        c2.close();
        return list;
    }

    /**
     * 查询所有视频信息（按学习顺序）
     * 
     * @param cid
     */
    public List<CourseInfo> queryCwaresByCourse(String cid) {
        // When StringUtil.isEmpty(cid) is true the method returns null rather than an empty list,
        // so callers must check for null.
        if (!StringUtil.isEmpty(cid)) {
            // There is no user filter, so every cware of the course with a detail row and a
            // class_sequence match is returned. The chapter name comes from
            // class_sequence.classname through cwareClassID. Rows are sorted by mobileopen
            // descending, then by chapter sequence.
            String sql = "select b.cid,b._id,b.cwID,b.CwareUrl,b.CwareName,a.CwYear,d.classname,a.teacherName,"
                    + "a.boardid,a.siteCourseid,a.cwareImg,b.mobileopen "
                    + " from cware_detail as a inner join CWARE as b on a.CwID=b.cwID "
                    + " inner join class_sequence as d on a.cwareClassID=d.id "
                    + " where b.cid = ? order by b.mobileopen desc, d.sequence asc";
            String[] args = new String[] {
                    cid
            };
            Cursor c2 = db.rawQuery(sql, args);
            List<CourseInfo> courseInfos = new ArrayList<CourseInfo>();
            CourseInfo courseInfo;
            while (c2.moveToNext()) {
                courseInfo = new CourseInfo();
                courseInfo.setCourseId(c2.getString(0));
                courseInfo.setId(c2.getString(1));
                courseInfo.setCwId(c2.getString(2));
                courseInfo.setCwareUrl(c2.getString(3));
                courseInfo.setCwareName(c2.getString(4));
                courseInfo.setMobileOpen(c2.getString(11));
                // 视频年份
                courseInfo.setYear(c2.getString(5));
                // 视频章节名称
                courseInfo.setClassName(c2.getString(6));
                // 视频讲师
                courseInfo.setTeacherName(c2.getString(7));
                courseInfo.setBoardId(c2.getString(8));
                courseInfo.setSiteCourseId(c2.getString(9));
                courseInfo.setCwareImg(c2.getString(10));
                courseInfos.add(courseInfo);
            }
            c2.close();
            return courseInfos;
        }
        return null;
    }

    /**
     * 查询所有视频信息（按两级）
     * 
     * @param cid
     */
    public List<CourseInfo> queryCwaresByCourseClass(String cid) {
        if (!StringUtil.isEmpty(cid)) {
            // This works like queryCwaresByCourse but joins class_sequence by name, takes the
            // chapter name from cware_detail, and sorts by mobileopen, then year descending, then
            // chapter sequence. Rows with the same mobileopen therefore come out grouped by year
            // and, within a year, by chapter.
            String sql = "select b.cid,b._id,b.cwID,b.CwareUrl,b.CwareName,a.CwYear,a.CwClassName,a.teacherName,"
                    + "a.boardid,a.siteCourseid,a.cwareImg,b.mobileopen "
                    + " from cware_detail as a inner join CWARE as b on a.CwID=b.cwID "
                    + " inner join class_sequence as d on a.CwClassName=d.classname "
                    + " where b.cid = ? order by b.mobileopen desc, a.CwYear desc,d.sequence asc";
            String[] args = new String[] {
                    cid
            };
            Cursor c2 = db.rawQuery(sql, args);
            List<CourseInfo> courseInfos = new ArrayList<CourseInfo>();
            CourseInfo courseInfo;
            while (c2.moveToNext()) {
                courseInfo = new CourseInfo();
                courseInfo.setCourseId(c2.getString(0));
                courseInfo.setId(c2.getString(1));
                courseInfo.setCwId(c2.getString(2));
                courseInfo.setCwareUrl(c2.getString(3));
                courseInfo.setCwareName(c2.getString(4));
                courseInfo.setMobileOpen(c2.getString(11));
                // 视频年份
                courseInfo.setYear(c2.getString(5));
                // 视频章节名称
                courseInfo.setClassName(c2.getString(6));
                // 视频讲师
                courseInfo.setTeacherName(c2.getString(7));
                courseInfo.setBoardId(c2.getString(8));
                courseInfo.setSiteCourseId(c2.getString(9));
                courseInfo.setCwareImg(c2.getString(10));
                courseInfos.add(courseInfo);
            }
            c2.close();
            return courseInfos;
        }
        // An empty cid gives null here as well, as in queryCwaresByCourse.
        return null;
    }

    /**
     * 获取对应的boardid
     * 
     * @param cwId
     */
    public String getBoardIdByCwId(String cwId) {
        // The result stays the empty string when no cware_detail row has this CwID; if several
        // rows do, only the first is used.
        String boardId = "";
        String[] args = new String[] {
                cwId
        };
        String sql = "select boardid from cware_detail where CwID = ?";
        Cursor cursor = db.rawQuery(sql, args);
        if (cursor.moveToNext()) {
            boardId = cursor.getString(0);
        }
        cursor.close();
        return boardId;
    }

    /**
     * 根据条件查询可下載的资源(是否可下載的视频)
     * 
     * @param cid
     * @param isDowLoadable
     *            是否可下載
     */
    public ArrayList<CourseChapter> queryDownloadableCwares(String cid,
            boolean isDowLoadable) {
        // The cursors are declared outside the try so the finally block can close whichever ones
        // an exception left open.
        Cursor cursor = null;// 结果集游标指针
        Cursor idCursor = null;
        Cursor cursor2 = null;
        Cursor cursor3 = null;
        try {
            // A cid rejected by StringUtil.isNotNull returns null; otherwise a list is returned,
            // which may be empty.
            if (StringUtil.isNotNull(cid)) {
                String sql;
                CourseChapter cv;
                ArrayList<CourseChapter> resultList = new ArrayList<CourseChapter>();
                // Selects the ids of cwares that have at least one download row, with the most
                // recently updated download first. distinct keeps each cwId once.
                String sql2 = "select distinct(a.cwId) " + "from cware as a "
                        + "inner join download as b " + "on a._id = b.cwareid "
                        + "where a.cid =?"
                        + " order by b.updatetime desc";
                // Errors inside this inner try are printed, and the chapters built so far are
                // still returned.
                try {

                    idCursor = db.rawQuery(sql2, new String[] {
                            cid
                    });
                    while (idCursor.moveToNext()) {
                        String cwID = idCursor.getString(0);
                        // mobileopen标识是否下載的视频
                        sql = "select b.cid as courseid,b._id as cwareid,b.cwID as cwid ,b.CwareUrl as CwareUrl,b.CwareName as CwareName,a.CwYear,c.classname,a.teacherName,"
                                + "a.boardid,a.siteCourseid,a.cwareImg "
                                + "from CWARE as b ,cware_detail as a,class_sequence as c "
                                + "where b.cid =?"
                                + " and a.CwID=b.cwID and a.CwID=? and b.mobileopen=1 "
                                + "and (c.id=a.cwareClassID or a.cwareclassid is null)";
                        // Only cwares with b.mobileopen=1 match. The class_sequence condition also
                        // accepts detail rows whose cwareClassID is null; such a row pairs with
                        // every class_sequence row, and only the first resulting row is read
                        // below.
                        cursor = db.rawQuery(sql, new String[] {
                                cid, cwID
                        });
                        // An id with no matching row, for example because mobileopen is not 1, is
                        // skipped, so the result can be shorter than the id list.
                        if (null != cursor && cursor.moveToNext()) {
                            cv = new CourseChapter();
                            cv.setCourseId(cursor.getString(0));
                            cv.setCwareId(cursor.getString(1));
                            cv.setCwId(cursor.getString(2));
                            cv.setCwareUrl(cursor.getString(3));
                            cv.setCwareName(cursor.getString(4));
                            cv.setYear(cursor.getString(5));
                            cv.setClassName(cursor.getString(6));
                            cv.setTeacherName(cursor.getString(7));
                            cv.setBoardId(cursor.getString(8));
                            cv.setSiteCourseId(cursor.getString(9));
                            cv.setCwareImg(cursor.getString(10));
                            // Set to "1" directly because the query matches only rows with
                            // mobileopen=1.
                            cv.setMobileOpen("1");
                            StringBuilder sb = new StringBuilder();
                            // The title has the form chapter, teacher and year; for class "A",
                            // teacher "B" and year "C" it becomes "A - B (C)". A null column is
                            // appended as the text "null".
                            sb.append(cursor.getString(6)).append(" - ")
                                    .append(cursor.getString(7));
                            sb.append(" (").append(cursor.getString(5));
                            sb.append(")");
                            cv.setTitle(sb.toString());
                            String sql3;
                            // When isDowLoadable is true, every finished download row of the cware
                            // is counted. When it is false, only finished downloads that also
                            // appear in cware_innerlistvideo with demotype 1 are counted.
                            if (isDowLoadable) {
                                sql3 = "select _id from download where isdownload = 1 and cwareid = ?";
                            } else {
                                sql3 = "select a._id from download as a "
                                        + "inner join cware_innerlistvideo as b "
                                        + "on a._id = b._id "
                                        + "and a.cwareid = b.innercwareid "
                                        + "where a.isdownload = 1 and b.demotype = 1 "
                                        + "and a.cwareid = ?";
                            }
                            cursor2 = db.rawQuery(sql3, new String[] {
                                    cv.getCwareId()
                            });
                            // getCount is the number of rows, so each matching download row adds
                            // one to downloadedCount.
                            cv.setDownloadedCount(cursor2.getCount());
                            cursor2.close();
                            String sql4 = "select _id from cware_innerlistvideo where innercwareid = ?";
                            // Counts all inner videos of the cware, downloaded or not, which gives
                            // the total that downloadedCount is measured against.
                            cursor3 = db.rawQuery(sql4, new String[] {
                                    cv.getCwareId()
                            });
                            cv.setVideoCount(cursor3.getCount());
                            cursor3.close();
                            resultList.add(cv);
                        }
                        cursor.close();
                    }
                    idCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultList;
            }
            return null;
        } finally {
            // Only cursors that are still open are closed here; the isClosed checks skip those
            // already closed on the normal path. Because cursor is reassigned for each id, only
            // the most recent one is checked.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != idCursor && !idCursor.isClosed()) {
                idCursor.close();
            }
            if (null != cursor2 && !cursor2.isClosed()) {
                cursor2.close();
            }
            if (null != cursor3 && !cursor3.isClosed()) {
                cursor3.close();
            }
        }
    }
}
