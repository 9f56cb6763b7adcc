// A stand-in for the app's online score server (scores.example, topscore.example), which can't be
// had: a small HTTP server on the JDK that keeps the uploads it receives in memory and computes
// every answer from them. The ranking size is the system property "teskoran.server.ranking"
// (default 100) or the constructor argument.
package app.chart.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoreServer {

    public static final String RANKING_PROPERTY = "teskoran.server.ranking";
    public static final int DEFAULT_RANKING = 100;

    /** One stored upload, with the average correct answers per minute computed from it. */
    private static final class Upload {
        String name, correct, wrong, dateTime, appId;
        int secondsPerPoint;
        double minutes, average;
    }

    private final int rankingSize;
    private final List<Upload> uploads = new ArrayList<>();
    private HttpServer server;

    public ScoreServer(int rankingSize) {
        this.rankingSize = rankingSize;
    }

    public ScoreServer() {
        this(Integer.getInteger(RANKING_PROPERTY, DEFAULT_RANKING));
    }

    /** Binds 127.0.0.1 on the given port; 0 takes a free one. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            if (!"/".equals(ex.getRequestURI().getPath())) {
                reply(ex, 404, "text/plain", "");
            } else if ("POST".equals(ex.getRequestMethod())) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String code = query.containsKey("a") ? upload(parseForm(body)) : "0";
                reply(ex, 200, "application/json", "{\"success\":\"" + code + "\"}");
            } else if ("GET".equals(ex.getRequestMethod()) && "1".equals(query.get("gcs"))) {
                reply(ex, 200, "text/plain", "1");
            } else if ("GET".equals(ex.getRequestMethod()) && query.containsKey("a")
                    && "rd".equals(query.get("kd")) && query.containsKey("k")) {
                reply(ex, 200, "application/json", ranking(query.get("k")));
            } else {
                reply(ex, 400, "text/plain", "");
            }
        } finally {
            ex.close();
        }
    }

    /** "1" stored, "2" this app id already uploaded this game, "3" below a full ranking, "0" unusable. */
    private synchronized String upload(Map<String, String> form) {
        Upload u = new Upload();
        u.name = form.getOrDefault("n", "").trim();
        u.correct = form.get("gb");
        u.wrong = form.get("gs");
        u.dateTime = form.getOrDefault("wkapp", "");
        u.appId = form.getOrDefault("k", "");
        List<Integer> correct, wrong;
        try {
            u.secondsPerPoint = Integer.parseInt(form.getOrDefault("w", "").trim());
            correct = parseIntList(u.correct);
            wrong = parseIntList(u.wrong);
        } catch (NumberFormatException | NullPointerException e) {
            return "0";
        }
        if (!form.containsKey("ap") || u.name.isEmpty() || u.dateTime.isEmpty() || u.appId.isEmpty()
                || u.secondsPerPoint <= 0 || correct.isEmpty()) {
            return "0";
        }
        for (Upload old : uploads) {
            if (old.appId.equals(u.appId) && old.dateTime.equals(u.dateTime)) return "2";
        }
        int sum = 0;
        for (int c : correct) sum += c;
        u.minutes = (double) u.secondsPerPoint * correct.size() / 60.0;
        u.average = sum / u.minutes;
        List<Upload> ranked = ranked();
        if (ranked.size() >= rankingSize && u.average < ranked.get(rankingSize - 1).average) {
            return "3";
        }
        uploads.add(u);
        return "1";
    }

    /** Stored uploads best first; equal averages keep upload order. */
    private List<Upload> ranked() {
        List<Upload> list = new ArrayList<>(uploads);
        list.sort(Comparator.comparingDouble((Upload u) -> u.average).reversed());
        return list;
    }

    private synchronized String ranking(String appId) {
        StringBuilder sb = new StringBuilder("{\"data\":[");
        List<Upload> list = ranked();
        for (int i = 0; i < list.size() && i < rankingSize; i++) {
            Upload u = list.get(i);
            if (i > 0) sb.append(',');
            sb.append("{\"n\":").append(quote(u.name))
              .append(",\"t\":").append(quote(number(u.average)))
              .append(",\"w\":").append(quote(number(u.minutes)))
              .append(",\"b\":").append(quote(u.correct))
              .append(",\"s\":").append(quote(u.wrong))
              .append(",\"j\":").append(quote(String.valueOf(u.secondsPerPoint)))
              .append(",\"k\":").append(quote(u.appId.equals(appId) ? "1" : "0"))
              .append(",\"d\":").append(quote(u.dateTime)).append('}');
        }
        return sb.append("]}").toString();
    }

    /** Rounded to two decimals, without a trailing ".0": 25.0 gives "25", 12.345 gives "12.35". */
    private static String number(double value) {
        return String.valueOf(Math.round(value * 100.0) / 100.0).replaceAll("\\.0$", "");
    }

    /** The app's own list format, "7, 11,9": spaces dropped, split on commas. */
    private static List<Integer> parseIntList(String text) {
        List<Integer> list = new ArrayList<>();
        if (text.isEmpty()) return list;
        for (String part : text.replace(" ", "").split(",", -1)) list.add(Integer.parseInt(part));
        return list;
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c == '\t') sb.append("\\t");
            else if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null) return map;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) {
                // A malformed escape leaves the field out, so the request is refused as unusable.
            }
        }
        return map;
    }

    private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Starts on 127.0.0.1 at the port given as the first argument (default 0, a free one) and blocks. */
    public static void main(String[] args) throws Exception {
        ScoreServer s = new ScoreServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }
}
