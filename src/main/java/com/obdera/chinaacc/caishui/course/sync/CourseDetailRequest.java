/*
 * Requests one class's course detail and turns the XML reply into a map of videos and chapters.
 * getUrl builds a time-stamped query from classId and the app properties. onStream hands the
 * response stream to parseCourseXml, then passes the map to the listener or reports an error.
 * parseCourseXml walks the pull-parser events once. It fills one CourseVideo per courseware
 * element, and a nested loop collects the chapterlist entries into CourseAttachment objects.
 */
package com.obdera.chinaacc.caishui.course.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.app.request.StreamRequest;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.model.CourseAttachment;
import com.obdera.chinaacc.caishui.course.model.CourseVideo;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NumberUtils;
import com.obdera.lib.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 课程详情请求
 * 获取课程中的课件及章节信息
 *
 */
public class CourseDetailRequest extends StreamRequest<HashMap> {
    /**
     * Set once in the constructor and read only by getUrl, where it is sent as the classid
     * parameter.
     */
    private String classId;

    /**
     * The parent gets an empty URL; getUrl() builds the request URL from classId.
     */
    public CourseDetailRequest(String classId, Response.Listener<HashMap> listener, Response.ErrorListener errorListener) {
        // Method 0 is Volley's GET, so every parameter travels in the query string that getUrl
        // builds.
        super(0, "", listener, errorListener);
        this.classId = classId;
    }

    /**
     * parseCourseXml returns null when parsing fails, so a failure is delivered as an error
     * callback rather than as null or partial "videos" and "videoParts" entries.
     */
    @Override
    protected void onStream(InputStream is) {
        HashMap map = parseCourseXml(is);
        if (map != null) {
            listener.onResponse(map);
        } else {
            deliverError(new VolleyError());
        }
    }

    @Override
    public String getUrl() {
        Properties props = com.obdera.frame.config.AppConfig.getInstance().getProperties();
        Map<String, String> params = new HashMap<String, String>();
        // The same time string feeds both Pkey and Ptime, so the two values always match. getUrl
        // reads a new Date on each call, so the URL changes from call to call.
        String time = DateUtil.formatDate(new Date());
        params.put("Pkey", EncryptUtil.encrypt(props.getProperty("PERSONAL_KEY1") + time));
        params.put("Ptime", time);
        params.put("classid", classId);
        params.put("sid", PageExtra.getSid());
        params.put("type", "0");
        // GetType is "2" and the user name is sent as UserName when PageExtra.isVisible(). Otherwise
        // GetType is "1" and no UserName is sent.
        if (PageExtra.isVisible()) {
            params.put("GetType", "2");
            params.put("UserName", PageExtra.getUserName());
        } else {
            params.put("GetType", "1");
        }
        // The base address comes from the cwareapi property. If that property is absent, the
        // string concatenation puts "null" in front of the path.
        return StringUtil.buildUrl(props.getProperty("cwareapi") + "/Course/getCourseDetail", params);
    }


