/*
 * Builds course packages as zip files that hold a course.json index and video entries under each
 * course's path folder. PackageReader reads them, and PackageExtractor unpacks single videos from
 * them. The device id is filled into the index through a template, so the same package can be
 * tested both unbound and bound to one device.
 */
package com.obdera.frame.cwarepackage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdera.frame.cwarepackage.importer.PackageCourse;
import com.obdera.frame.cwarepackage.importer.PackageExtractor;
import com.obdera.frame.cwarepackage.importer.PackageReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PackageImportTest {

    /**
     * %s receives the device id; the third course has no videoId, so readCourses is expected to
     * skip it and return two.
     */
    private static final String INDEX = "{\"deviceId\":\"%s\",\"courses\":["
            + "{\"courseId\":\"101\",\"cwareId\":\"cw9\",\"courseName\":\"税法\",\"videoId\":\"v1\",\"videoTitle\":\"第一讲\","
            + "\"mediaType\":0,\"videoUrl\":\"http://h/video/1.mp4\",\"chapterId\":\"c1\",\"chapterName\":\"第一章\",\"path\":\"v1\"},"
            + "{\"courseId\":\"101\",\"cwareId\":\"cw9\",\"courseName\":\"税法\",\"videoId\":\"v2\",\"videoTitle\":\"第二讲\","
            + "\"mediaType\":1,\"path\":\"v2\"},"
            + "{\"courseName\":\"no video id\"}]}";

    /**
     * Each putNextEntry ends the entry before it, and close finishes the archive; v1 holds 3 bytes
     * and v2 holds 2, so the extracted content shows which entry was taken.
     */
    private File pack(String deviceId) throws IOException {
        File zip = File.createTempFile("course", ".zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("course.json"));
        out.write(String.format(INDEX, deviceId).getBytes(StandardCharsets.UTF_8));
        out.putNextEntry(new ZipEntry("v1/videofile.mp4"));
        out.write(new byte[]{1, 2, 3});
        out.putNextEntry(new ZipEntry("v2/videofile.mp4"));
        out.write(new byte[]{4, 5});
        out.close();
        return zip;
    }

    @Test
    public void readsEveryCourseWithAVideo() throws IOException {
        List<PackageCourse> courses = PackageReader.readCourses(pack("").getPath());

        // Two courses come back in index order: the first with every field of its JSON entry, the
        // second with mediaType 1.
        assertEquals(2, courses.size());
        PackageCourse first = courses.get(0);
        assertEquals("101", first.getCourseId());
        assertEquals("cw9", first.getCwareId());
        assertEquals("税法", first.getCourseName());
        assertEquals("第一讲", first.getVideoTitle());
        assertEquals("c1", first.getChapterId());
        assertEquals("第一章", first.getChapterName());
        assertEquals("http://h/video/1.mp4", first.getVideoUrl());
        assertEquals(1, courses.get(1).getMediaType());
    }

    @Test
    public void fileThatIsNoPackageGivesNoCourses() throws IOException {
        File text = File.createTempFile("course", ".zip");
        Files.write(text.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));

        // A text file named .zip and a path that does not exist both give an empty list rather
        // than an exception.
        assertTrue(PackageReader.readCourses(text.getPath()).isEmpty());
        assertTrue(PackageReader.readCourses("/no/such/file.zip").isEmpty());
    }

    @Test
    public void extractsOnlyTheChosenVideoIntoItsFolder() throws IOException {
        File zip = pack("");
        File dir = Files.createTempDirectory("import").toFile();
        // The second course's path is v2, so only v2/videofile.mp4 should be written under dir.
        PackageCourse second = PackageReader.readCourses(zip.getPath()).get(1);

        // This package's index carries no device id, and extraction for dev1 still succeeds.
        assertTrue(PackageExtractor.extract(second, dir.getPath(), zip.getPath(), "dev1"));

        assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(new File(dir, "v2/videofile.mp4").toPath()));
        assertFalse(new File(dir, "v1").exists());
    }

    @Test
    public void packageBoundToAnotherDeviceIsNotExtracted() throws IOException {
        File zip = pack("dev1");
        File dir = Files.createTempDirectory("import").toFile();
        PackageCourse first = PackageReader.readCourses(zip.getPath()).get(0);

        // A package bound to dev1 refuses dev2 and writes nothing, and the same course then
        // extracts for dev1, so the refusal comes from the device check alone.
        assertFalse(PackageExtractor.extract(first, dir.getPath(), zip.getPath(), "dev2"));
        assertFalse(new File(dir, "v1").exists());
        assertTrue(PackageExtractor.extract(first, dir.getPath(), zip.getPath(), "dev1"));
    }
}
