/*
 * Stand-in for the university's SIAKAD server, which can't be had here: answers tahunid.php and
 * tampilnilai.php from stubs/siakad.txt (whose texts hold no quote) on 127.0.0.1 at
 * -Dhttp.proxyPort, the JVM's proxy. It checks no signature header.
 */
package siakad;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

public class SiakadServer {
    private static HttpServer server;
    private static final List<String[]> records = new ArrayList<>();

    /** Starts the server once in this JVM. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get("stubs/siakad.txt"))) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                records.add(line.split("\\|"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        server.createContext("/appsia/2020/tahunid.php", ex -> reply(ex, tahun()));
        server.createContext("/appsia/2020/tampilnilai.php", ex -> reply(ex, nilai(query(ex))));
        server.start();
    }

    private static boolean has(String... fields) {
        return records.stream().anyMatch(r -> Arrays.equals(r, fields));
    }

    private static String tahun() {
        return records.stream().filter(r -> r[0].equals("tahun")).map(r -> "{\"tahun\":\"" + r[1] + "\"}")
                .collect(Collectors.toList()).toString();
    }

    private static String nilai(Map<String, String> q) {
        String nim = q.get("mhsw"), tahun = q.get("tahunid");
        if (!has("mahasiswa", nim, q.get("pwd")) || !has("tahun", tahun)) {
            return "[{\"message\":\"kosong\"}]";
        }
        if (!has("bayar", nim, tahun)) {
            return "[{\"message\":\"kosong2\"}]";
        }
        List<String[]> rows = new ArrayList<>();
        double mutu = 0, sks = 0;
        for (String[] r : records) {
            if (r[0].equals("nilai") && r[1].equals(nim) && r[2].equals(tahun)) {
                rows.add(r);
                mutu += Double.parseDouble(r[7]) * Double.parseDouble(r[5]);
                sks += Double.parseDouble(r[5]);
            }
        }
        double ips = mutu / sks;
        return rows.isEmpty() ? "[{\"message\":\"kosong\"}]" : rows.stream().map(r -> String.format(Locale.ROOT,
                "{\"message\":\"ada\",\"kodemk\":\"%s\",\"nama\":\"%s\",\"grade\":\"%s\",\"bobot\":\"%s\","
                        + "\"nilaiakhir\":\"%s\",\"ips\":%.2f}", r[3], r[4], r[6], r[7], r[8], ips))
                .collect(Collectors.toList()).toString();
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static void reply(HttpExchange ex, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
