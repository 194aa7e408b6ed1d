/*
 * Launches the game activity under Robolectric against a local StatsServer and checks what it
 * shows, reports and prints. Before each test, a fresh server takes the address in
 * Config.SERVER_URL, standard output is redirected into a buffer, the activity is built and
 * Play.awaitReports waits until the login report has reached the server; after each test, output
 * is restored and the server stopped. The purchase tests call war.onPay, wait again, then read the
 * latest toast, the last report and the captured output.
 */
package com.ralsavio.mywar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.ViewGroup;

import com.teldavel.plugin.Config;
import com.teldavel.server.StatsServer;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WarTest {

    /**
     * Kept so stop() can put the real standard output back after each test.
     */
    private final PrintStream stdout = System.out;
    /**
     * Collects everything printed during a test, so the tests can look for the onPayFinish line.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StatsServer server;
    private war activity;

    @Before
    public void launch() throws Exception {
        server = new StatsServer();
        Config.SERVER_URL = server.url(Config.SERVER_URL);
        // Autoflush makes each println land in the buffer at once, before the assertions read it.
        System.setOut(new PrintStream(out, true));
        // Cleared first so the identity check in the launch test can only pass if this launch set
        // it.
        war.instance = null;
        activity = Robolectric.buildActivity(war.class).setup().get();
        // Reports are sent asynchronously, so without this wait server.reports could still be
        // empty when a test starts.
        Play.awaitReports();
    }

    @After
    public void stop() {
        System.setOut(stdout);
        server.stop();
    }

    @Test
    public void launchShowsTheEngineViewAndReportsTheLogin() {
        assertSame(activity, war.instance);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // Only the login report may have arrived after launch, so exactly one is expected.
        assertEquals(1, server.reports.size());
        Map<String, String> login = server.reports.get(0);
        assertEquals("login", login.get("report"));
        assertEquals("1", login.get("gameid"));
        assertEquals("2", login.get("chid"));
        assertEquals("1.0.1", login.get("version"));
        assertEquals(Build.VERSION.RELEASE, login.get("os"));
        assertEquals(Build.MODEL, login.get("model"));
    }

    @Test
    public void unpaidBuyIsReportedAsFailed() throws Exception {
        // No result callback is given here, so the purchase ends as failed: a failure toast, a
        // charge report and onPayFinish with status 1.
        war.onPay(5);
        Play.awaitReports();
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
        assertCharge("5", "400", "2000");
        assertTrue(out.toString().contains("onPayFinish(5, 1)"));
    }

    @Test
    public void paidBuyIsReportedAsDone() throws Exception {
        war.onPay(3);
        // Passes result code 0 straight to the activity's callback, as a successful charge would,
        // so item 3 ends with the success toast and status 0.
        war.mChargeResultCb.onChargeResult(0, "paid");
        Play.awaitReports();
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertCharge("3", "1000", "1000");
        assertTrue(out.toString().contains("onPayFinish(3, 0)"));
    }

    private void assertCharge(String subject, String paid, String payresult) {
        // The charge is the most recent report, since the login report always comes before it.
        Map<String, String> charge = server.reports.get(server.reports.size() - 1);
        assertEquals("charge", charge.get("report"));
        assertEquals(subject, charge.get("subject"));
        assertEquals(paid, charge.get("paid"));
        assertEquals("yifutong", charge.get("paytype"));
        assertEquals(payresult, charge.get("payresult"));
    }
}
