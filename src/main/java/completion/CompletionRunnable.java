/*
 * Main-thread step that runs once an update file is in place. It dismisses the download progress
 * dialog if one is showing, reports the file path to the callback, and then asks the system to
 * install the file through an install-package intent whose result comes back to the activity.
 */
package completion;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.channels.DeviceActionHandler;

import com.raldaro.thetvapp.ui.MainActivity;

import download.DownloadHost;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class CompletionRunnable implements Runnable {
    public final int kind;
    public final DownloadHost downloadHost;
    public final DeviceActionHandler callback;
    public final Uri uri;

    public CompletionRunnable(DownloadHost downloadHost, DeviceActionHandler deviceActionHandler, Uri uri, int kind) {
        this.kind = kind;
        this.downloadHost = downloadHost;
        this.callback = deviceActionHandler;
        this.uri = uri;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DownloadHost downloadHost = this.downloadHost;
        Intrinsics.checkNotNullParameter(downloadHost, "this$0");
        ProgressDialog progressDialog = downloadHost.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The URI must have a path; without one this throws before the callback or the install
        // request runs.
        String path = this.uri.getPath();
        Intrinsics.checkNotNull(path);
        this.callback.invoke(path);
        MainActivity mainActivity = downloadHost.activity;
        Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
        // Exposes the file through the app's FileProvider authority, the package name plus
        // .fileprovider, and grants the installer read access.
        intent.setData(FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".fileprovider", new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
        mainActivity.startActivityForResult(intent, mainActivity.INSTALL_PACKAGES_REQUEST);
    }
}
