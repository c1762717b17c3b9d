package app.ui;

import sockets.SocketHandler;

import android.widget.Toast;

import com.raldaro.thetvapp.ui.MainActivity;

import runtime.NullChecks;

import text.StringParts;

/* Shows a recording status toast; the variant picks the message. */
public final class RecordingToastRunnable implements Runnable {
    public final int variant;
    public final SocketHandler host;
    public final String recordingName;

    public RecordingToastRunnable(SocketHandler socketHandler, String str, int variant) {
        this.variant = variant;
        this.host = socketHandler;
        this.recordingName = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Variant 0 reports a stopped recording and 1 reports that none was running. Any other
        // value reports a start.
        switch (this.variant) {
            case 0:
                SocketHandler socketHandler = this.host;
                NullChecks.checkParameterNotNull(socketHandler, "this$0");
                // For example, the name "News" gives "Recording for News stopped".
                String message = StringParts.join("Recording for ", this.recordingName, " stopped");
                Toast.makeText((MainActivity) socketHandler.activity, message, 0).show();
                return;
            case 1:
                SocketHandler socketHandler2 = this.host;
                NullChecks.checkParameterNotNull(socketHandler2, "$this_run");
                // concat throws NullPointerException if recordingName is null.
                Toast.makeText((MainActivity) socketHandler2.activity, "No recording in progress for ".concat(this.recordingName), 0).show();
                return;
            default:
                SocketHandler socketHandler3 = this.host;
                NullChecks.checkParameterNotNull(socketHandler3, "this$0");
                Toast.makeText((MainActivity) socketHandler3.activity, "Started recording for ".concat(this.recordingName), 0).show();
                return;
        }
    }
}
