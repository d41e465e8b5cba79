/*
 * Parses the course.json index at the root of a course package into PackageCourse objects, one per
 * entry with a non-empty videoId. The package-level deviceId is copied onto every course so
 * extraction can check it per video. Any failure, from a missing file to malformed JSON, yields an
 * empty list, never a partial one.
 */
package com.obdera.frame.cwarepackage.importer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 读取离线课程包(zip)。包根目录下的 course.json：
 * {"deviceId":"绑定的设备(可省)","courses":[{"courseId","cwareId","courseName","videoId","videoTitle",
 * "mediaType","videoUrl","chapterId","chapterName","path":"视频文件在包中的目录"}]}
 */
public class PackageReader {

    public static final String INDEX = "course.json";

    private PackageReader() {
    }

    /**
     * 包中的课程，包不存在或无法识别时为空列表
     */
    public static List<PackageCourse> readCourses(String zipPath) {
        List<PackageCourse> courses = new ArrayList<PackageCourse>();
        try {
            ZipFile zip = new ZipFile(zipPath);
            try {
                // Looked up by exact name, so an index stored in a subfolder is not found and the
                // result is empty.
                ZipEntry entry = zip.getEntry(INDEX);
                if (entry == null) {
                    return courses;
                }
                JSONObject json = new JSONObject(read(zip.getInputStream(entry)));
                // optString gives an empty string for a missing key, which PackageExtractor treats
                // as unbound.
                String deviceId = json.optString("deviceId");
                JSONArray array = json.optJSONArray("courses");
                // A missing or non-array courses value means no iterations.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    // Non-object entries and entries without a videoId are skipped, and the rest
                    // of the array is still read.
                    if (obj == null || obj.optString("videoId").length() == 0) {
                        continue;
                    }
                    PackageCourse course = new PackageCourse();
                    course.courseId = obj.optString("courseId");
                    course.cwareId = obj.optString("cwareId");
                    course.courseName = obj.optString("courseName");
                    course.videoId = obj.optString("videoId");
                    course.videoTitle = obj.optString("videoTitle");
                    // Falls back to 0 when mediaType is absent or not a number.
                    course.mediaType = obj.optInt("mediaType", 0);
                    course.videoUrl = obj.optString("videoUrl");
                    course.chapterId = obj.optString("chapterId");
                    course.chapterName = obj.optString("chapterName");
                    course.entryPath = obj.optString("path");
                    course.deviceId = deviceId;
                    courses.add(course);
                }
            } finally {
                zip.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Discards courses parsed before the error, so callers get all entries or none.
            courses.clear();
        }
        return courses;
    }

    /**
     * Reads the whole stream into memory, decodes it as UTF-8, and closes the stream even when a
     * read fails.
     */
    static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
