/*
 * State of an update download: the activity with its HTTP client, the progress dialog, a fixed
 * target file update.apk in the app's external downloads directory, and a main-looper handler.
 * download fetches a URL with a blocking call, streams the body into the file at the given URI in
 * 8 KiB chunks, and posts a progress update to the handler after each chunk.
 */
package download;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import app.ui.ActionRunnable;

import com.raldaro.thetvapp.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadHost {
    public final MainActivity activity;
    public String title;
    public String message;
    public ProgressDialog progressDialog;
    public final Uri uri;
    public final Handler handler;

    public DownloadHost(MainActivity mainActivity) {
        Intrinsics.checkNotNullParameter(mainActivity, "activity");
        this.activity = mainActivity;
        this.uri = Uri.fromFile(new File(mainActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk"));
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Must run off the main thread, because execute blocks; a non-2xx response throws IOException,
     * and the file stream and the response are closed on every path.
     */
    public static void download(DownloadHost downloadHost, String url, Uri uri, int max) throws IOException {
        Intrinsics.checkNotNullParameter(downloadHost, "downloadHost");
        Intrinsics.checkNotNullParameter(url, "url");
        Request request = new Request.Builder().url(url).build();
        Response response = downloadHost.activity.updateClient.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            ResponseBody body = response.body();
            Intrinsics.checkNotNull(body);
            String path = uri.getPath();
            Intrinsics.checkNotNull(path);
            File file = new File(path);
            File parentFile = file.getParentFile();
            // Creates any missing directories before FileOutputStream opens the file.
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            InputStream inputStream = body.byteStream();
            OutputStream outputStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int total = 0;
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                    total += read;
                    // Progress is the byte count so far, capped at max when max is positive; e.g.
                    // max 1000 with total 1200 posts 1000, while max -1 posts the raw total.
                    downloadHost.handler.post(new ActionRunnable(downloadHost, max > 0 ? Math.min(total, max) : total, 0));
                }
            } catch (Throwable th) {
                // closeFinally closes the stream and attaches any error from closing to the
                // original throwable before it is rethrown.
                CloseableKt.closeFinally(outputStream, th);
                throw th;
            }
            CloseableKt.closeFinally(outputStream, null);
        } catch (Throwable th2) {
            CloseableKt.closeFinally(response, th2);
            throw th2;
        }
        CloseableKt.closeFinally(response, null);
    }
}
