/*
 * Sets a download host's progress dialog to a stored value when run, and does nothing for any
 * variant other than 0.
 */
package app.ui;

import download.DownloadHost;

import android.app.ProgressDialog;

import kotlin.jvm.internal.Intrinsics;

/* Runnable whose work is selected by the variant given at construction. */
public final class ActionRunnable implements Runnable {
    public final int variant;
    public final Object target;
    /**
     * For variant 0 this is passed straight to setProgress, so it is measured against the max the
     * dialog was given.
     */
    public final int value;

    public ActionRunnable(Object target, int value, int variant) {
        this.variant = variant;
        this.target = target;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                DownloadHost downloadHost = (DownloadHost) this.target;
                // Throws NullPointerException if the target is null, before the dialog field is
                // touched.
                Intrinsics.checkNotNullParameter(downloadHost, "this$0");
                ProgressDialog progressDialog = downloadHost.progressDialog;
                // While no dialog has been stored on the host yet, the run is a no-op rather than
                // a failure.
                if (progressDialog != null) {
                    progressDialog.setProgress(this.value);
                    return;
                }
                return;
        }
    }
}
