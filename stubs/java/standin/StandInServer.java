// Stand-in for the app's web server: serves, from the data files in stubs/server, every address the app fetches.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class StandInServer {
    private static final Pattern ID = Pattern.compile("[A-Za-z0-9_-]+");
    private static final Pattern FILE_NAME = Pattern.compile("[A-Za-z0-9_.-]+");

    private final HttpServer server;
    private final ExecutorService pool;
    private final Path dataDir;
    private volatile String newVersion = "no";

    private StandInServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newFixedThreadPool(8);
        server.setExecutor(pool);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                try {
                    send(ex, 500, "application/json", json("{\"error\":\"server error\"}"));
                } catch (IOException ignored) {
                    // reply already started
                }
            } finally {
                ex.close();
            }
        });
    }

    public static StandInServer start(String dataDir) throws IOException {
        StandInServer s = new StandInServer(Paths.get(dataDir));
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The settings reply's "new_version" flag from now on ("no" at first). */
    public void setNewVersion(String flag) {
        newVersion = flag;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? args[0] : "stubs/server");
        System.out.println(s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());

        if (path.equals("/api/settings")) {
            if (!method.equals("POST")) { notAllowed(ex); return; }
            Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!"islamic-status".equals(form.get("category"))
                    || !"fullscreen-status-key".equals(ex.getRequestHeaders().getFirst("X-Api-Key"))) {
                send(ex, 403, "application/json", json("{\"error\":\"forbidden\"}"));
                return;
            }
            send(ex, 200, "application/json", json(Files.readString(dataDir.resolve("settings.json"), StandardCharsets.UTF_8)
                    .replace("{new_version}", newVersion)));
            return;
        }

        Map<String, String> simple = Map.of(
                "/api/customads", "customads.json",
                "/api/betweenads", "betweenads.json",
                "/api/update", "update.json",
                "/api/moreapps", "moreapps.json");
        if (simple.containsKey(path) || path.equals("/api/videos") || path.equals("/api/streams") || path.startsWith("/files/")) {
            if (!method.equals("GET")) { notAllowed(ex); return; }
        }

        if (simple.containsKey(path)) {
            sendJsonFile(ex, dataDir.resolve(simple.get(path)));
        } else if (path.equals("/api/videos")) {
            String id = query.get("id");
            Path f = id != null && ID.matcher(id).matches() ? dataDir.resolve("videos").resolve(id + ".json") : null;
            if (f != null && Files.isRegularFile(f)) sendJsonFile(ex, f);
            else send(ex, 200, "application/json", json("{\"data\":[]}"));
        } else if (path.equals("/api/streams")) {
            String id = query.get("v");
            Path f = id != null && ID.matcher(id).matches() ? dataDir.resolve("streams").resolve(id + ".json") : null;
            if (f != null && Files.isRegularFile(f)) sendJsonFile(ex, f);
            else notFound(ex);
        } else if (path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            Path f = FILE_NAME.matcher(name).matches() && !name.contains("..") ? dataDir.resolve("files").resolve(name) : null;
            if (f == null || !Files.isRegularFile(f)) { notFound(ex); return; }
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
            send(ex, 200, type, Files.readAllBytes(f));
        } else {
            notFound(ex);
        }
    }

    private void sendJsonFile(HttpExchange ex, Path f) throws IOException {
        send(ex, 200, "application/json", json(Files.readString(f, StandardCharsets.UTF_8)));
    }

    private byte[] json(String text) {
        return text.replace("{base}", url()).getBytes(StandardCharsets.UTF_8);
    }

    private void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "application/json", json("{\"error\":\"not found\"}"));
    }

    private void notAllowed(HttpExchange ex) throws IOException {
        send(ex, 405, "application/json", json("{\"error\":\"method not allowed\"}"));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type.equals("application/json") ? "application/json; charset=utf-8" : type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                m.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) {
                // malformed escape: skip the pair
            }
        }
        return m;
    }
}
