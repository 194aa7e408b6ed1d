// Stand-in for the statistics server behind Config.SERVER_URL: it takes the form POSTs to /qt/login and
// /qt/charge on 127.0.0.1 over HTTPS, with the key in javax.net.ssl.keyStore (or over plain HTTP when asked),
// keeps each report with its fields decoded, prints it as one line and answers 200.
package com.teldavel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

public class StatsServer {

    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<Map<String, String>>();

    private final HttpServer server;

    public StatsServer() throws IOException {
        this(true);
    }

    public StatsServer(boolean https) throws IOException {
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", 0);
        if (https) {
            HttpsServer httpsServer = HttpsServer.create(address, 0);
            try {
                httpsServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
            server = httpsServer;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/qt/login", this::report);
        server.createContext("/qt/charge", this::report);
        server.start();
    }

    public String url() {
        return url((server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1/qt/");
    }

    /** The given address with this server's host and port in it, as runs and tests set Config.SERVER_URL. */
    public String url(String address) {
        return address.replaceFirst("//[^/]*", "//127.0.0.1:" + server.getAddress().getPort());
    }

    public void stop() {
        server.stop(0);
    }

    private void report(HttpExchange exchange) throws IOException {
        Map<String, String> report = new LinkedHashMap<String, String>();
        report.put("report", exchange.getHttpContext().getPath().substring("/qt/".length()));
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            report.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                    pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : null);
        }
        reports.add(report);
        System.out.println(report);
        byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
