// Stand-in for FFmpegKit's FFmpegKitConfig (com.arthenica:ffmpeg-kit), which no registry serves: runs a session
// with the system's `ffmpeg` program on a thread of its own.
package com.arthenica.ffmpegkit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegKitConfig {
    public static void asyncFFmpegExecute(FFmpegSession session) {
        FFmpegSessionCompleteCallback completeCallback = session.getCompleteCallback();
        FFmpegKit.running.put(session.getSessionId(), session);
        Thread thread = new Thread(() -> {
            try {
                List<String> commandLine = new ArrayList<>();
                commandLine.add("ffmpeg");
                commandLine.addAll(Arrays.asList(session.getArguments()));
                // Output is discarded and the exit code is not kept, so unlike the library this
                // session records no logs and no return code.
                session.process = new ProcessBuilder(commandLine)
                        .redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.to(new File("/dev/null")))
                        .start();
                session.process.waitFor();
            } catch (IOException | InterruptedException ignored) {
            } finally {
                FFmpegKit.running.remove(session.getSessionId());
                if (completeCallback != null) {
                    completeCallback.apply(session);
                }
            }
        }, "ffmpeg-session-" + session.getSessionId());
        thread.setDaemon(true);
        thread.start();
    }
}
