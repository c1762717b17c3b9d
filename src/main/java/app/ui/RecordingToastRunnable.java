/*
 * Shows a short toast on the FfmpegUtil host's activity naming a recording, with the text chosen
 * by variant: stopped, not in progress, or started.
 */
package app.ui;

import recording.FfmpegUtil;

import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

/* Shows a recording status toast; the variant picks the message. */
public final class RecordingToastRunnable implements Runnable {
    public final int variant;
    public final FfmpegUtil host;
    public final String recordingName;

    public RecordingToastRunnable(FfmpegUtil ffmpegUtil, String recordingName, int variant) {
        this.variant = variant;
        this.host = ffmpegUtil;
        this.recordingName = recordingName;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Variants 0 and 1 have their own texts, while 2 or any other value falls to default and
        // reports a start.
        switch (this.variant) {
            case 0:
                FfmpegUtil ffmpegHandler = this.host;
                Intrinsics.checkNotNullParameter(ffmpegHandler, "this$0");
                // For a recordingName of cam1 this reads "Recording for cam1 stopped", and a null
                // name prints as null.
                String message = "Recording for " + this.recordingName + " stopped";
                // Toast.makeText needs a thread with a Looper, so this runnable has to run on such
                // a thread, for example the main one.
                Toast.makeText(ffmpegHandler.activity, message, Toast.LENGTH_SHORT).show();
                return;
            case 1:
                FfmpegUtil ffmpegHandler2 = this.host;
                Intrinsics.checkNotNullParameter(ffmpegHandler2, "$this_run");
                // Unlike the + in case 0, concat throws NullPointerException when recordingName is
                // null.
                Toast.makeText(ffmpegHandler2.activity, "No recording in progress for ".concat(this.recordingName), Toast.LENGTH_SHORT).show();
                return;
            default:
                FfmpegUtil ffmpegHandler3 = this.host;
                Intrinsics.checkNotNullParameter(ffmpegHandler3, "this$0");
                Toast.makeText(ffmpegHandler3.activity, "Started recording for ".concat(this.recordingName), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
