// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), which no registry serves. Instead of the bundled native
// library, FFmpegKitConfig runs the session's arguments with the system's `ffmpeg` program; cancel sends `q` to
// it so the output file is finalised.
package com.arthenica.ffmpegkit;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class FFmpegKit {
    static final Map<Long, FFmpegSession> running = new ConcurrentHashMap<>();

    public static void cancel(long sessionId) {
        FFmpegSession session = running.get(sessionId);
        if (session == null) {
            return;
        }
        Process process = awaitProcess(session);
        if (process == null) {
            return;
        }
        try {
            OutputStream stdin = process.getOutputStream();
            stdin.write('q');
            stdin.flush();
            for (int signals = 0; signals < 2 && !process.waitFor(2, TimeUnit.SECONDS); signals++) {
                process.destroy();
            }
            if (!process.waitFor(10, TimeUnit.SECONDS)) {
                process.destroyForcibly().waitFor();
            }
        } catch (IOException e) {
            process.destroy();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Process awaitProcess(FFmpegSession session) {
        long deadline = System.currentTimeMillis() + 5000;
        try {
            while (session.process == null && running.containsKey(session.getSessionId())
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return session.process;
    }
}
