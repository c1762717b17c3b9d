/*
 * Main-thread toast step chosen by kind. Kind 3 treats owner as an Activity and value as a path
 * string for an update-downloaded message. Every other kind treats owner as a DownloadHost and
 * value as an Exception, dismisses any progress dialog and shows the failure message.
 */
package toast;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import download.DownloadHost;

import kotlin.jvm.internal.Intrinsics;

public final class ToastTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object value;

    public ToastTask(Object owner, int kind, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 3:
                Activity activity = (Activity) this.owner;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Toast.makeText(activity, "Update downloaded to ".concat((String) this.value), Toast.LENGTH_LONG).show();
                return;
            // DownloadTask posts kind 6 here on failure; an exception without a message shows
            // "Download failed: null".
            default:
                DownloadHost downloadHost = (DownloadHost) this.owner;
                Intrinsics.checkNotNullParameter(downloadHost, "this$0");
                ProgressDialog progressDialog = downloadHost.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(downloadHost.activity, "Download failed: " + ((Exception) this.value).getMessage(), Toast.LENGTH_LONG).show();
                return;
        }
    }
}
