/*
 * Serves a plain video, a zip holding that video and a zip without it from a loopback HttpServer,
 * then runs DownloadTask synchronously on the test thread into a temporary folder. Results are
 * read from three places: the files left in the folder, what the task wrote through RecordingDao,
 * and the broadcast intents Robolectric captured from the application. In the broadcast cmd
 * values, 5 carries progress and a zip adds 6. A finished download ends with 8, a zip without the
 * video ends with 6 then 7, and a missing file sends only -1.
 */
package com.obdera.frame.cwarepackage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.obdera.frame.FrameTestApp;
import com.obdera.frame.cwarepackage.download.db.DownloadDbService;
import com.obdera.frame.cwarepackage.download.task.DownloadIndex;
import com.obdera.frame.cwarepackage.download.task.DownloadTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameTestApp.class)
public class DownloadTaskTest {

    private static final byte[] VIDEO = new byte[300000];

    private HttpServer server;
    private String base;
    private File folder;
    /**
     * These are instance fields, so each test starts with a fresh DAO record and an empty list of
     * Range headers.
     */
    private final RecordingDao dao = new RecordingDao();
    private final List<String> ranges = new ArrayList<String>();

    static {
        // Fills the video with i * 31 truncated to a byte, e.g. i = 9 gives 279, stored as 23, so
        // the bytes vary and any shifted or lost range changes the content.
        for (int i = 0; i < VIDEO.length; i++) {
            VIDEO[i] = (byte) (i * 31);
        }
    }

    /** Records what the task writes to the download table. */
    static class RecordingDao extends DownloadDbService {
        /**
         * -1 marks a value the task never reported; only the last reported total and downloaded
         * sizes are kept.
         */
        int size = -1;
        int downloaded = -1;
        boolean done;

        RecordingDao() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void updateSize(String cwareId, String videoId, int size) {
            this.size = size;
        }

        @Override
        public void markDownloaded(String cwareId, String videoId) {
            done = true;
        }

        /**
         * Always answers with an empty path, and saveDownload and deleteDownload do nothing, so
         * the task runs without a real download table.
         */
        @Override
        public String getDownloadPath(String cwareId, String videoId) {
            return "";
        }

        @Override
        public void updateDownloadSize(String cwareId, String videoId, int downloadSize) {
            downloaded = downloadSize;
        }

        @Override
        public void saveDownload(String cwareId, String videoId, int type, String uid, String path) {
        }

        @Override
        public void deleteDownload(String cwareId, String videoId) {
        }
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 makes the system pick a free port, which is read back to build base; a backlog of
        // 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/plain.mp4", new Bytes(VIDEO));
        server.createContext("/video.zip", new Bytes(zip("lesson1/videofile.mp4", VIDEO)));
        server.createContext("/bad.zip", new Bytes(zip("lesson1/other.txt", new byte[]{1, 2, 3})));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        folder = Files.createTempDirectory("dl").toFile();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private class Bytes implements HttpHandler {
        private final byte[] body;

        Bytes(byte[] body) {
            this.body = body;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            // Each request's Range header, or null, is recorded so the resume test can check what
            // the task asked for.
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // Only the open form "bytes=N-" is handled: "bytes=1000-" becomes 1000, and no header
            // means the whole body.
            int from = range == null ? 0 : Integer.parseInt(range.replace("bytes=", "").replace("-", ""));
            // A nonzero start answers 206 with the remaining length, e.g. 300000 - 1000 = 299000
            // bytes; otherwise the reply is 200 with everything.
            exchange.sendResponseHeaders(from == 0 ? 200 : 206, body.length - from);
            OutputStream out = exchange.getResponseBody();
            out.write(body, from, body.length - from);
            out.close();
        }
    }

    private static byte[] zip(String name, byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
        // Closing the stream writes the zip's central directory, so the bytes are taken only after
        // that, when the archive is complete.
        zip.close();
        return bytes.toByteArray();
    }

    private DownloadTask task(String path) {
        Context context = RuntimeEnvironment.getApplication();
        // Every task uses index 3, cware cw1 and video v1, which commands() then expects on each
        // broadcast.
        return new DownloadTask(context, dao, new DownloadIndex(3), "cw1", "v1", "第一讲", base + path,
                folder.getPath());
    }

