package app.ui;

import app.channels.DeviceActionHandler;

import download.DownloadHost;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import tasks.StoreAction;

import com.google.android.exoplayer2.l6M7n8O9p0_2;

import threads.TaskThread;

import destinations.UploadDestination;

import java.util.Objects;

import uploads.RetryScheduler;
import uploads.UploadRunner;

import storage.EventStore;
import storage.GuardedStore;

import sync.Guard;
import sync.GuardException;

import runtime.NullChecks;

/* Runnable whose work is selected by the variant given at construction. */
public final class DownloadRunnable implements Runnable {
    public final int variant;
    public final Object target;
    public final Object argument;
    public final int number;
    public final Object extra;

    public DownloadRunnable(Object obj, Object obj2, int number, Object obj3, int variant) {
        this.variant = variant;
        this.target = obj;
        this.argument = obj2;
        this.number = number;
        this.extra = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                DownloadHost downloadHost = (DownloadHost) this.target;
                String str = (String) this.argument;
                NullChecks.checkParameterNotNull(str, "$url");
                DeviceActionHandler deviceActionHandler = (DeviceActionHandler) this.extra;
                ProgressDialog progressDialog = new ProgressDialog((Context) downloadHost.activity);
                progressDialog.setTitle((String) downloadHost.title);
                progressDialog.setMessage((String) downloadHost.message);
                // The bar is determinate and cannot be dismissed by the user. Its max is the same
                // number DownloadTask gets as its length limit, so posted progress uses one scale.
                progressDialog.setProgressStyle(1);
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                int max = this.number;
                progressDialog.setMax(max);
                progressDialog.show();
                // Stored before the worker starts, so progress updates for this host find the
                // dialog.
                downloadHost.progressDialog = progressDialog;
                // The dialog is built here, which needs the UI thread; the download itself runs on
                // a separate TaskThread.
                new TaskThread(new DownloadTask(downloadHost, str, (Uri) downloadHost.uri, max, deviceActionHandler)).start();
                return;
            default:
                UploadDestination destination = (UploadDestination) this.argument;
                int attempt = this.number;
                Runnable runnable = (Runnable) this.extra;
                UploadRunner uploadRunner = (UploadRunner) this.target;
                Guard guard = uploadRunner.guard;
                // Order: a store action under the guard, then an upload if a network is connected,
                // otherwise destination and attempt go to l6M7n8O9p0_2 under the guard.
                try {
                    EventStore eventStore = uploadRunner.eventStore;
                    Objects.requireNonNull(eventStore);
                    ((GuardedStore) guard).runCritical(new StoreAction(10, eventStore));
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) uploadRunner.context.getSystemService("connectivity")).getActiveNetworkInfo();
                    // A null active network means there is no connection.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        uploadRunner.upload(destination, attempt);
                        return;
                    }
                    ((GuardedStore) guard).runCritical(new l6M7n8O9p0_2(uploadRunner, destination, attempt));
                    return;
                } catch (GuardException e) {
                    // Only a guard failure is caught. It reschedules with the attempt raised by
                    // one, so attempt 2 comes back as 3.
                    RetryScheduler scheduler = uploadRunner.scheduler;
                    scheduler.schedule(destination, attempt + 1, false);
                    return;
                } finally {
                    // Runs on every path: upload, deferral, reschedule, or an exception that is
                    // not caught here.
                    runnable.run();
                }
        }
    }
}
