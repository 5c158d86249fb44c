// Stand-in for the promoted apps' download host: every GET under /download/ sends one placeholder file.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/** GET /download/&lt;name&gt; sends the bytes of the given file as an apk. */
public final class DownloadHost implements StandInServer.Part {

    private final String file;

    public DownloadHost(String file) {
        this.file = file;
    }

    @Override
    public void register(HttpServer http) {
        http.createContext("/download/", exchange -> {
            byte[] bytes = Files.readAllBytes(Paths.get(file));
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }
}
