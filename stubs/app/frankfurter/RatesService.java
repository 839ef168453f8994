// Stand-in for the Frankfurter rates service (https://api.frankfurter.app, the ECB's reference rates),
// which cannot be reached here: a loopback HTTP server that answers the call the currency converter
// makes, GET /<start>..?from=<code>&to=<code>, in the service's JSON form. It reads the rates per
// euro of each day from a data file (rates.csv beside this file) and works out each pair from them.
package app.frankfurter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class RatesService {
    /** Day (yyyy-MM-dd) to currency to units of that currency per euro. */
    private final TreeMap<String, Map<String, Double>> perEuro = new TreeMap<>();
    private final HttpServer server;

    /** Reads the data file and starts serving on a free loopback port. */
    public RatesService(File data) throws IOException {
        String[] codes = null;
        for (String line : Files.readAllLines(data.toPath())) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split(",");
            if (codes == null) {
                codes = cells;
                continue;
            }
            Map<String, Double> day = new HashMap<>();
            day.put("EUR", 1.0);
            for (int i = 1; i < cells.length; i++) {
                day.put(codes[i], Double.parseDouble(cells[i]));
            }
            perEuro.put(cells[0], day);
        }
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

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String from = query.getOrDefault("from", "EUR");
        String to = query.get("to");
        String body = null;
        if (path.matches("/\\d{4}-\\d{2}-\\d{2}\\.\\.") && to != null) {
            StringBuilder rates = new StringBuilder();
            String first = null, last = null;
            // As the real service, a start on a day without rates starts at the closest earlier day it has.
            String start = path.substring(1, 11), earlier = perEuro.floorKey(start);
            for (Map.Entry<String, Map<String, Double>> day : perEuro.tailMap(earlier == null ? start : earlier, true).entrySet()) {
                Double source = day.getValue().get(from), target = day.getValue().get(to);
                if (source == null || target == null) {
                    continue;
                }
                BigDecimal rate = BigDecimal.valueOf(target / source).round(new MathContext(5));
                rates.append(rates.length() == 0 ? "" : ",")
                        .append('"').append(day.getKey()).append("\":{\"").append(to).append("\":")
                        .append(rate.toPlainString()).append('}');
                first = first == null ? day.getKey() : first;
                last = day.getKey();
            }
            if (first != null) {
                body = "{\"amount\":1.0,\"base\":\"" + from + "\",\"start_date\":\"" + first
                        + "\",\"end_date\":\"" + last + "\",\"rates\":{" + rates + "}}";
            }
        }
        int status = body == null ? 404 : 200;
        byte[] bytes = (body == null ? "{\"message\":\"not found\"}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
