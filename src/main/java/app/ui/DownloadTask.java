/*
 * Downloads a url into a uri through DownloadHost.download and reports the outcome on the host's
 * handler. On success it posts a completion runnable with the callback and uri, and on failure a
 * toast carrying the exception.
 */
package app.ui;

import completion.CompletionRunnable;

import app.channels.DeviceActionHandler;

import download.DownloadHost;

import toast.ToastTask;

import android.net.Uri;
import android.os.Handler;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Runs the download off the UI thread and reports back through the host's handler; it returns
 * Unit either way.
 */
public final class DownloadTask extends Lambda implements Function0 {
    public final DeviceActionHandler callback;
    public final DownloadHost downloadHost;
    public final String url;
    public final int maxLength;
    /**
     * Holds the host's uri as it was when the task was built, so later changes to downloadHost.uri
     * do not redirect this download.
     */
    public final Uri uri;

    public DownloadTask(DownloadHost downloadHost, String url, Uri uri, int maxLength, DeviceActionHandler deviceActionHandler) {
        super(0);
        this.downloadHost = downloadHost;
        this.url = url;
        this.uri = uri;
        this.maxLength = maxLength;
        this.callback = deviceActionHandler;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Uri uri = this.uri;
        DownloadHost downloadHost = this.downloadHost;
        // Results are posted through this handler rather than acted on here, because invoke runs
        // on the download thread.
        Handler handler = downloadHost.handler;
        try {
            DownloadHost.download(downloadHost, this.url, uri, this.maxLength);
            handler.post(new CompletionRunnable(downloadHost, this.callback, uri, 1));
        } catch (Exception e) {
            handler.post(new ToastTask(downloadHost, 6, e));
        }
        return Unit.INSTANCE;
    }
}
