/*
 * Blocking first stage of an update download. It sends a HEAD request to learn the file's size,
 * then posts a DownloadRunnable with that size and the callback to the main handler; any failure
 * is posted as a ToastTask instead. invoke does not branch on kind.
 */
package updates;

import android.os.Handler;

import app.channels.DeviceActionHandler;
import app.ui.DownloadRunnable;

import download.DownloadHost;

import java.io.IOException;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import okhttp3.Request;
import okhttp3.Response;
import toast.ToastTask;

public final class DownloadTask extends Lambda implements Function0 {
    public final int kind;
    public final DownloadHost downloadHost;
    public final String url;
    public final DeviceActionHandler callback;

    public DownloadTask(DownloadHost downloadHost, String url, DeviceActionHandler deviceActionHandler, int kind) {
        super(0);
        this.kind = kind;
        this.downloadHost = downloadHost;
        this.url = url;
        this.callback = deviceActionHandler;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        DownloadHost downloadHost = this.downloadHost;
        Handler handler = downloadHost.handler;
        try {
            // execute blocks, so invoke must run off the main thread.
            Response response = downloadHost.activity.updateClient.newCall(new Request.Builder().url(this.url).head().build()).execute();
            int contentLength;
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
                String length = response.header("Content-Length");
                // A missing Content-Length gives -1 for an unknown size; a non-numeric header
                // throws NumberFormatException, which the outer catch turns into the failure
                // toast.
                contentLength = length != null ? Integer.parseInt(length) : -1;
            } catch (Throwable th) {
                CloseableKt.closeFinally(response, th);
                throw th;
            }
            CloseableKt.closeFinally(response, null);
            handler.post(new DownloadRunnable(downloadHost, this.url, contentLength, this.callback, 0));
        } catch (Exception e) {
            handler.post(new ToastTask(downloadHost, 6, e));
        }
        return Unit.INSTANCE;
    }
}
