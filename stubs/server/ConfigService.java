// Stand-in for the remote-config and report servers: config files from a folder, reports kept in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * GET /ad_conf/&lt;package&gt;/&lt;channel&gt;_&lt;versionCode&gt;.json serves
 * &lt;folder&gt;/&lt;package&gt;/&lt;channel&gt;_&lt;versionCode&gt;.json or 404;
 * POST monitor/api/report_config_not_exists/ and feedback/api/report/ keep the form fields.
 */
public final class ConfigService implements StandInServer.Part {

    private final Path folder;
    public final List<Map<String, String>> missingConfigReports = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> feedbackReports = new CopyOnWriteArrayList<>();

    public ConfigService(String folder) {
        this.folder = Paths.get(folder).toAbsolutePath().normalize();
    }

    @Override
    public void register(HttpServer http) {
        http.createContext("/ad_conf/", this::serveConfig);
        http.createContext("/monitor/api/report_config_not_exists/", exchange -> keepReport(exchange, missingConfigReports));
        http.createContext("/feedback/api/report/", exchange -> keepReport(exchange, feedbackReports));
    }

    private void serveConfig(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/ad_conf/".length());
        Path file = folder.resolve(name).normalize();
        // Only <package>/<file>.json inside the folder is served.
        if (!"GET".equals(exchange.getRequestMethod()) || !file.startsWith(folder)
                || folder.relativize(file).getNameCount() != 2 || !name.endsWith(".json")
                || !Files.isRegularFile(file)) {
            StandInServer.reply(exchange, 404, "");
            return;
        }
        StandInServer.reply(exchange, 200, new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    private void keepReport(HttpExchange exchange, List<Map<String, String>> reports) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInServer.reply(exchange, 405, "");
            return;
        }
        Map<String, String> fields = Collections.unmodifiableMap(StandInServer.form(exchange));
        reports.add(fields);
        System.out.println("report " + exchange.getRequestURI().getPath() + " " + fields);
        StandInServer.reply(exchange, 200, "{\"status_code\":200,\"desc\":\"ok\"}");
    }
}
