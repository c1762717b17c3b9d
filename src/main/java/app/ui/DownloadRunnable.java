/*
 * For variant 0, opens a horizontal, determinate progress dialog on the host's activity, then
 * starts a thread that runs a DownloadTask with the url, the host's current uri, the same maximum
 * and the handler from extra. Other variants do nothing.
 */
package app.ui;

import app.channels.DeviceActionHandler;

import download.DownloadHost;

import android.app.ProgressDialog;
import android.content.Context;
import kotlin.concurrent.ThreadsKt;

import kotlin.jvm.internal.Intrinsics;

/* Runnable whose work is selected by the variant given at construction. */
public final class DownloadRunnable implements Runnable {
    public final int variant;
    public final Object target;
    public final Object argument;
    public final int number;
    public final Object extra;

    public DownloadRunnable(Object target, Object argument, int number, Object extra, int variant) {
        this.variant = variant;
        this.target = target;
        this.argument = argument;
        this.number = number;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                DownloadHost downloadHost = (DownloadHost) this.target;
                String url = (String) this.argument;
                // Only the url is checked for null; a null extra is passed on to the task
                // unchanged.
                Intrinsics.checkNotNullParameter(url, "$url");
                DeviceActionHandler deviceActionHandler = (DeviceActionHandler) this.extra;
                ProgressDialog progressDialog = new ProgressDialog(downloadHost.activity);
                progressDialog.setTitle(downloadHost.title);
                progressDialog.setMessage(downloadHost.message);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setIndeterminate(false);
                // Not cancelable, so the user cannot dismiss the dialog while the download is
                // running.
                progressDialog.setCancelable(false);
                // number is both the dialog's max and the task's maxLength; for example 500 gives
                // a bar from 0 to 500 and a maxLength of 500.
                int max = this.number;
                progressDialog.setMax(max);
                progressDialog.show();
                // Stored on the host before the thread is started (start true, not a daemon,
                // default priority because -1 is ignored), so anything reading
                // downloadHost.progressDialog, as ActionRunnable does, finds this dialog.
                downloadHost.progressDialog = progressDialog;
                // The dialog is built here, which needs the UI thread; the download itself runs on
                // a separate thread.
                ThreadsKt.thread(true, false, null, null, -1, new DownloadTask(downloadHost, url, downloadHost.uri, max, deviceActionHandler));
                return;
        }
    }
}
