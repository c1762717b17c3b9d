/*
 * UI-thread step that receives a list of Pair entries and a success flag, together with the
 * spinner, button and dialog to fill; the first element of each pair is the name shown.
 */
package tasks;

import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import app.channels.DialogClickListener;
import app.channels.DialogDismissListener;

import com.raldaro.thetvapp.ui.MainActivity;

import dialogs.SubscriptionDialogHost;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * Fills the subscription spinner and shows the selection dialog. Without a subscription to pick,
 * the dialog is not shown and the user is told so.
 */
public final class SubscriptionUpdateTask implements Runnable {
    public final List fetchedSubscriptions;
    public final boolean success;
    public final SubscriptionDialogHost holder;
    public final Spinner spinner;
    public final Button button;
    public final Dialog dialog;

    public SubscriptionUpdateTask(List fetchedSubscriptions, boolean success, SubscriptionDialogHost holder, Spinner spinner, Button button, Dialog dialog) {
        this.fetchedSubscriptions = fetchedSubscriptions;
        this.success = success;
        this.holder = holder;
        this.spinner = spinner;
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        SubscriptionDialogHost holder = this.holder;
        MainActivity activity = holder.activity;
        if (!this.success || this.fetchedSubscriptions.isEmpty()) {
            // Clears dialogShowing so a later showLoginDialog call can open a dialog again; the
            // toast covers both a failed reply and an empty list.
            holder.dialogShowing = false;
            Toast.makeText(activity, "No active subscriptions found.", Toast.LENGTH_LONG).show();
            return;
        }
        ArrayList names = new ArrayList();
        // Every entry must be a Pair. Names keep list order, so spinner position i maps back to
        // fetchedSubscriptions.get(i).
        for (Object subscription : this.fetchedSubscriptions) {
            names.add(((Pair) subscription).getFirst());
        }
        ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner.setAdapter(adapter);
        // Both listeners are set before show, so the first click or dismiss is already handled.
        this.button.setOnClickListener(new DialogClickListener(this.spinner, this.fetchedSubscriptions, holder, this.dialog, 3));
        this.dialog.setOnDismissListener(new DialogDismissListener(holder, 2));
        this.dialog.show();
    }
}
