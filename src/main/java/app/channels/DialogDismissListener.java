/*
 * Clears the host's dialogShowing flag whenever a dialog it watches is dismissed, however the
 * dismissal happened. This lets UserDialogRunnable open the subscription dialog again, since it
 * refuses while the flag is set.
 */
package app.channels;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;
import dialogs.SubscriptionDialogHost;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final int type;
    public final SubscriptionDialogHost owner;

    public DialogDismissListener(SubscriptionDialogHost subscriptionDialogHost, int type) {
        this.type = type;
        this.owner = subscriptionDialogHost;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        SubscriptionDialogHost subscriptionDialogHost = this.owner;
        // All three branches are identical, so any type value gives the same result.
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(subscriptionDialogHost, "this$0");
                subscriptionDialogHost.dialogShowing = false;
                return;
            case 1:
                Intrinsics.checkNotNullParameter(subscriptionDialogHost, "this$0");
                subscriptionDialogHost.dialogShowing = false;
                return;
            default:
                Intrinsics.checkNotNullParameter(subscriptionDialogHost, "this$0");
                subscriptionDialogHost.dialogShowing = false;
                return;
        }
    }
}
