/*
 * Turns JSON reply strings into the report model objects. parse picks a parser by exact class, and
 * each parser reads a "code" field before the data fields. Every parser except parseCourseReport
 * returns a non-null object, marking failed on an error code or an exception, which is logged and
 * swallowed. parseCourseReport returns null for a code other than "1" or for text that is not
 * JSON, and an unfailed empty report for null input. parseAccuracy likewise returns an unfailed
 * default for null input.
 */
package com.obdera.chinaacc.caishui.report.parser;

import com.obdera.chinaacc.caishui.report.model.AccuracyInfo;
import com.obdera.chinaacc.caishui.report.model.CourseProgress;
import com.obdera.chinaacc.caishui.report.model.CourseReport;
import com.obdera.chinaacc.caishui.report.model.PieSlice;
import com.obdera.chinaacc.caishui.report.model.QuestionProgress;
import com.obdera.chinaacc.caishui.report.model.ScoreInfo;
import com.obdera.chinaacc.caishui.report.model.SectionStat;
import com.obdera.chinaacc.caishui.report.model.StudyDetail;
import com.obdera.chinaacc.caishui.report.model.StudyProgress;
import com.obdera.frame.log.Logger;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    private static final String TAG = JsonParser.class.getSimpleName();
    /**
     * Slice colors handed out in turn; with 15 entries, the sixteenth positive slice wraps back to
     * the first color.
     */
    private static String[] COLORS = new String[]{"#ED545B", "#2F9FD8",
            "#FEC11C", "#FF8C00", "#FF1493", "#EEC900", "#EE82EE", "#DC143C",
            "#B22222", "#9B30FF", "#912CEE", "#8B0A50", "#836FFF", "#7FFF00",
            "#00B2EE"};

    /**
     * Matches the exact class with equals, so a subclass or any other type gets null; each
     * unchecked cast holds because its branch returns exactly that type.
     */
    public static <T> T parse(Class<T> type, String json) {
        if (type.equals(ScoreInfo.class))
            return (T) parseScoreInfo(json);
        if (type.equals(QuestionProgress.class))
            return (T) parseQuestionProgress(json);
        if (type.equals(CourseReport.class))
            return (T) parseCourseReport(json);
        if (type.equals(AccuracyInfo.class))
            return (T) parseAccuracy(json);
        if (type.equals(StudyDetail.class))
            return (T) parseStudyDetail(json);
        if (type.equals(StudyProgress.class))
            return (T) parseStudyProgress(json);
        return null;
    }

    /**
     * code is compared as a string: "1" reads all five fields, while "0" or any other value only
     * marks failure. Every getString runs before any setter, so a missing key throws, is logged,
     * and leaves all fields at their defaults with failed set.
     */
    public static ScoreInfo parseScoreInfo(String json) {
        ScoreInfo scoreInfo = new ScoreInfo();
        if (json == null) {
            scoreInfo.setFailed(true);
            return scoreInfo;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);

            String code = jsonObject.getString("code");

            if (!"0".equals(code)) {
                if ("1".equals(code)) {
                    String score = jsonObject.getString("score");
                    String lecturePrompt = jsonObject
                            .getString("lecturePrompt");
                    String teacherName = jsonObject.getString("teacherName");
                    String imgurl = jsonObject.getString("imgurl");
                    String prompt = jsonObject.getString("prompt");
                    scoreInfo.setScore(score);
                    scoreInfo.setLecturePrompt(lecturePrompt);
                    scoreInfo.setTeacherName(teacherName);
                    scoreInfo.setImgUrl(imgurl);
                    scoreInfo.setPrompt(prompt);
                } else {
                    scoreInfo.setFailed(true);
                }
            } else {
                // the message is not used, but a missing one is still logged as an error
                jsonObject.getString("msg");
                scoreInfo.setFailed(true);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            scoreInfo.setFailed(true);
        }

        return scoreInfo;
    }

    /**
     * code is read as an int: only 0 marks failure, any other number counts as success, and a
     * missing code throws and marks failure. Fields are assigned one at a time, so if
     * beatPeoplepPercent is missing, doQuestionPercent keeps its parsed value while failed is set.
     */
    public static QuestionProgress parseQuestionProgress(String json) {
        QuestionProgress progress = new QuestionProgress();
        if (json == null) {
            progress.setFailed(true);
            return progress;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.getInt("code") == 0) {
                progress.setFailed(true);
            } else {
                progress.doQuestionPercent = Float.parseFloat(jsonObject
                        .getString("doQuestionPercent"));

                progress.beatPercent = Float.parseFloat(jsonObject
                        .getString("beatPeoplepPercent"));

                progress.prompt = jsonObject.getString("prompt");
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());

            progress.setFailed(true);
        }
        return progress;
    }

    /**
     * A missing code or any code other than "1" returns the defaults without marking failure. Only
     * null input or a parse error sets failed.
     */
    public static StudyProgress parseStudyProgress(String json) {
        StudyProgress progress = new StudyProgress();
        if (json == null) {
            progress.setFailed(true);
            return progress;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.has("code")
                    || !"1".equals(jsonObject.optString("code"))) {
                return progress;
            }
            // A missing value defaults to "0", but a value that is present and empty or
            // non-numeric makes Float.valueOf throw, which marks failure.
            float studyTimePercent = Float.valueOf(jsonObject.optString(
                    "studyTimePercent", "0"));
            float beatPeoplepPercent = Float.valueOf(jsonObject.optString(
                    "beatPeoplepPercent", "0"));
            // optString gives an empty string when prompt is missing.
            String prompt = jsonObject.optString("prompt");
            progress.setStudyTimePercent(studyTimePercent);
            progress.setBeatPercent(beatPeoplepPercent);
            progress.setPrompt(prompt);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            progress.setFailed(true);
        }

        return progress;
    }

    /**
     * Null input yields an empty report that is not marked failed. A code other than "1" yields
     * null. Text that is not JSON also yields null, because the exception comes before the report
     * exists.
     */
    public static CourseReport parseCourseReport(String json) {
        CourseReport cr;

        if (json == null) {
            cr = new CourseReport();
            return cr;
        }

        List<CourseProgress> courseList = new ArrayList<CourseProgress>();
        List<SectionStat> sectionList = new ArrayList<SectionStat>();
        // Starts null so that the catch block marks failure only on a report it has actually
        // created.
        cr = null;

        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has("code")
                    && "1".equals(jsonObject.optString("code"))) {
                cr = new CourseReport();

                String coursePrompt = jsonObject.optString("coursePrompt");

                float currentPercent = Float.valueOf(jsonObject.optString(
                        "currentpercent", "0"));
                String currentPrompt = jsonObject.optString("currentPrompt");

                cr.setCoursePrompt(coursePrompt);
                cr.setCurrentPercent(currentPercent);
                cr.setCurrentPrompt(currentPrompt);

                // If studyList is present but is not an array, optJSONArray returns null and
                // length() throws; a non-object entry fails the same way through optJSONObject,
                // and the report is then marked failed.
                if (jsonObject.has("studyList")) {
                    JSONArray array = jsonObject.optJSONArray("studyList");
                    for (int i = 0; i < array.length(); i++) {
                        CourseProgress courseProgress = new CourseProgress();
                        JSONObject object = array.optJSONObject(i);
                        String course_id = object.optString("courseID");
                        String course_name = object.optString("courseName");
                        String percentage = object.optString("percentage", "0");
                        courseProgress.setCourseId(course_id);
                        courseProgress.setCourseName(course_name);
                        courseProgress.setPercentage(Float.valueOf(percentage));
                        courseList.add(courseProgress);
                    }
                }

                // Stored only after the loop, so an exception inside the loop leaves the report's
                // own initial empty list in place.
                cr.setStudyList(courseList);

                if (jsonObject.has("smallList")) {
                    JSONArray array = jsonObject.optJSONArray("smallList");
                    for (int i = 0; i < array.length(); i++) {
                        SectionStat sectionStat = new SectionStat();
                        JSONObject object = array.optJSONObject(i);
                        String small_name = object.optString("smallName");
                        // times arrive in seconds and are kept in minutes
                        float cours_time = Integer.valueOf(object.optString(
                                "coursTime", "0")) / 60.0F;
                        // Like coursTime, each value must be a whole number: "90" becomes 1.5,
                        // while "90.5" makes Integer.valueOf throw and marks the report failed.
                        float hear_cours_time = Integer.valueOf(object.optString(
                                "hearCoursTime", "0")) / 60.0F;
                        float hear_cours_avg_time = Integer.valueOf(object.optString(
                                "hearCoursAvgTime", "0")) / 60.0F;
                        sectionStat.setName(small_name);
                        sectionStat.setTime(cours_time);
                        sectionStat.setHearTime(hear_cours_time);
                        sectionStat.setAvgTime(hear_cours_avg_time);
                        sectionList.add(sectionStat);
                    }
                }

                cr.setSmallList(sectionList);
            } else {
                cr = null;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            if (cr != null) {
                cr.setFailed(true);
            }
        }
        return cr;
    }

    /**
     * Null input returns defaults with failed still false. A code of 0, a missing code or any
     * exception marks failure. Fields are assigned in order, so those read before a missing key
     * keep their parsed values.
     */
    public static AccuracyInfo parseAccuracy(String json) {
        AccuracyInfo accuracyInfo = new AccuracyInfo();
        try {
            if (json == null) {
                return accuracyInfo;
            }
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.getInt("code") == 0) {
                accuracyInfo.setFailed(true);
            } else {
                accuracyInfo.accuracy = Float.parseFloat(jsonObject.getString("accuracy"));
                accuracyInfo.avgAccuracy = Float.parseFloat(jsonObject.getString("avgaccuracy"));
                accuracyInfo.accuracyPrompt = jsonObject.getString("accuracyPrompt");
                accuracyInfo.situation = jsonObject.getString("situation");
                accuracyInfo.proficiency = Float.parseFloat(jsonObject.getString("proficiency"));
                accuracyInfo.proficiencyPrompt = jsonObject
                        .getString("proficiencyPrompt");
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());

            accuracyInfo.setFailed(true);
        }

        return accuracyInfo;
    }

    /**
     * Null input, a code of 0 or any exception marks failure. The three top-level values fall back
     * to defaults when missing or JSON null, but studyList is required: without it, getJSONArray
     * throws after those three are already stored.
     */
    public static StudyDetail parseStudyDetail(String json) {
        StudyDetail studyDetail = new StudyDetail();
        if (json == null) {
            studyDetail.setFailed(true);
            return studyDetail;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.getInt("code") == 0) {
                studyDetail.setFailed(true);
            } else {
                String curpercentage = jsonObject.isNull("currentpercent") ? "0"
                        : jsonObject.getString("currentpercent");
                studyDetail.currentPercent = Float.parseFloat(curpercentage);
                studyDetail.coursePrompt = jsonObject.isNull("coursePrompt") ? ""
                        : jsonObject.getString("coursePrompt");
                studyDetail.currentPrompt = jsonObject.isNull("currentPrompt") ? ""
                        : jsonObject.getString("currentPrompt");

                int colorIndex = 0;
                ArrayList<PieSlice> studyLists = new ArrayList<PieSlice>();
                JSONArray studyList = jsonObject.getJSONArray("studyList");
                int len = studyList.length();
                for (int i = 0; i < len; i++) {
                    JSONObject studyobj = studyList.getJSONObject(i);
                    // Entries with a missing or null percentage are skipped; otherwise the value
                    // is multiplied by 100, so "0.35" becomes 35.
                    if (!studyobj.isNull("percentage")) {
                        float percent = Float.parseFloat(studyobj
                                .getString("percentage")) * 100;
                        // only courses with some progress get a slice and a color
                        if (percent > 0) {
                            // courseName is read only for kept entries, and a missing name there
                            // throws and marks the whole result failed.
                            PieSlice slice = new PieSlice(
                                    COLORS[colorIndex % COLORS.length],
                                    studyobj.getString("courseName"), percent);
                            studyLists.add(slice);
                            // Counts only the slices actually added, so colors run through COLORS
                            // without gaps for skipped courses.
                            colorIndex++;
                        }
                    }
                }

                // The list is stored only after the whole loop succeeds; an exception leaves the
                // initial empty list.
                studyDetail.studyList = studyLists;
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());

            studyDetail.setFailed(true);
        }

        return studyDetail;
    }
}
