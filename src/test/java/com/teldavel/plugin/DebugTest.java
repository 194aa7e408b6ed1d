/*
 * Checks that Debug.error writes one entry at ERROR level, under the "qt" tag, with the message as
 * given.
 */
package com.teldavel.plugin;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {

    @Test
    public void errorLogsUnderQt() {
        Debug.error("pay failed");
        // ShadowLog keeps every log call made in the test, so the tag's list can be counted
        // exactly.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("qt");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("pay failed", logs.get(0).msg);
    }
}
