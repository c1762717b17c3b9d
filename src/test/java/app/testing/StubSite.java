/*
 * Starts a JDK HttpServer once per JVM, on the loopback address and on the port taken from
 * tvapp.siteRoot. It answers each path with a file under stubs/ or with a generated live playlist.
 * Every request's path and headers go into a synchronized list, and tests read a copy of it
 * through requests(). Request.header matches header names without regard to case. onAir builds its
 * playlist from whole seconds since the class was loaded, so repeated loads see a window that
 * moves forward. After the first call, start only returns the base address of the running server.
 */
package app.testing;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Serves the stand-in sites in stubs/ on the port of the tvapp.siteRoot setting and records every request.
 * /site/hls/onair.m3u8 is a channel still on air: a live playlist whose window moves on by one of the two
 * segments of hls/live.m3u8 each second, so a recorder keeps getting new segments until it is stopped.
 */
public final class StubSite {
    public static final class Request {
        public final String path;
        public final Map<String, List<String>> headers;

        Request(String path, Map<String, List<String>> headers) {
            this.path = path;
            this.headers = headers;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue().get(0);
            }
            return null;
        }
    }

    private static final List<Request> REQUESTS = Collections.synchronizedList(new ArrayList<>());
    /**
     * Time zero for onAir is set when the class is initialised, not when the server starts.
     */
    private static final long STARTED = System.currentTimeMillis();
    private static HttpServer server;
    private static String base;

    public static synchronized String start() throws IOException {
        if (server == null) {
            File root = new File("stubs").getAbsoluteFile();
            // The port comes from the URL in tvapp.siteRoot. Without an explicit port, getPort
            // gives -1, which InetSocketAddress rejects.
            int port = java.net.URI.create(System.getProperty("tvapp.siteRoot")).getPort();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                REQUESTS.add(new Request(path, exchange.getRequestHeaders()));
                // The on-air path bypasses resolve and becomes a File with that absolute name. No
                // such file normally exists, so isFile is false below and onAir supplies the body.
                // The .m3u8 name still picks the playlist content type.
                File file = path.equals("/site/hls/onair.m3u8") ? new File(path) : resolve(root, path);
                if (file == null) {
                    // A length of -1 means the response has no body.
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : onAir();
                exchange.getResponseHeaders().set("Content-Type", type(file.getName()));
                if (exchange.getRequestMethod().equals("HEAD")) {
                    // A HEAD answer states the length that a GET body would have but sends no
                    // body.
                    exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                    exchange.sendResponseHeaders(200, -1);
                    exchange.close();
                    return;
                }
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            // The port is read back from the bound socket, which matters when tvapp.siteRoot names
            // port 0.
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return base;
    }

    public static List<Request> requests() {
        // Copying while holding the list's own lock keeps the server thread's adds from landing in
        // the middle of the copy.
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    private static byte[] onAir() {
        // Example: 5.7 s after class load, first is 5. MEDIA-SEQUENCE is then 5 and
        // DISCONTINUITY-SEQUENCE is 2. The entries are live1.ts, a DISCONTINUITY, live0.ts, then
        // live1.ts. first / 2 counts the even segment numbers from 2 up to first, which are the
        // discontinuities at or before the window's first entry.
        long first = (System.currentTimeMillis() - STARTED) / 1000;
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n")
                .append("#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n')
                .append("#EXT-X-DISCONTINUITY-SEQUENCE:").append(first / 2).append('\n');
        for (long n = first; n < first + 3; n++) {
            if (n % 2 == 0 && n > first) playlist.append("#EXT-X-DISCONTINUITY\n");
            playlist.append("#EXTINF:1.000000,\nlive").append(n % 2).append(".ts\n");
        }
        return playlist.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static File resolve(File root, String path) throws IOException {
        // Any path containing ".." gets a 404 without touching the disk.
        if (path.contains("..")) return null;
        // Tries the path as given, then with .html, then as a directory index. For example,
        // /site/about can be served by stubs/site/about.html.
        for (String candidate : new String[] {path, path + ".html", path + "/index.html"}) {
            File f = new File(root, candidate);
            if (f.isFile()) return f;
        }
        return null;
    }

    private static String type(String name) {
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".js")) return "application/javascript";
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (name.endsWith(".ts")) return "video/mp2t";
        return "application/octet-stream";
    }
}
