/*
 * Each test gets a StubServer on a free local port, with the app's analysisapi property pointed at
 * it, and the server is stopped afterwards. A test fires a request from app code, then spins the
 * main looper through await until the reply has been delivered there. It then checks both what the
 * app showed or reported and what the stub server recorded.
 */
package com.obdera.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.frame.FrameTestApp;
import com.obdera.frame.cache.CacheChecker;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.feedback.FeedbackRequest;
import com.obdera.frame.listener.UpgradeCheckListener;
import com.obdera.frame.upgrade.UpgradeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Requests through BaseApplication's Volley queue to the replacement server and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameTestApp.class)
public class RequestQueueTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Binding port 0 lets the system choose a free port; the socket is closed again so
        // StubServer can bind that same port itself.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        server = new StubServer(port);
        server.start();
        AppConfig.getInstance().load(BaseApplication.context, "@chinaacc.com.properties");
        AppConfig.getInstance().getProperties().setProperty("analysisapi", "http://127.0.0.1:" + port);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper, where Volley delivers, until the condition holds or 10 s pass. */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Each round runs whatever is queued on the main looper, then sleeps 20 ms so the network
        // thread can make progress; the loop ends when the condition holds or the 10 s deadline
        // passes.
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a timeout fails here with the
        // message instead of the test going on without a reply.
        assertTrue("no reply in time", condition.call());
    }

    @Test
    public void feedbackReachesTheServerAndTheReplyIsShown() throws Exception {
        new FeedbackRequest(BaseApplication.context).submit("播放时没有声音", "13800000001");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows that the app handled the reply, and the server's record shows that both
        // fields arrived unchanged, exactly once.
        assertEquals("反馈已提交，谢谢！", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> received = server.state().feedbackReceived();
        assertEquals(1, received.size());
        assertEquals("播放时没有声音", received.get(0).get("content"));
        assertEquals("13800000001", received.get(0).get("contact"));
    }

    @Test
    public void refusedFeedbackShowsTheFailure() throws Exception {
        // Empty content and contact: the failure toast and the empty record list show that the
        // request was refused and nothing was stored.
        new FeedbackRequest(BaseApplication.context).submit("", "");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("反馈提交失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().feedbackReceived().isEmpty());
    }

    @Test
    public void sameVersionOnTheServerMeansNoUpgradeAndStampsTheCache() throws Exception {
        // A one-element array holds the listener's result because the anonymous class and the
        // lambda can only capture effectively final variables.
        final String[][] result = new String[1][];
        UpgradeManager manager = new UpgradeManager(BaseApplication.context, true);
        manager.setCheckListener(new UpgradeCheckListener() {
            @Override
            public void onResult(String... paths) {
                result[0] = paths;
            }
        });
        // The key has not been stamped in this test, so the check starts out expired; after the
        // reply it must be fresh for a 3-day period, which shows that checkUpgrade stamps the
        // cache when the server answers with version 1.0.
        assertTrue(CacheChecker.isExpired(3, UpgradeManager.CACHE_KEY));
        manager.checkUpgrade();
        await(() -> result[0] != null);
        assertEquals("1.0", result[0][0]);
        assertFalse(CacheChecker.isExpired(3, UpgradeManager.CACHE_KEY));
    }
}
