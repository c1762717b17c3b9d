/*
 * Runnable posted to the UI thread that performs one of several activity actions chosen by a type
 * code. Type 0 hides the OSD container through the uiHandler, 1 and 2 both show the login dialog,
 * and any other value starts downloading the update APK. UpdateCheckTask posts type 3 when it sees
 * a different version string.
 */
package app.channels;

import android.view.View;

import com.raldaro.thetvapp.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import dialogs.SubscriptionDialogHost;
import download.DownloadHost;
import kotlin.concurrent.ThreadsKt;
import updates.DownloadTask;

public final class UpdateRunnable implements Runnable {

    public final int type;
    public final MainActivity activity;

    public UpdateRunnable(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                SubscriptionDialogHost uiHandler = mainActivity.uiHandler;
                if (uiHandler != null) {
                    uiHandler.activity.getOsdContainer().setVisibility(View.GONE);
                    return;
                } else {
                    // uiHandler is a late-initialised field, so running type 0 before it is set
                    // throws UninitializedPropertyAccessException.
                    Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
                    throw null;
                }
            case 1:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.showLoginDialog();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.showLoginDialog();
                return;
            default:
                // Throws NullPointerException early if activity is null.
                mainActivity.getClass();
                DownloadHost downloadHost = new DownloadHost(mainActivity);
                downloadHost.title = "Downloading Update";
                downloadHost.message = "Please wait while the update is downloaded";
                DeviceActionHandler deviceActionHandler = new DeviceActionHandler(mainActivity, 0);
                String apkUrl = mainActivity.apkUrl;
                Intrinsics.checkNotNullParameter(apkUrl, "url");
                // Kotlin's thread helper starts a new non-daemon thread with default class loader
                // and name, and -1 keeps the default priority, so the download runs off the UI
                // thread; DownloadTask gets the progress host, the URL and the handler.
                ThreadsKt.thread(true, false, null, null, -1, new DownloadTask(downloadHost, apkUrl, deviceActionHandler, 2));
                return;
        }
    }
}
