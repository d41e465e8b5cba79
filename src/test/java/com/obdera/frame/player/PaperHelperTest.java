/*
 * Checks PaperHelper's conversion between playback seconds and hh:mm:ss node ids, and that paper
 * lookups depend on the duration set for the current video.
 */
package com.obdera.frame.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import com.obdera.frame.player.paper.PaperHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaperHelperTest {

    /**
     * setDuration changes the helper's state, so the paper test sets the duration itself before
     * each check.
     */
    private final PaperHelper helper = PaperHelper.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void nodeIdIsTheTimePointAndBack() {
        // 75 s is 1 min 15 s, and 3725 s is 1 h 2 min 5 s, which survives the round trip.
        assertEquals("00:01:15", helper.getNodeId(75));
        assertEquals("01:00:00", helper.getNodeId(3600));
        assertEquals(75, helper.getSeconds("00:01:15"));
        assertEquals(3725, helper.getSeconds(helper.getNodeId(3725)));
    }

    @Test
    public void unreadableNodeIdGivesMinusOne() {
        assertEquals(-1, helper.getSeconds(null));
        // Anything that is not three valid time fields fails: no colons, 61 minutes or letters.
        assertEquals(-1, helper.getSeconds("75"));
        assertEquals(-1, helper.getSeconds("00:61:00"));
        assertEquals(-1, helper.getSeconds("a:b:c"));
    }

    @Test
    public void papersCoverTheCurrentVideoOnly() {
        // With duration 0 there are no papers; at 600 s, a time of 10 s maps to node 00:00:10, and
        // 601 is past the end.
        helper.setDuration(0);
        assertTrue(helper.isEmpty());
        assertNull(helper.findPaper(10));

        helper.setDuration(600);
        assertFalse(helper.isEmpty());
        assertEquals("00:00:10", helper.findPaper(10));
        assertNull(helper.findPaper(601));
    }
}
