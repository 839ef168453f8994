// Stand-in for the Google Drive v3 server (https://www.googleapis.com/), which cannot be reached
// here: a loopback HTTP server that answers the two calls the Drive backup makes through the Drive
// client library, each a resumable upload. Creating a file starts with
// POST /upload/drive/v3/files?uploadType=resumable, replacing a file's content with
// PATCH /upload/drive/v3/files/<id>?uploadType=resumable (the client sends PATCH as a POST with
// X-HTTP-Method-Override); the metadata (name, mimeType) is the body, the answer's Location is the
// upload session, and PUTs with Content-Range carry the content. The last part is answered with the
// file's JSON. It keeps each file's name, type and bytes in memory.
package com.googleapis.drive;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class DriveServer {
    private static final Pattern FILES = Pattern.compile("/upload/drive/v3/files(?:/([^/]+))?");
    private static final Pattern RANGE = Pattern.compile("bytes (?:(\\d+)-(\\d+)|\\*)/(\\d+)");

    /** A stored file. */
    private static final class StoredFile {
        String name;
        String mimeType;
        byte[] content;
    }

    /** An upload under way: the file's id (null for a new file), its metadata and the bytes so far. */
    private static final class Session {
        String fileId;
        JsonObject metadata;
        String mimeType;
        final ByteArrayOutputStream content = new ByteArrayOutputStream();
    }

    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final HttpServer server;

    /** Starts serving on a free loopback port. */
    public DriveServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The content of the stored file with this id, or null if there is none. */
    public byte[] getContent(String id) {
        StoredFile file = files.get(id);
        return file == null ? null : file.content;
    }

    private void answer(HttpExchange exchange) throws IOException {
        Matcher path = FILES.matcher(exchange.getRequestURI().getPath());
        String query = exchange.getRequestURI().getQuery();
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        String method = override != null ? override : exchange.getRequestMethod();
        byte[] body = readBody(exchange);
        if (!path.matches() || query == null || !query.contains("uploadType=resumable")) {
            send(exchange, 404, error(404, "Not found"), null);
        } else if (query.contains("upload_id=")) {
            putContent(exchange, sessions.get(query.replaceAll(".*upload_id=([^&]*).*", "$1")), body);
        } else if ((method.equals("POST") && path.group(1) == null) || (method.equals("PATCH") && path.group(1) != null)) {
            if (path.group(1) != null && !files.containsKey(path.group(1))) {
                send(exchange, 404, error(404, "File not found: " + path.group(1) + "."), null);
                return;
            }
            Session session = new Session();
            session.fileId = path.group(1);
            session.metadata = body.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            session.mimeType = exchange.getRequestHeaders().getFirst("X-Upload-Content-Type");
            String id = UUID.randomUUID().toString().replace("-", "");
            sessions.put(id, session);
            String location = "http://" + exchange.getRequestHeaders().getFirst("Host")
                    + exchange.getRequestURI().getPath() + "?uploadType=resumable&upload_id=" + id;
            send(exchange, 200, "", location);
        } else {
            send(exchange, 405, error(405, "Method not allowed"), null);
        }
    }

    /** Adds a part of the content; the last part stores the file and is answered with its JSON. */
    private void putContent(HttpExchange exchange, Session session, byte[] body) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (session == null || m == null || !m.matches()) {
            send(exchange, 404, error(404, "No such upload"), null);
            return;
        }
        if (m.group(1) != null && Long.parseLong(m.group(1)) == session.content.size()) {
            session.content.write(body);
        }
        long total = Long.parseLong(m.group(3));
        if (session.content.size() < total) {
            exchange.getResponseHeaders().set("Range", "bytes=0-" + (session.content.size() - 1));
            send(exchange, 308, "", null);
            return;
        }
        sessions.values().remove(session);
        String id = session.fileId != null ? session.fileId : UUID.randomUUID().toString().replace("-", "");
        StoredFile file = files.computeIfAbsent(id, k -> new StoredFile());
        if (session.metadata.has("name")) {
            file.name = session.metadata.get("name").getAsString();
        }
        file.mimeType = session.metadata.has("mimeType") ? session.metadata.get("mimeType").getAsString()
                : file.mimeType != null ? file.mimeType : session.mimeType;
        file.content = session.content.toByteArray();
        JsonObject json = new JsonObject();
        json.addProperty("kind", "drive#file");
        json.addProperty("id", id);
        json.addProperty("name", file.name);
        json.addProperty("mimeType", file.mimeType);
        send(exchange, 200, json.toString(), null);
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        try (InputStream body = in) {
            return body.readAllBytes();
        }
    }

    private static String error(int code, String message) {
        JsonObject inner = new JsonObject();
        inner.addProperty("code", code);
        inner.addProperty("message", message);
        JsonObject json = new JsonObject();
        json.add("error", inner);
        return json.toString();
    }

    private static void send(HttpExchange exchange, int status, String body, String location) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        if (location != null) {
            exchange.getResponseHeaders().set("Location", location);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
