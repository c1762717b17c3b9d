package app.ui;

import completion.CompletionRunnable;

import app.channels.DeviceActionHandler;

import download.DownloadHost;

import messages.ToastTask;

import android.net.Uri;
import android.os.Handler;

import results.NoResult;

import runtime.ArityLambda;

/**
 * Runs the download off the UI thread and reports back through the host's handler; it returns
 * NoResult either way.
 */
public final class DownloadTask extends ArityLambda implements functions.NoArgFunction {
    public final DeviceActionHandler callback;
    public final DownloadHost downloadHost;
    public final String fileName;
    public final int maxLength;
    public final Uri uri;

    public DownloadTask(DownloadHost downloadHost, String str, Uri uri, int maxLength, DeviceActionHandler deviceActionHandler) {
        super(0);
        this.downloadHost = downloadHost;
        this.fileName = str;
        this.uri = uri;
        this.maxLength = maxLength;
        this.callback = deviceActionHandler;
    }

    @Override // functions.NoArgFunction
    public final Object call() {
        Uri uri = this.uri;
        DownloadHost downloadHost = this.downloadHost;
        Handler handler = (Handler) downloadHost.handler;
        try {
            DownloadHost.download(downloadHost, this.fileName, uri, this.maxLength);
            // Completion is posted only when download returns normally.
            handler.post(new CompletionRunnable(downloadHost, this.callback, uri, 1));
        } catch (Exception e) {
            handler.post(new ToastTask(downloadHost, 6, e));
        }
        return NoResult.INSTANCE;
    }
}
