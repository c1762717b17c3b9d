/*
 * Shared recording state: an insertion-ordered map from channel name to FFmpeg session id, and a
 * main-looper handler. SessionCallback posts to this handler, so its map updates run on the main
 * thread.
 */
package recording;

import android.os.Handler;
import android.os.Looper;

import com.raldaro.thetvapp.ui.MainActivity;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class FfmpegUtil {
    public final MainActivity activity;
    public final LinkedHashMap<String, Long> sessions;
    public final Handler handler;

    public FfmpegUtil(MainActivity mainActivity) {
        Intrinsics.checkNotNullParameter(mainActivity, "activity");
        this.activity = mainActivity;
        this.sessions = new LinkedHashMap<>();
        this.handler = new Handler(Looper.getMainLooper());
    }
}
