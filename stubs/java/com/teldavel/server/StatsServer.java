// Stand-in for the statistics server behind Config.HTTP_PORT: it takes the form POSTs to /qt/login and
// /qt/charge on 127.0.0.1, keeps each report with its fields decoded, prints it as one line and answers 200.
package com.teldavel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatsServer {

    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<Map<String, String>>();

    private final HttpServer server;

    public StatsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/qt/login", this::report);
        server.createContext("/qt/charge", this::report);
        server.start();
    }

    /** The address to put in Config.HTTP_PORT. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/qt/";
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
