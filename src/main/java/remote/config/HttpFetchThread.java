/*
 * Fetches a URL with a plain GET on a background-priority thread and delivers the outcome to a
 * callback on that same thread. Failures before any response (bad URL, open error, connect error)
 * report -1 with an empty body. Otherwise the HTTP status is passed, and a body comes only with
 * 200; a 404, for example, gives 404 and an empty string. With no listener the thread exits before
 * any network work.
 */
package remote.config;

import android.os.Process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpFetchThread extends Thread {

    /**
     * Both values are 20 seconds in milliseconds: one limits the connect, the other each read.
     */
    private static final int READ_TIMEOUT = 20000;
    private static final int CONNECTION_TIMEOUT = 20000;

    public final String url;
    public final FetchCallback listener;

    public HttpFetchThread(String url, FetchCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        if (listener == null) {
            return;
        }

        URL httpUrl;
        try {
            httpUrl = new URL(url);
        } catch (MalformedURLException e) {
            listener.onFetched(-1, "");
            return;
        }

        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) httpUrl.openConnection();
        } catch (IOException e) {
            listener.onFetched(-1, "");
            return;
        }
        connection.setRequestProperty("Keep-Alive", "300");
        connection.setRequestProperty("Connection", "keep-alive");
        connection.setConnectTimeout(CONNECTION_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);

        try {
            connection.connect();
        } catch (Exception e) {
            listener.onFetched(-1, "");
            return;
        }

        String line;
        String data = "";
        int respCode = -1;

        // If the status line cannot be read, respCode stays -1 and the body is never read.
        try {
            respCode = connection.getResponseCode();
        } catch (IOException e) {
            // ignore
        }

        if (respCode == HttpURLConnection.HTTP_OK) {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()))) {
                StringBuilder builder = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings and each line gets '\n' back, so a non-empty
                    // body always ends in a newline and CRLF becomes LF; an empty 200 body yields
                    // an empty string.
                    builder.append(line).append('\n');
                }
                data = builder.toString();
            } catch (Exception e) {
                // A body cut off while reading is reported like a network failure, with -1.
                respCode = -1;
            }
        }

        // Reached only after a successful connect, and it runs before the listener so the
        // connection is released first.
        connection.disconnect();
        listener.onFetched(respCode, data);
    }

    public interface FetchCallback {

        void onFetched(int retCode, String data);
    }

}
