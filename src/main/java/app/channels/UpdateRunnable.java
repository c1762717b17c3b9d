package app.channels;

import com.raldaro.thetvapp.ui.MainActivity;

import checks.RuntimeChecks;
import dialogs.SubscriptionDialogHost;
import downloads.DownloadHost;
import threads.TaskThread;
import updates.DownloadTask;

public final class UpdateRunnable implements Runnable {

    public final int type;
    public final MainActivity activity;

    public UpdateRunnable(MainActivity mainActivity, int i) {
        this.type = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.type) {
            case 0:
                RuntimeChecks.checkParameter(mainActivity, "this$0");
                SubscriptionDialogHost uiHandler = mainActivity.uiHandler;
                if (uiHandler != null) {
                    ((MainActivity) uiHandler.activity).getOsdContainer().setVisibility(8);
                    return;
                } else {
                    RuntimeChecks.throwUninitialized("uiHandler");
                    throw null;
                }
            case 1:
                RuntimeChecks.checkParameter(mainActivity, "this$0");
                mainActivity.showLoginDialog();
                return;
            case 2:
                RuntimeChecks.checkParameter(mainActivity, "this$0");
                mainActivity.showLoginDialog();
                return;
            default:
                mainActivity.getClass();
                DownloadHost downloadHost = new DownloadHost(mainActivity);
                downloadHost.title = "Downloading Update";
                downloadHost.message = "Please wait while the update is downloaded";
                DeviceActionHandler deviceActionHandler = new DeviceActionHandler(mainActivity, 0);
                String str = mainActivity.apkUrl;
                RuntimeChecks.checkParameter(str, "url");
                new TaskThread(new DownloadTask(downloadHost, str, deviceActionHandler, 2)).start();
                return;
        }
    }
}
