package com.ralsavio.mywar;

import android.os.AsyncTask;

import com.teldavel.plugin.Config;
import com.teldavel.server.StatsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The start: Robolectric hosts the game as Android would. Run it as
 * mvn -B test -Dtest=Play -Dpay=3,5,20
 * to launch war, then buy each item in pay as the game's native code does when a player taps it.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() throws Exception {
        StatsServer server = new StatsServer();
        Config.SERVER_URL = server.url(Config.SERVER_URL);
        Robolectric.buildActivity(war.class).setup();
        awaitReports();
        for (String index : System.getProperty("pay", "").split(",")) {
            if (index.isEmpty()) continue;
            war.onPay(Integer.parseInt(index.trim()));
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            awaitReports();
        }
        server.stop();
    }

    /** The reports go out on AsyncTask's serial executor; a task queued after them ends after them. */
    static void awaitReports() throws Exception {
        FutureTask<Void> last = new FutureTask<Void>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        last.get(30, TimeUnit.SECONDS);
    }
}
