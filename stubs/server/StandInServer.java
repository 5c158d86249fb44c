// Stand-in for the app's outside servers: one local HTTP process that hosts every service part.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves on 127.0.0.1, port from the first argument or 18080. Tests call {@link #start(int)}
 * (0 picks a free port) and point the app's URLs at {@link #baseUrl()}.
 */
public final class StandInServer {

    /** One service part: registers its paths on the shared server. */
    public interface Part {
        void register(HttpServer http);
    }

    public final HttpServer http;
    private final List<Part> parts = new ArrayList<>();

    private StandInServer(HttpServer http) {
        this.http = http;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stand-in server on " + server.baseUrl());
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        // Service parts, one line each.
        server.add(new ConfigService(System.getProperty("standin.config.dir", "stubs/server/config")));
        // MemberService (newer member API) and LegacyMemberService (legacy API) are added here.
        server.add(new MemberService());
        server.add(new LegacyMemberService());
        server.add(new DownloadHost(System.getProperty("standin.download.file", "stubs/server/download/app.apk")));
        server.http.start();
        return server;
    }

    private void add(Part part) {
        part.register(http);
        parts.add(part);
    }

    /** The registered part of the given class, or null. */
    public <T extends Part> T part(Class<T> type) {
        for (Part part : parts) {
            if (type.isInstance(part)) {
                return type.cast(part);
            }
        }
        return null;
    }

    /** "http://127.0.0.1:port/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The request body as text. */
    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** Fields of an application/x-www-form-urlencoded body. */
    public static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body(exchange).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** Sends a JSON reply with the given status. */
    public static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