    /**
     * Parses the course detail XML into "videos", a list of CourseVideo, and "videoParts", a list
     * of CourseAttachment. CourseSyncTask reads these keys. Any exception stops parsing and
     * returns null. "videos" is null if START_DOCUMENT was never reached, and
     * "videoParts" is null if no chapterlist appeared.
     */
    @SuppressWarnings("unchecked")
    public static HashMap parseCourseXml(InputStream stream) {
        org.xmlpull.v1.XmlPullParser xmlPullParser = android.util.Xml
                .newPullParser();
        // The map is created up front but is returned only if parsing finishes. On an exception
        // the method returns null instead.
        HashMap map = new HashMap();

        List<CourseVideo> videoList = null;
        ArrayList<CourseAttachment> videoParts = null;
        try {
            xmlPullParser.setInput(stream, "UTF-8");
            CourseAttachment videoPartInfo = null;
            CourseVideo courseware = null;
            // Right after setInput the parser sits on START_DOCUMENT, so the first pass through
            // the loop creates videoList.
            int eventType = xmlPullParser.getEventType();
            // Holds the text of the most recent title tag. For example, title "Lesson 1" followed
            // by a videoname of "  " gives the video the name "Lesson 1", so title must come
            // before videoname in the XML.
            String chapterTitle = "";
            while (eventType != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case org.xmlpull.v1.XmlPullParser.START_DOCUMENT:
                        videoList = new ArrayList();
                        break;
                    case org.xmlpull.v1.XmlPullParser.START_TAG:
                        // Every field tag below writes into courseware. Such a tag outside a
                        // courseware element meets a null courseware, and the resulting exception
                        // makes the whole parse return null.
                        if (xmlPullParser.getName().equalsIgnoreCase("courseware")) {
                            courseware = new CourseVideo();
                        } else if (xmlPullParser.getName().equalsIgnoreCase("NodeID")) {
                            String id = xmlPullParser.nextText();
                            courseware.setVideoId(id);
                        } else if (xmlPullParser.getName().equalsIgnoreCase("chapterid")) {
                            String chapterId = xmlPullParser.nextText();
                            // The chapterid text is stored through setVideoUrl. CourseSyncTask
                            // later passes getVideoUrl() to insertVideo as this value.
                            courseware.setVideoUrl(chapterId);
                        } else if (xmlPullParser.getName().equalsIgnoreCase("videourl")) {
                            String url = xmlPullParser.nextText();
                            courseware.setStreamUrl(url);
                        } else if (xmlPullParser.getName().equalsIgnoreCase("audiourl")) {
                            String audioUrl = xmlPullParser.nextText();
                            courseware.setAudioUrl(audioUrl);
                        } else if (xmlPullParser.getName().equalsIgnoreCase("demotype")) {
                            String demotype = xmlPullParser.nextText();
                            courseware.setRemark(demotype);
                        } else if (xmlPullParser.getName().equalsIgnoreCase("title")) {
                            // The title is not stored on any object. It serves only as the
                            // fallback name for a blank videoname.
                            chapterTitle = xmlPullParser.nextText();
                        } else if (xmlPullParser.getName().equalsIgnoreCase("videoname")) {
                            String videoTitle = xmlPullParser.nextText();
                            // The text is trimmed before the check, so a whitespace-only videoname
                            // also falls back to chapterTitle.
                            if (videoTitle.trim().equals("")) {
                                courseware.setVideoName(chapterTitle);
                            } else {
                                courseware.setVideoName(videoTitle);
                            }
                        } else if (xmlPullParser.getName().equalsIgnoreCase("videoHDurl")) {
                            String videoHdUrl = xmlPullParser.nextText();
                            courseware.setHdUrl(videoHdUrl);

                        } else if (xmlPullParser.getName().equalsIgnoreCase("videozipurl")) {
                            String videoZipUrl = xmlPullParser.nextText();
                            courseware.setZipUrl(videoZipUrl);
                        } else if (xmlPullParser.getName().equalsIgnoreCase("audiozipurl")) {
                            String audioZipUrl = xmlPullParser.nextText();
                            courseware.setAudioZipUrl(audioZipUrl);
                        } else if (xmlPullParser.getName().equalsIgnoreCase("videoHDzipurl")) {
                            String videoHdZipUrl = xmlPullParser.nextText();
                            courseware.setHdZipUrl(videoHdZipUrl);
                        } else if (xmlPullParser.getName().equalsIgnoreCase("length")) {
                            String videolength = xmlPullParser.nextText();
                            // The parsed length is stored through setPlayCount. CourseSyncTask
                            // reads it back as the video length.
                            int length = NumberUtils.parseInt(videolength);
                            courseware.setPlayCount(length);
                        } else if (xmlPullParser.getName().equalsIgnoreCase(
                                "chapterlist")) {
                            // Each chapterlist starts a new list, so a later chapterlist replaces
                            // the chapters collected from an earlier one.
                            videoParts = new ArrayList();
                            // On entry eventType is still the START_TAG of chapterlist, and that
                            // name matches none of the inner cases. The loop then consumes events
                            // until it reaches a tag named chapterlist.
                            while (true) {
                                switch (eventType) {
                                    case org.xmlpull.v1.XmlPullParser.START_TAG:
                                        if (xmlPullParser.getName().equalsIgnoreCase(
                                                "c")) {
                                            // A new attachment is started at each c tag. Its
                                            // chapterid text goes to url and its chaptertname text
                                            // goes to format.
                                            videoPartInfo = new CourseAttachment();
                                        } else if (xmlPullParser.getName()
                                                .equalsIgnoreCase("chapterid")) {
                                            videoPartInfo.setUrl(xmlPullParser.nextText());
                                        } else if (xmlPullParser.getName()
                                                .equalsIgnoreCase("chaptertname")) {
                                            videoPartInfo.setFormat(xmlPullParser.nextText());
                                        }
                                        break;
                                    case org.xmlpull.v1.XmlPullParser.END_TAG:
                                        if (xmlPullParser.getName().equalsIgnoreCase(
                                                "c")) {
                                            // The attachment joins the list only when its c
                                            // element closes, so a c element left unclosed is
                                            // never added.
                                            videoParts.add(videoPartInfo);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                eventType = xmlPullParser.next();
                                // TEXT events carry no name, so they are skipped before getName is
                                // called on them.
                                if (eventType == org.xmlpull.v1.XmlPullParser.TEXT) {
                                    continue;
                                }
                                if (!xmlPullParser.getName().equalsIgnoreCase(
                                        "chapterlist")) {
                                    continue;
                                }
                                // The parser now sits on the chapterlist END_TAG. The outer loop's
                                // next() moves past it.
                                break;
                            }

                        }
                        break;
                    case org.xmlpull.v1.XmlPullParser.END_TAG:
                        if (xmlPullParser.getName().equalsIgnoreCase("courseware")) {
                            // Each parsed video is marked with download status 1 before it is
                            // added. Resetting courseware to null keeps the next courseware
                            // element from reusing this object.
                            courseware.setDownloadStatus(1);
                            videoList.add(courseware);
                            courseware = null;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        map.put("videos", videoList);
        map.put("videoParts", videoParts);
        return map;
    }

}
