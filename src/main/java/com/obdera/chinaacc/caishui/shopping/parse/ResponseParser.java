/*
 * Turns server responses into maps, lists and entities for the shopping screens: JSON strings give
 * class URLs, page content, the course list and selected courses, and XML streams give payment
 * amounts and the major and subject catalogue. The JSON methods read "code", treat "1" as success
 * and otherwise read msg or return an empty list. The XML methods walk XmlPullParser events and
 * create their result on START_DOCUMENT. Parse errors are caught inside each method, so callers
 * get partial, empty or null results rather than exceptions.
 */
package com.obdera.chinaacc.caishui.shopping.parse;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.app.entity.PageItem;
import com.obdera.chinaacc.caishui.shopping.entity.CartItemEntry;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ResponseParser {

    /**
     * JSON keys read from each courseList element by parseCourseList.
     */
    public static final String COURSEID = "courseid";
    public static final String CLOSEDATE = "closeDate";
    public static final String DISPORDER = "dispOrder";
    public static final String EDUSUBJECTID = "eduSubjectID";
    public static final String PRICE = "price";
    public static final String MOBILETITLE = "mobileTitle";
    private static final String TAG = ResponseParser.class.getSimpleName();

    /**
     * 课程地址列表解析
     **/
    public static Map<String, Object> parseClassUrls(String classUrlJson) {
        // The result always holds the keys code, msg and urls. For example
        // {"code":"1","classURL":[{"url":"a"}]} yields code "1", msg null and urls [a]; any other
        // code leaves urls empty and reads msg instead.
        JSONObject jobj;
        String code = null;
        String msg = null;
        Map<String, Object> resultMap = new HashMap<String, Object>();
        List<String> classUrls = new ArrayList<String>();
        try {
            jobj = new JSONObject(classUrlJson);
            code = jobj.getString("code");
            if (code != null && code.equals("1")) {
                JSONArray array = jobj.getJSONArray("classURL");
                for (int i = 0; i < array.length(); i++) {
                    classUrls.add(((JSONObject) array.get(i)).getString("url"));
                }
            } else {
                msg = jobj.getString("msg");
            }
        } catch (Exception ex) {
            // Errors are only printed; the map still carries whatever was set before the failure,
            // so a missing code key leaves code null.
            ex.printStackTrace();
        }
        resultMap.put("code", code);
        resultMap.put("msg", msg);
        resultMap.put("urls", classUrls);
        return resultMap;
    }

    // 解析获取课程金额
    public static Map<String, Object> parseMoneyInfo(InputStream is) {
        // Recognised tags are matched ignoring case and their text is stored under the same key,
        // except cousesMoney, which is stored as sumcost. Unknown tags are skipped. If parsing
        // fails before START_DOCUMENT is handled, null is returned; a later failure returns the
        // values read so far.
        XmlPullParser parser = Xml.newPullParser();
        Map<String, Object> map = null;
        try {
            parser.setInput(is, "UTF-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        map = new HashMap<String, Object>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("code")) {
                            // nextText leaves the parser on this element's end tag, so the next()
                            // at the bottom of the loop moves past it.
                            map.put("code", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("cousesMoney")) {
                            map.put("sumcost", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("account")) {
                            map.put("account", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("cardbalance")) {
                            map.put("cardbalance", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("discountMoney")) {
                            map.put("discountMoney", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("payMoney")) {
                            map.put("payMoney", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("zk")) {
                            map.put("zk", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("agio")) {
                            map.put("agio", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("cardName")) {
                            map.put("cardName", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("orderID")) {
                            map.put("orderID", parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                type = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;

    }

    /**
     * 内容解析
     **/
    public static Map<String, Object> parseContent(String contentJson) {
        // The result always holds code, msg and content: code "1" fills content, and any other
        // code fills msg.
        JSONObject jobj;
        String code = null;
        String msg = null;
        String content = null;
        Map<String, Object> resultMap = new HashMap<String, Object>();
        try {
            jobj = new JSONObject(contentJson);
            code = jobj.getString("code");
            if (code != null && code.equals("1")) {
                content = jobj.getString("content");
            } else if (code != null && code.equals("-1")) {
                msg = jobj.getString("msg");
            } else {
                msg = jobj.getString("msg");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        resultMap.put("code", code);
        resultMap.put("msg", msg);
        resultMap.put("content", content);
        return resultMap;
    }

    /**
     * Expects major elements holding majorID, majorName, majorSeqence and a subjectList of subject
     * elements, all inside a res element. Unlike the JSON parsers, any exception discards
     * everything and returns null.
     */
    public static List<Chapter> parseMajors(InputStream is) {
        List<Chapter> majors = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(is, "UTF-8");
            int type = parser.getEventType();
            Chapter major = null;
            PageItem item = null;
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        majors = new ArrayList<Chapter>();
                        break;
                    case XmlPullParser.START_TAG:
                        // From the first start tag not named res, the inner loop consumes every
                        // event itself until it reaches the res end tag. With a root named res,
                        // the outer loop skips the root's start tag, and the inner loop then runs
                        // through all the majors. TEXT is tested first because getName() is null
                        // for text events; reaching the end of the document without meeting res
                        // makes getName() null, and the resulting exception returns null.
                        List<PageItem> items;
                        // 读取到名为 res 的标签为止
                        while (type == XmlPullParser.TEXT
                                || !parser.getName().equalsIgnoreCase("res")) {
                            switch (type) {
                                case XmlPullParser.START_TAG:
                                    if (parser.getName().equalsIgnoreCase("major")) {
                                        // A new Chapter starts at each major tag; majorID,
                                        // majorName and majorSeqence must appear inside it, or the
                                        // null major throws and the whole result becomes null.
                                        major = new Chapter();
                                    } else if (parser.getName().equalsIgnoreCase("majorID")) {
                                        major.setName(parser.nextText());
                                    } else if (parser.getName().equalsIgnoreCase("majorName")) {
                                        major.setTitle(parser.nextText());
                                    } else if (parser.getName().equalsIgnoreCase("majorSeqence")) {
                                        // Non-numeric text here throws NumberFormatException,
                                        // which also makes the result null.
                                        major.setOrder(Integer.valueOf(parser.nextText()));
                                    } else if (parser.getName().equalsIgnoreCase("subjectList")) {
                                        // A fresh list is made for each subjectList. The nested
                                        // loop stops on the subjectList end tag, and the outer
                                        // next() then moves past it.
                                        items = new ArrayList<PageItem>();
                                        type = parser.next();
                                        while (type == XmlPullParser.TEXT
                                                || !parser.getName().equalsIgnoreCase("subjectList")) {
                                            switch (type) {
                                                case XmlPullParser.START_TAG:
                                                    if (parser.getName().equalsIgnoreCase("subject")) {
                                                        // PageItem fields are reused: subjectID goes to
                                                        // name, subjectName to type, subjectSeqence to
                                                        // duration, courseID to url and courseName to
                                                        // localPath.
                                                        item = new PageItem();
                                                    } else if (parser.getName().equalsIgnoreCase(
                                                            "subjectID")) {
                                                        item.setName(parser.nextText());
                                                    } else if (parser.getName().equalsIgnoreCase(
                                                            "subjectName")) {
                                                        item.setType(parser.nextText());
                                                    } else if (parser.getName().equalsIgnoreCase(
                                                            "subjectSeqence")) {
                                                        item.setDuration(Integer.valueOf(parser
                                                                .nextText()));
                                                    } else if (parser.getName().equalsIgnoreCase(
                                                            "courseID")) {
                                                        item.setUrl(parser.nextText());
                                                    } else if (parser.getName().equalsIgnoreCase(
                                                            "courseName")) {
                                                        item.setLocalPath(parser.nextText());
                                                    }
                                                    break;
                                                case XmlPullParser.END_TAG:
                                                    if (parser.getName().equalsIgnoreCase("subject")) {
                                                        // A subject is kept only when its end tag is
                                                        // reached, with whichever children it had.
                                                        items.add(item);
                                                    }
                                                    break;
                                            }
                                            type = parser.next();
                                        }
                                        // If a major holds more than one subjectList, the last one
                                        // replaces the earlier ones.
                                        major.setItems(items);
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    if (parser.getName().equalsIgnoreCase("major")) {
                                        // A major joins the result only at its end tag.
                                        majors.add(major);
                                    }
                                    break;
                            }
                            type = parser.next();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                type = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            majors = null;
        }
        return majors;
    }

    /**
     * Null or empty input, a code other than "1", and any JSONException all return a new empty
     * list, so these paths never return null. Each element needs all six keys; one missing key
     * throws and discards every course parsed so far. For example a courseid of " 12 " is stored
     * as "12".
     */
    public static List<CartItemEntry> parseCourseList(String jsonString, int selUid) {
        CartItemEntry courseItem;
        List<CartItemEntry> courseList = null;
        if (TextUtils.isEmpty(jsonString)) {
            return new ArrayList<CartItemEntry>();
        }
        try {
            JSONObject jsobj = new JSONObject(jsonString);
            String code = jsobj.getString("code");
            if (code != null && code.equals("1")) {
                JSONArray array = jsobj.getJSONArray("courseList");
                courseList = new ArrayList<CartItemEntry>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = (JSONObject) array.get(i);
                    courseItem = new CartItemEntry();
                    courseItem.setCourseId(obj.getString(COURSEID).trim());
                    courseItem.setCloseDate(obj.getString(CLOSEDATE));
                    courseItem.setDispOrder(obj.getInt(DISPORDER));
                    courseItem.setEduSubjectId(obj.getInt(EDUSUBJECTID));
                    courseItem.setPrice(obj.getInt(PRICE));
                    courseItem.setTitle(obj.getString(MOBILETITLE));
                    courseList.add(courseItem);
                }
            } else {
                courseList = new ArrayList<CartItemEntry>();
            }
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            courseList = new ArrayList<CartItemEntry>();
        }
        return courseList;
    }

    /**
     * Null input returns the empty list made above. On a JSONException, the entries added before
     * the error are kept, unlike parseCourseList.
     */
    public static List<CartItemEntry> parseSelectCourses(String jsonString) {
        List<CartItemEntry> courses = new ArrayList<CartItemEntry>();

        if (jsonString != null) {
            try {
                JSONObject obj = new JSONObject(jsonString);
                String code = obj.getString("code");
                if (code != null && code.equals("1")) {
                    JSONArray array = obj.getJSONArray("selectCourse");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jobj = (JSONObject) array.get(i);
                        CartItemEntry entry = new CartItemEntry();
                        // These keys differ from the course list: coursePrice, selCourseTitle,
                        // selEduSubjectName and courseEduName. The close date, display order and
                        // subject id are left unset.
                        entry.setCourseId(jobj.getString("courseid").trim());
                        entry.setPrice(jobj.getInt("coursePrice"));
                        entry.setTitle(jobj.getString("selCourseTitle"));
                        entry.setEduSubjectName(jobj.getString("selEduSubjectName"));
                        entry.setCourseEduName(jobj.getString("courseEduName"));
                        courses.add(entry);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
        }

        return courses;
    }
}
