/*
 * Drives HttpRequesterProxy against a local StatsServer and checks that form fields survive
 * encoding, that a bare host gets a scheme, and that failures surface as RemoteAccessException
 * carrying the cause.
 */
package com.teldavel.plugin.accesser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.teldavel.server.StatsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {

    private StatsServer server;

    @Before
    public void start() throws Exception {
        server = new StatsServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void postsItsFormFieldsAndReturnsTheBody() throws Exception {
        HttpRequesterProxy http = new HttpRequesterProxy(server.url() + "login");
        http.addParam("gameid", "1");
        // A space, &, = and a non-ASCII character test that the value is encoded and decoded back
        // unchanged.
        http.addParam("model", "a b&c=中");
        assertEquals("ok", http.doRequest());
        Map<String, String> login = server.reports.get(0);
        assertEquals("1", login.get("gameid"));
        assertEquals("a b&c=中", login.get("model"));
    }

    @Test
    public void aUrlWithoutSchemeGetsHttp() throws Exception {
        StatsServer plain = new StatsServer(false);
        try {
            assertEquals("ok", new HttpRequesterProxy(plain.url().substring("http://".length()) + "charge").doRequest());
        } finally {
            plain.stop();
        }
    }

    @Test
    public void failuresEndInRemoteAccessExceptionWithTheReason() {
        // StatsServer has no context for /qt/unknown, so it answers 404.
        assertFails(server.url() + "unknown", "org.apache.http.client.HttpResponseException:Not Found");
        server.stop();
        // The server is stopped, so connecting to it is refused.
        assertFails(server.url() + "login", "ConnectException:");
    }

    private static void assertFails(String url, String reason) {
        try {
            new HttpRequesterProxy(url).doRequest();
            fail();
        } catch (RemoteAccessException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(reason));
        }
    }
}