    private List<Integer> commands() {
        List<Integer> cmds = new ArrayList<Integer>();
        // Only intents with the task's action count, and each must carry index 3 and cw1; a
        // missing cmd reads as 99, so it cannot pass for a real code.
        for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (DownloadTask.ACTION.equals(intent.getAction())) {
                assertEquals(new DownloadIndex(3), intent.getSerializableExtra("index"));
                assertEquals("cw1", intent.getStringExtra("cwareID"));
                cmds.add(intent.getIntExtra("cmd", 99));
            }
        }
        return cmds;
    }

    private Intent lastProgress() {
        Intent last = null;
        for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Takes the last intent whose cmd is 5, the final progress report, without filtering
            // by action.
            if (intent.getIntExtra("cmd", 99) == 5) {
                last = intent;
            }
        }
        return last;
    }

    @Test
    public void zipPackageIsDownloadedUnzippedAndMarkedDone() throws IOException {
        task("/video.zip").run();

        File video = new File(folder, DownloadTask.VIDEO_FILE);
        assertArrayEquals(VIDEO, Files.readAllBytes(video.toPath()));
        // The temporary file is gone once the zip has been unpacked into the video file.
        assertFalse(new File(folder, "download.tmp").exists());
        List<Integer> cmds = commands();
        assertEquals(Integer.valueOf(5), cmds.get(0));
        // Progress comes first, and the run ends with 6 then 8.
        assertEquals(Arrays.asList(6, 8), cmds.subList(cmds.size() - 2, cmds.size()));
        Intent progress = lastProgress();
        assertEquals(100, progress.getIntExtra("percent", 0));
        // At 100 percent the downloaded size equals the total, and the same total was written to
        // the DAO.
        assertEquals(progress.getIntExtra("size", 0), progress.getIntExtra("downloadSize", -1));
        assertEquals(progress.getIntExtra("size", 0), dao.size);
        assertTrue(dao.done);
    }

    @Test
    public void plainMediaBecomesTheVideoFile() throws IOException {
        task("/plain.mp4").run();

        assertArrayEquals(VIDEO, Files.readAllBytes(new File(folder, DownloadTask.VIDEO_FILE).toPath()));
        assertEquals(VIDEO.length, dao.size);
        assertEquals(VIDEO.length, dao.downloaded);
        // A plain file needs no unpacking, so 6 never appears, and the last broadcast is still 8.
        assertFalse(commands().contains(6));
        assertEquals(Integer.valueOf(8), commands().get(commands().size() - 1));
    }

    @Test
    public void partialFileIsResumedWithARangeRequest() throws IOException {
        // Leaves the first 1000 bytes as download.tmp, so the task should ask for the rest rather
        // than start over.
        FileOutputStream partial = new FileOutputStream(new File(folder, "download.tmp"));
        partial.write(VIDEO, 0, 1000);
        partial.close();

        task("/plain.mp4").run();

        assertEquals("bytes=1000-", ranges.get(0));
        // The full array matching shows that the 299000 fetched bytes were appended after the kept
        // 1000; the size stored is the total, not the remainder.
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(folder, DownloadTask.VIDEO_FILE).toPath()));
        assertEquals(VIDEO.length, dao.size);
    }

    @Test
    public void zipWithoutVideoReportsUnzipFailure() {
        task("/bad.zip").run();

        assertEquals(Arrays.asList(6, 7), commands().subList(commands().size() - 2, commands().size()));
        assertFalse(new File(folder, DownloadTask.VIDEO_FILE).exists());
        assertFalse(dao.done);
    }

    @Test
    public void missingFileReportsFailure() {
        // No context matches this path, so the JDK server answers 404.
        task("/nothing.mp4").run();

        // The only broadcast is -1: no progress, no unzip and no finish.
        assertEquals(Arrays.asList(-1), commands());
        assertFalse(dao.done);
    }

    @Test
    public void cancelledTaskStopsWithoutResult() {
        DownloadTask task = task("/plain.mp4");
        // The task is cancelled before run starts, so it must not finish, write the video or send
        // 8.
        task.cancel();
        task.run();

        assertFalse(dao.done);
        assertFalse(new File(folder, DownloadTask.VIDEO_FILE).exists());
        assertFalse(commands().contains(8));
    }
}
