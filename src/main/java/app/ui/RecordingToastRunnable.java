package app.ui;


import android.widget.Toast;

import com.raldaro.thetvapp.ui.MainActivity;

import recording.FfmpegUtil;

import kotlin.jvm.internal.Intrinsics;

/* Shows a recording status toast; the variant picks the message. */
public final class RecordingToastRunnable implements Runnable {
    public final int variant;
    public final FfmpegUtil host;
    public final String recordingName;

    public RecordingToastRunnable(FfmpegUtil ffmpegUtil, String str, int variant) {
        this.variant = variant;
        this.host = ffmpegUtil;
        this.recordingName = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Variant 0 reports a stopped recording and 1 reports that none was running. Any other
        // value reports a start.
        switch (this.variant) {
            case 0:
                FfmpegUtil ffmpegUtil = this.host;
                Intrinsics.checkNotNullParameter(ffmpegUtil, "this$0");
                // For example, the name "News" gives "Recording for News stopped".
                String message = "Recording for " + this.recordingName + " stopped";
                Toast.makeText((MainActivity) ffmpegUtil.activity, message, 0).show();
                return;
            case 1:
                FfmpegUtil ffmpegUtil2 = this.host;
                Intrinsics.checkNotNullParameter(ffmpegUtil2, "$this_run");
                // concat throws NullPointerException if recordingName is null.
                Toast.makeText((MainActivity) ffmpegUtil2.activity, "No recording in progress for ".concat(this.recordingName), 0).show();
                return;
            default:
                FfmpegUtil ffmpegUtil3 = this.host;
                Intrinsics.checkNotNullParameter(ffmpegUtil3, "this$0");
                Toast.makeText((MainActivity) ffmpegUtil3.activity, "Started recording for ".concat(this.recordingName), 0).show();
                return;
        }
    }
}
