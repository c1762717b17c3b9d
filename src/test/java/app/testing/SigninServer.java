/*
 * Launches a node script as a child process on a free loopback port and waits for its first output
 * line to say it is listening. It then sets the tvapp.signinUrl system property to the server's
 * address, so any code that reads that property talks to it. The child process, its base address
 * and the property's earlier value are static state shared by start, stop and admin. start calls
 * stop first, so this class never holds more than one child. admin must come after start, because
 * it builds its URLs from the stored base. close acts on an activity's socket, not on the process.
 */
package app.testing;

import com.raldaro.thetvapp.ui.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** Runs the sign-in stand-in (node stubs/signin/server.js) on a free port and points tvapp.signinUrl at it. */
public final class SigninServer {
    private static Process process;
    private static String base;
    private static String previousUrl;

    public static synchronized String start() throws IOException {
        stop();
        int port;
        // Port 0 asks the system for any free port. The probe is closed again so the child can
        // bind the same number.
        try (ServerSocket probe = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
            port = probe.getLocalPort();
        }
        ProcessBuilder builder = new ProcessBuilder("node", new File("stubs/signin/server.js").getAbsolutePath());
        builder.environment().put("PORT", String.valueOf(port));
        builder.environment().put("HOST", "127.0.0.1");
        // Merging stderr into stdout means an error message from node becomes the first line read
        // below, and so it ends up in the exception text.
        builder.redirectErrorStream(true);
        process = builder.start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        // readLine blocks until the child prints a line. If the child exits first, readLine
        // returns null, which the check treats as a failed start.
        String line = out.readLine();
        if (line == null || !line.contains("listening")) {
            stop();
            throw new IOException("sign-in stand-in did not start: " + line);
        }
        // Keeps reading the child's output so its pipe never fills, because a full pipe would
        // block the child on its next write. The thread is a daemon so it does not keep the JVM
        // alive.
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                }
            } catch (IOException ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        base = "http://127.0.0.1:" + port;
        // Saved so stop can put the property back. If the property was unset, stop leaves it
        // pointing at this server's address.
        previousUrl = System.getProperty("tvapp.signinUrl");
        System.setProperty("tvapp.signinUrl", base);
        return base;
    }

    public static synchronized void stop() {
        if (process == null) return;
        process.destroy();
        try {
            // Waits at most five seconds for the child to exit. The reference is cleared whether
            // or not it did.
            process.waitFor(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller still sees the interrupt.
            Thread.currentThread().interrupt();
        }
        process = null;
        if (previousUrl != null) System.setProperty("tvapp.signinUrl", previousUrl);
    }

    /**
     * Closes an activity's sign-in socket, so it stops retrying the connection and posting its answers to the main
     * looper that later tests share, without running the activity's disconnect handler, which ends the process.
     */
    public static void close(MainActivity activity) {
        activity.socketHandler.socketManager.mSocket.off();
        activity.socketHandler.socketManager.mSocket.disconnect();
    }

    /** Calls one of the stand-in's /admin routes (used only by tests) and returns the JSON answer. */
    public static String admin(String method, String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/admin/" + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For an HTTP error status getInputStream throws, so a failing route surfaces as an
        // IOException instead of a body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }
}
