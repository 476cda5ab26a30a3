// Working replacement, on loopback, for the maker's app-list server (https://apps.example/data/...).
// GetAppGrid.php answers the apps of a JSON data file; SaveAppCount.php counts installs per package.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListServer {
    private final Path dataFile;
    private final Map<String, Integer> installs = new HashMap<>();
    private HttpServer server;

    /**
     * dataFile holds {"data":[{"appName":…,"appIcon":…,"appPackageName":…}, …]}. An appIcon that is
     * not an absolute address names a file beside it, which this server serves.
     */
    public AppListServer(Path dataFile) {
        this.dataFile = dataFile;
    }

    // Starts on a free loopback port and returns the base address standing in for https://apps.example.
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/data/GetAppGrid.php", this::appGrid);
        server.createContext("/data/SaveAppCount.php", this::saveAppCount);
        server.createContext("/files/", this::file);
        server.start();
        return address();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int installCount(String packageName) {
        return installs.getOrDefault(packageName, 0);
    }

    private void appGrid(HttpExchange exchange) throws IOException {
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
            JSONArray apps = data.getJSONArray("data");
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                String icon = app.optString("appIcon", null);
                if (icon != null && !icon.contains("://")) {
                    app.put("appIcon", address() + "/files/" + icon);
                }
            }
            answer(exchange, 200, data.toString());
        } catch (JSONException e) {
            answer(exchange, 500, e.getMessage());
        }
    }

    private void saveAppCount(HttpExchange exchange) throws IOException {
        String packageName = postedPackage(exchange);
        if (packageName == null) {
            answer(exchange, 400, "no package_name");
            return;
        }
        int count;
        synchronized (this) {
            count = installCount(packageName) + 1;
            installs.put(packageName, count);
        }
        answer(exchange, 200, "{\"count\":" + count + "}");
    }

    private void file(HttpExchange exchange) throws IOException {
        Path file = dataFile.resolveSibling(exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!Files.isRegularFile(file)) {
            answer(exchange, 404, "not found");
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String postedPackage(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && pair[0].equals("package_name")) {
                return URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
