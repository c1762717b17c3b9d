/*
 * Completion hook for an FFmpeg session that recorded one channel. apply stores the session id and
 * reposts this object to FfmpegUtil's main-looper handler. run then removes the channel's entry
 * from the shared sessions map and runs a RecordingToastRunnable for it, but only while that entry
 * still holds this session's id.
 */
package callback;

import app.ui.RecordingToastRunnable;

import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

import recording.FfmpegUtil;

public final class SessionCallback implements FFmpegSessionCompleteCallback, Runnable {
    public final int kind;
    public final FfmpegUtil ffmpegUtil;
    public final String channelName;
    public long sessionId;

    public SessionCallback(int kind, FfmpegUtil ffmpegUtil, String channelName) {
        this.kind = kind;
        this.ffmpegUtil = ffmpegUtil;
        this.channelName = channelName;
    }

    @Override // com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
    public final void apply(FFmpegSession session) {
        Intrinsics.checkNotNullParameter(session, "session");
        this.sessionId = session.getSessionId();
        this.ffmpegUtil.handler.post(this);
    }

    @Override // java.lang.Runnable
    public final void run() {
        FfmpegUtil ffmpegUtil = this.ffmpegUtil;
        LinkedHashMap<String, Long> linkedHashMap = ffmpegUtil.sessions;
        Long runningId = linkedHashMap.get(this.channelName);
        // A missing entry or a different id means the map no longer tracks this session, so
        // nothing is removed or shown; e.g. the map holds 42 while this session is 41.
        if (runningId == null || runningId.longValue() != this.sessionId) {
            return;
        }
        linkedHashMap.remove(this.channelName);
        new RecordingToastRunnable(ffmpegUtil, this.channelName, 0).run();
    }
}
