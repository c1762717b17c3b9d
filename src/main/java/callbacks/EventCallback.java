/*
 * Socket listener that ends in a toast. call takes the first event argument as text and posts a
 * new instance carrying it to the owner activity's UI thread, where run builds the toast from that
 * message.
 */
package callbacks;

import android.widget.Toast;

import dialogs.SubscriptionDialogHost;

import io.socket.emitter.Emitter;

/**
 * Socket listener whose kind picks the event it serves: 16 is user_registration_failed, whose
 * message is shown on the UI thread (as kind 17).
 */
public final class EventCallback implements Emitter.Listener, Runnable {
    public final int kind;
    public final Object owner;
    public final String message;

    public EventCallback(int kind, Object owner) {
        this(kind, owner, null);
    }

    public EventCallback(int kind, Object owner, String message) {
        this.kind = kind;
        this.owner = owner;
        this.message = message;
    }

    @Override // io.socket.emitter.Emitter.Listener
    public final void call(Object... args) {
        SubscriptionDialogHost holder = (SubscriptionDialogHost) this.owner;
        // With no arguments the reason is null and the toast reads "User registration failed:
        // null"; a non-string argument is turned into text with String.valueOf.
        String reason = args.length > 0 ? String.valueOf(args[0]) : null;
        holder.activity.runOnUiThread(new EventCallback(17, holder, reason));
    }

    @Override
    public final void run() {
        SubscriptionDialogHost holder = (SubscriptionDialogHost) this.owner;
        Toast.makeText(holder.context, "User registration failed: " + this.message, Toast.LENGTH_LONG).show();
    }
}
