// Replacement for the app's backend (the real one can't be had); it is not that server.
package com.velrilio.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/**
 * A small server on the JDK's HTTP server, bound to loopback on a free port. Everything it says
 * comes from its data folder and from what was posted:
 * GET /app/version answers update.json (with ${base} replaced by this server's address);
 * POST /ad/report appends the posted report as one line to ad-reports.jsonl and answers its code;
 * GET /files/NAME serves files/NAME.
 */
public class BackendServer {

    private final HttpServer server;
    private final Path dataDir;

    public BackendServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app/version", this::version);
        server.createContext("/ad/report", this::report);
        server.createContext("/files/", this::file);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public Path reportsFile() {
        return dataDir.resolve("ad-reports.jsonl");
    }

    public void stop() {
        server.stop(0);
    }

    private void version(HttpExchange exchange) throws IOException {
        String body = Files.readString(dataDir.resolve("update.json")).replace("${base}", baseUrl());
        send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private void report(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        String report;
        try (InputStream in = exchange.getRequestBody()) {
            report = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace('\n', ' ').trim();
        }
        String code = "400";
        String msg = "empty report";
        if (!report.isEmpty()) {
            Files.writeString(reportsFile(), report + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            code = "200";
            msg = "report " + Files.readAllLines(reportsFile()).size() + " saved";
        }
        send(exchange, 200, "application/json",
                ("{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        Path files = dataDir.resolve("files").normalize();
        Path file = files.resolve(exchange.getRequestURI().getPath().substring("/files/".length())).normalize();
        if (!file.startsWith(files) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = Files.probeContentType(file);
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
