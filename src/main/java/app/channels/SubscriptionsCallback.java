/*
 * Two-argument callback that takes a fetched list of subscription strings and a success flag, then
 * hands both to a SubscriptionUpdateTask run on the UI thread, together with the host, spinner,
 * button and dialog held since construction.
 */
package app.channels;

import android.app.Dialog;
import android.widget.Button;
import android.widget.Spinner;

import java.util.List;

import kotlin.Unit;
import dialogs.SubscriptionDialogHost;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import tasks.SubscriptionUpdateTask;

public final class SubscriptionsCallback extends Lambda implements Function2 {
    public final Spinner spinner;
    public final Button button;
    public final SubscriptionDialogHost holder;
    public final Dialog dialog;

    public SubscriptionsCallback(SubscriptionDialogHost holder, Spinner spinner, Button button, Dialog dialog) {
        super(2);
        this.holder = holder;
        this.spinner = spinner;
        this.button = button;
        this.dialog = dialog;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object fetchedSubscriptions, Object success) {
        List<String> subscriptions = (List<String>) fetchedSubscriptions;
        // The unboxing cast throws when success is null or not a Boolean, which happens before the
        // list is null-checked.
        boolean succeeded = ((Boolean) success).booleanValue();
        Intrinsics.checkNotNullParameter(subscriptions, "fetchedSubscriptions");
        SubscriptionDialogHost holder = this.holder;
        // Posting through runOnUiThread lets the fetch call this from any thread while the
        // spinner, button and dialog updates still happen on the UI thread.
        holder.activity.runOnUiThread(new SubscriptionUpdateTask(subscriptions, succeeded, holder, this.spinner, this.button, this.dialog));
        return Unit.INSTANCE;
    }
}
